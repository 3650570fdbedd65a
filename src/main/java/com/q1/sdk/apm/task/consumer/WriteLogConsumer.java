/*
 * Consumes a task by writing its taskInfo to the APM log and its id to Android's debug log,
 * returning true for every non-null task.
 */
package com.q1.sdk.apm.task.consumer;

import android.util.Log;

import com.q1.sdk.apm.bean.Task;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;

public class WriteLogConsumer implements ITaskConsumer {
    @Override
    public boolean customTask(Task task) {

        if (task == null){
            return false;
        }
        LogUtils.i(ApmTag.Q1_APM, task.taskInfo.toString());

        Log.d(ApmTag.Q1_APM.name(), "WriteLogConsumer 消费了任务 id: " + task.id);

        return true;
    }

    @Override
    public boolean couldConsumeTask() {
        return true;
    }
}
