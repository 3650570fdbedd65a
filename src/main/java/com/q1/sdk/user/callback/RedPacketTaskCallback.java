/*
 * Receives the list of red packet task details once it has been loaded.
 */
package com.q1.sdk.user.callback;

import com.q1.sdk.user.entity.RedPacketTaskDetailEntity;

import java.util.List;

/**
 * 红包任务回调
 */
public interface RedPacketTaskCallback {
    void onTasksLoaded(List<RedPacketTaskDetailEntity> tasks);
}
