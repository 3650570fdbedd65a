package com.q1.sdk.apm.bean;

/**
 * A unit of APM work in the task queues. type: 1 report, 2 write log, 3 upload file. status: 0
 * new, 2 restored from the database. Older tasks come out of a queue first.
 */
public class Task implements Comparable<Task> {
    public static final int TASK_TYPE_REPORT = 1;
    public static final int TASK_TYPE_WRITE_FILE = 2;
    public static final int TASK_TYPE_UPLOAD_FILE = 3;

    public String id;
    public int type;
    public int status;
    /** ReportInfo or UploadFileTaskExtraInfo; the JSON text of one for a restored task. */
    public Object taskInfo;
    public long createTime;

    @Override
    public int compareTo(Task other) {
        return Long.compare(createTime, other.createTime);
    }

    @Override
    public String toString() {
        return "Task{id=" + id + ", type=" + type + ", status=" + status + ", createTime=" + createTime
                + ", taskInfo=" + taskInfo + '}';
    }
}
