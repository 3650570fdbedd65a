package com.q1.sdk.apm.task;

import com.q1.sdk.apm.bean.Task;
import com.q1.sdk.apm.bean.UploadFileTaskExtraInfo;

import java.util.UUID;

/** Builds new tasks: an id of their own, status 0, the time they were made. */
public class TaskFactory {
    /** uploadType: 1 crash logs, 2 block logs, 3 ANR traces. */
    public static Task createUploadFileTask(int uploadType) {
        Task task = newTask(Task.TASK_TYPE_UPLOAD_FILE);
        task.taskInfo = new UploadFileTaskExtraInfo(uploadType);
        return task;
    }

    /** A report task; the caller sets its ReportInfo. */
    public static Task createReportTask() {
        return newTask(Task.TASK_TYPE_REPORT);
    }

    private static Task newTask(int type) {
        Task task = new Task();
        task.id = UUID.randomUUID().toString();
        task.type = type;
        task.status = 0;
        task.createTime = System.currentTimeMillis();
        return task;
    }
}
