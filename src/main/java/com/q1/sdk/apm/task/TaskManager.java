/*
 * Turns APM messages (crash, event, block, ANR, and notices that a task was consumed or failed)
 * into Task objects and routes them by task type into three priority queues. Each queue is drained
 * by its own worker thread through a matching consumer. Tasks with status 0 are also kept in
 * mTaskHashMap by id, so a failure message can persist them to the database and a consumed message
 * can delete them. checkTaskInDb reloads stored tasks on a pool thread and feeds them back through
 * addTask, which rebuilds report payloads stored as JSON text. Nothing is drained until
 * startConsuming runs, and release stops the loops.
 */
package com.q1.sdk.apm.task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.bean.BlockInfo;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.bean.ReportInfo;
import com.q1.sdk.apm.bean.Task;
import com.q1.sdk.apm.db.TaskDBHelper;
import com.q1.sdk.apm.event.Event;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.message.IMessageObserver;
import com.q1.sdk.apm.task.consumer.ReportConsumer;
import com.q1.sdk.apm.task.consumer.UploadFileConsumer;
import com.q1.sdk.apm.task.consumer.WriteLogConsumer;
import com.q1.sdk.apm.utils.Exceptions;
import com.q1.sdk.apm.utils.JsonUtil;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.PriorityBlockingQueue;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 三个临时阻塞任务队列，两个专门处理文件操作，一个专门处理上报操作。
 */
public class TaskManager implements IMessageObserver {

    /**
     * 检查未消费任务的 Runnable
     */
    private Runnable checkTaskRunnable = new Runnable() {
        @Override
        public void run() {
            // Runs on a pool thread, so the database query does not block the thread that called
            // checkTaskInDb.
            LogUtils.d(ApmTag.Q1_APM_TASKS, "TaskManager, 开始检查数据库中未消费任务");
            List<Task> tasks = TaskDBHelper.getInstance().queryAllTask();
            for (int i = 0; i < tasks.size(); i++) {
                Task task = tasks.get(i);
                LogUtils.d(ApmTag.Q1_APM_TASKS, "数据库中未消费任务： " + task.toString());
                // Status is set to 2 before addTask, so addTask does not put the reloaded task
                // back into mTaskHashMap, since only status 0 is recorded there.
                task.status = 2;
                addTask(task);
            }
        }
    };

