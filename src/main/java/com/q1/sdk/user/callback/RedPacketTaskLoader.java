/*
 * Holds one RedPacketTaskCallback and forwards task lists to it, logging under the red packet tag.
 * setListener must be called before dispatchTasks, or the list is dropped after the first log
 * line.
 */
package com.q1.sdk.user.callback;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.entity.RedPacketTaskDetailEntity;

import java.util.List;

/**
 * 红包任务数据分发给监听者
 */
public class RedPacketTaskLoader {
    private RedPacketTaskCallback listener;

    /**
     * Replaces any earlier listener, and passing null turns dispatching off.
     */
    public void setListener(RedPacketTaskCallback listener) {
        this.listener = listener;
    }

    public void dispatchTasks(List<RedPacketTaskDetailEntity> tasks) {
        Q1LogUtils.d(Q1Tag.Q1_RED_PACKET, "getData");
        if (listener != null) {
            // tasks.size() runs only when a listener is set, so a null list throws here but passes
            // silently with no listener.
            Q1LogUtils.d(Q1Tag.Q1_RED_PACKET, "getData mListener" + tasks.size());
            listener.onTasksLoaded(tasks);
        }
    }
}
