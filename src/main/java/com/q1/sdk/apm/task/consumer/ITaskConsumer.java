package com.q1.sdk.apm.task.consumer;

import com.q1.sdk.apm.bean.Task;

/** Handles the tasks of one queue. */
public interface ITaskConsumer {
    /** Whether a task can be handled now; the queue waits otherwise. */
    boolean couldConsumeTask();

    /** Handles the task; true when it is done with. */
    boolean customTask(Task task);
}