    /**
     * 消费上报任务的 Runnable
     */
    private Runnable reportRunnable = new Runnable() {
        @Override
        public void run() {
            // Consumption is gated by couldConsumeTask. When the consumer refuses, the loop polls
            // again every 300 ms instead of taking a task it cannot handle yet.
            while (loopTaskStarted) {
                try {
                    if (mReportConsumer.couldConsumeTask()) {
                        // take() blocks until a task arrives. The task is removed from the queue
                        // here, so the consumer now owns it.
                        Task task = reportTasks.take();
                        LogUtils.i(ApmTag.Q1_APM_TASKS, "reportRunnable 取到任务：taskId: " + task.id + ", task: " + mGson.toJson(task));
                        boolean ret = mReportConsumer.customTask(task);
                        if (ret) {
                            // The map entry is dropped only on success. On false it stays, so a
                            // later failure message (type 88) can still find the task and store
                            // it.
                            synchronized (mTaskHashMap) { mTaskHashMap.remove(task.id); }
                        }
                    } else {
                        Thread.sleep(300);
                    }
                } catch (InterruptedException e) {
                    // An interrupt while loopTaskStarted is still true only ends the current wait,
                    // and the loop carries on.
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * 消费写入日志任务的 Runnable
     */
    private Runnable writeFileRunnable = new Runnable() {
        @Override
        public void run() {
            while (loopTaskStarted) {
                try {
                    if (mWriteLogConsumer.couldConsumeTask()) {
                        // Follows the same gate, poll and map cleanup as the report worker, but
                        // for file-write tasks.
                        Task task = writeFileTasks.take();
                        boolean ret = mWriteLogConsumer.customTask(task);
                        if (ret) {
                            synchronized (mTaskHashMap) { mTaskHashMap.remove(task.id); }
                        }
                    } else {
                        Thread.sleep(300);
                    }

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * 消费上传文件任务的 Runnable
     */
    private Runnable checkUploadFileRunnable = new Runnable() {
        @Override
        public void run() {
            while (loopTaskStarted) {

                try {
                    // Unlike the other two workers, this one has no couldConsumeTask gate and
                    // ignores the consumer's result. Upload tasks are therefore never removed from
                    // mTaskHashMap here.
                    Task task = upLoadFileTasks.take();
                    LogUtils.d(ApmTag.Q1_APM_TASKS, "上传文件，取出任务 id: " + task.id);
                    mUploadFileConsumer.customTask(task);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * The flag is cleared by release(), which also interrupts the workers, so one blocked in take()
     * comes back round its loop and sees the change.
     */
    private volatile boolean loopTaskStarted = false;
    /**
     * Each worker is one Thread object and can be started only once. A worker that has ended is
     * replaced by a new Thread in startConsuming().
     */
    private volatile Thread reportThread = new Thread(reportRunnable);
    private volatile Thread writeFileThread = new Thread(writeFileRunnable);
    private volatile Thread uploadFileThread = new Thread(checkUploadFileRunnable);
    /**
     * 数据库持久化的任务集合，仅用来查找任务内容，
     * <p>
     * 处理或消费成功后移除
     */
    private HashMap<String, Task> mTaskHashMap = new HashMap<>();
    /**
     * Serialises BlockInfo payloads for reporting and builds task dumps for the logs.
     */
    private Gson mGson = new Gson();
    private ReportConsumer mReportConsumer = new ReportConsumer();
    private WriteLogConsumer mWriteLogConsumer = new WriteLogConsumer();
    private UploadFileConsumer mUploadFileConsumer = new UploadFileConsumer();
    /**
     * 检查数据库中未消费任务的线程池
     */
    private ExecutorService mFixedThreadPool = Executors.newFixedThreadPool(4);
    /**
     * The capacity of 10 is only the starting size. PriorityBlockingQueue grows without bound, so
     * offer() does not fail for lack of room. No comparator is passed, so ordering comes from
     * Task's natural ordering.
     */
    private PriorityBlockingQueue<Task> writeFileTasks = new PriorityBlockingQueue<>(10);
    private PriorityBlockingQueue<Task> reportTasks = new PriorityBlockingQueue<>(10);
    private PriorityBlockingQueue<Task> upLoadFileTasks = new PriorityBlockingQueue<>(10);
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * Private so that the only instance is the one held by SingleHolder.
     */
    private TaskManager() {
    }

    /**
     * Callers pass 1 for a crash, 2 for a block and 3 for an ANR. The factory builds the task,
     * which goes through the normal routing in addTask.
     */
    private void addUploadFileTask(int type) {
        Task task = TaskFactory.createUploadFileTask(type);
        addTask(task);
    }

    public static TaskManager getInstance() {
        return SingleHolder.Instance;
    }

    /**
     * 添加ANR到任务列表
     */
    public void addAnrTask(String crashInfo) {
        // The input is logged before the empty check, so empty or null payloads still show up in
        // the logs.
        LogUtils.i(ApmTag.Q1_APM_TASKS, "addAnrTask(), 添加ANR上报任务：" + crashInfo);
        if (TextUtils.isEmpty(crashInfo)) {
            LogUtils.w(ApmTag.Q1_APM_TASKS, "addAnrTask fail, crashInfo is null.");
            return;
        }

        // An ANR produces a report task of type 64 and an upload task of type 3, and no
        // write-to-file call.
        ReportInfo reportInfo = new ReportInfo(64, crashInfo);
        addReportTask(reportInfo);
        addUploadFileTask(3);
    }

    /**
     * 添加卡顿到任务列表
     */
    public boolean addBlockTask(BlockInfo blockInfo) {
        if (blockInfo == null) {
            LogUtils.w(ApmTag.Q1_APM_TASKS, "addBlockTask fail, BlockInfo is null.");
            return false;
        }

        // The block is serialised once, and the same JSON string feeds both the report (type 48)
        // and the write-to-file call. The method returns false only for a null block.
        String blockInfoStr = mGson.toJson(blockInfo);
        ReportInfo reportInfo = new ReportInfo(48, blockInfoStr);
        addReportTask(reportInfo);
        addWrite2FileTask(blockInfoStr);
        addUploadFileTask(2);

        return true;
    }

    /**
     * 添加 v2 协议的卡顿到任务列表
     */
    public boolean addBlockV2Task(String apmBlockInfo) {
        // Only null is rejected, so an empty string is still reported. The v2 path queues a
        // type-49 report and nothing else.
        if (apmBlockInfo == null) {
            LogUtils.w(ApmTag.Q1_APM_TASKS, "addBlockV2Task fail, BlockInfo is null.");
            return false;
        }

        ReportInfo reportInfo = new ReportInfo(49, apmBlockInfo);
        addReportTask(reportInfo);

        return true;
    }

    /**
     * 添加crash到任务列表
     */
    public void addCrashTask(String crashInfo) {
        if (TextUtils.isEmpty(crashInfo)) {
            LogUtils.w(ApmTag.Q1_APM_TASKS, "addCrashTask fail, crashInfo is null.");
            return;
        }

        // A crash is queued as a type-16 report, passed to the write-to-file call, and followed by
        // a type-1 upload task.
        ReportInfo reportInfo = new ReportInfo(16, crashInfo);
        addReportTask(reportInfo);
        addWrite2FileTask(crashInfo);
        addUploadFileTask(1);
    }

    /**
     * The result of addTask is discarded, so callers cannot tell whether the report was queued.
     */
    public void addReportTask(ReportInfo reportInfo) {
        Task task = TaskFactory.createReportTask();
        task.taskInfo = reportInfo;
        addTask(task);
    }

    /**
     * Returns true only when the task was offered to one of the three queues. Task type 2 goes to
     * the write queue, 1 to the report queue and 3 to the upload queue.
     */
    public boolean addTask(Task task) {
        boolean ret = false;

        if (task == null) {
            LogUtils.e(ApmTag.Q1_APM_TASKS, "addTask(), task == null, " + Log.getStackTraceString(new Throwable()));
            return ret;
        }

        // Only fresh tasks (status 0) are recorded for a later failure or consumed lookup. A task
        // of an unknown type is still recorded here even though the switch below queues nothing.
        if (task.status == 0) {
            synchronized (mTaskHashMap) { mTaskHashMap.put(task.id, task); }
        }

        switch (task.type) {
            case 2: // 写文件任务
                ret = writeFileTasks.offer(task);
                break;
            case 1: // 上报任务
                LogUtils.d(ApmTag.Q1_APM_TASKS, "addTask() type = TASK_TYPE_REPORT,task.taskInfo instanceof String: " + (task.taskInfo instanceof String) + ", taskId: " + task.id);
                LogUtils.d(ApmTag.Q1_APM_TASKS, "addTask() type = TASK_TYPE_REPORT,task.taskInfo: " + task.taskInfo + ", taskId: " + task.id);
                // Text payloads are parsed as JSON. For example,
                // {"reportType":48,"reportBody":"x"} becomes ReportInfo(48, "x") and is queued.
                if (task.taskInfo instanceof String) {
                    // 从数据库恢复的任务，taskInfo 为 JSON 文本，需重新组装 ReportInfo
                    try {
                        JSONObject object = new JSONObject(task.taskInfo.toString());
                        // optInt yields 0 when the key is missing, and reportType <= 0 skips
                        // queuing, so ret stays false.
                        int reportType = object.optInt("reportType");
                        LogUtils.d(ApmTag.Q1_APM_TASKS, "addTask() reportType: " + reportType);
                        LogUtils.i(ApmTag.Q1_APM_TASKS, "addTask(),添加上报任务(taskInfo是普通文本), ret:" + ret + ",taskInfo2: " + task.taskInfo);
                        if (reportType > 0) {
                            String reportBody = object.optString("reportBody");
                            if (16 == reportType) {
                                task.taskInfo = new ReportInfo(16, reportBody);
                            } else if (48 == reportType) {
                                task.taskInfo = new ReportInfo(48, reportBody);
                            } else if (2 == reportType) {
                                task.taskInfo = new ReportInfo(2, reportBody);
                            } else if (64 == reportType) {
                                task.taskInfo = new ReportInfo(64, reportBody);
                            } else if (1 == reportType) {
                                // Type 1 bodies are parsed into an Event. If the parse fails, the
                                // task is not queued and false is returned.
                                Event event = JsonUtil.JsonToEventBean(reportBody);
                                if (null == event) {
                                    LogUtils.w(ApmTag.Q1_APM_TASKS, "TaskManager.addTask() 添加任务解析event出错，reportBody: " + reportBody);
                                    LogUtils.w(ApmTag.Q1_APM_TASKS, "TaskManager.addTask() 添加任务失败，taskId: " + task.id);
                                    return ret;
                                }
                                task.taskInfo = new ReportInfo(1, event);

                                LogUtils.w(ApmTag.Q1_APM_TASKS, "TaskManager.addTask() 从数据库拼装出Event对象，taskId: " + task.id + ", task: " + mGson.toJson(task));
                            }
                            // Any other positive type, such as 49, matches no branch. Its taskInfo
                            // keeps the raw JSON string and it is still queued.
                            ret = reportTasks.offer(task);
                        }
                    } catch (JSONException e) {
                        // Malformed JSON leaves the task unqueued, and false is returned. A
                        // taskInfo that is neither a String nor a ReportInfo also leaves ret
                        // false.
                        e.printStackTrace();
                        LogUtils.w(ApmTag.Q1_APM_TASKS, "addTask(),e:" + e.getMessage());
                    }

                } else if (task.taskInfo instanceof ReportInfo) {
                    LogUtils.i(ApmTag.Q1_APM_TASKS, "addTask(),添加上报任务(taskInfo是ReportInfo), ret:" + ret + ", reportType: " + ((ReportInfo) task.taskInfo).reportTypeStr());
                    ret = reportTasks.offer(task);
                }
                break;
            case 3: // 上传文件任务
                LogUtils.i(ApmTag.Q1_APM_TASKS, "addTask()," + "添加上传文件任务 taskId:" + ret + ", reportType: " + task.id);
                // An upload task without taskInfo is rejected before it reaches the queue.
                if (task.taskInfo == null) {
                    LogUtils.e(ApmTag.Q1_APM_TASKS, "addTask(), type: Task.TASK_TYPE_UPLOAD_FILE,  null == task.taskInfo, task.id: " + task.id + ", " + Log.getStackTraceString(new Throwable()));
                    return ret;
                }
                ret = upLoadFileTasks.offer(task);
                break;
            default:
                break;
        }

        return ret;
    }

    public boolean addWrite2FileTask(String blockInfoStr) {
        return true;
    }

    /**
     * 检查数据库中未消费完成的任务
     */
    public void checkTaskInDb() {
        // Each call submits a fresh scan of the database to the pool and returns at once.
        mFixedThreadPool.execute(checkTaskRunnable);
    }

    @Override
    public void onReceiveMsg(Message message) {

        // A message without a payload is ignored before any type handling.
        if (message.msg == null) {
            LogUtils.w(ApmTag.Q1_APM_TASKS, "message.msg is null.");
            return;
        }
        LogUtils.d(ApmTag.Q1_APM_TASKS, "TaskManager收到消息：" + "type: " + message.type + ", " + GsonUtils.toJson(message.msg));

        switch (message.type) {
            case 16: // 上报crash
                addCrashTask(message.msg.toString());
                break;
            case 32: // 上报事件
                // Events are queued as report type 1 with the payload's string form. The reload
                // path in addTask instead rebuilds an Event object from JSON.
                addReportTask(new ReportInfo(1, message.msg.toString()));
                break;
            case 48: // 上报卡顿
                // A block message whose payload is not a BlockInfo is logged and dropped.
                if (message.msg instanceof BlockInfo) {
                    addBlockTask((BlockInfo) message.msg);
                } else {
                    LogUtils.e(ApmTag.Q1_APM_TASKS, "添加崩溃任务失败，message.msg -> BlockInfo 类型转换失败");
                }

                break;
            case 64: // 上报ANR
                LogUtils.i(ApmTag.Q1_APM_TASKS, "onReceiveMsg(), 发生ANR");
                addAnrTask(message.msg.toString());
                break;
            case 83: // 任务已消费
                String taskId = message.msg.toString();
                LogUtils.i(ApmTag.Q1_APM_TASKS, "任务已消耗，从数据库删除 taskId： " + taskId);
                // Deletes the row and the map entry. A task that was never stored is simply
                // removed from the map.
                TaskDBHelper.getInstance().delete(taskId);
                synchronized (mTaskHashMap) { mTaskHashMap.remove(taskId); }
                break;
            case 88: // 任务失败，存入数据库
                String idStr = message.msg.toString();
                Task task;
                // Only tasks still in the map can be stored. Tasks reloaded from the database
                // carry status 2 and were never put back, so a later failure notice for them
                // stores nothing.
                synchronized (mTaskHashMap) { task = mTaskHashMap.get(idStr); }
                if (task != null) {
                    try {
                        // A database exception is caught and logged, so a failed insert does not
                        // stop message handling.
                        TaskDBHelper.getInstance().insert(task);
                    } catch (Exception e) {
                        e.printStackTrace();
                        LogUtils.w(ApmTag.Q1_APM_TASKS, "失败任务插入数据库出现异常, e： " + Exceptions.cause(e));
                    }
                }
                break;
            default:
                break;
        }

    }

    public void release() {
        // The flag is cleared before the interrupts, so each woken worker sees false when it next
        // checks the loop condition. The threads are not joined, so a consumer call already
        // running finishes first.
        loopTaskStarted = false;
        reportThread.interrupt();
        writeFileThread.interrupt();
        uploadFileThread.interrupt();
    }

    public void startConsuming() {
        // The flag is set before any thread starts, so a new worker enters its loop straight away.
        loopTaskStarted = true;
        try {
            // A worker that is still alive is kept. Repeated calls therefore never run two threads
            // on the same queue, and only ended workers are replaced by fresh Thread objects.
            if (!reportThread.isAlive()) {
                reportThread = new Thread(reportRunnable);
                reportThread.start();
            }
            if (!writeFileThread.isAlive()) {
                writeFileThread = new Thread(writeFileRunnable);
                writeFileThread.start();
            }
            if (!uploadFileThread.isAlive()) {
                uploadFileThread = new Thread(checkUploadFileRunnable);
                uploadFileThread.start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 单例模式
     */
    public static class SingleHolder {
        /**
         * The instance is created when SingleHolder is first initialised, on the first
         * getInstance() call. The JVM's class initialisation makes that creation happen once
         * across threads.
         */
        private static TaskManager Instance = new TaskManager();

        private SingleHolder() {
        }
    }
}
