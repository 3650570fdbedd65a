/*
 * Keeps a process-wide map of pending crash tasks keyed by task id and moves each task through two
 * steps: publishing its crash info on the crash message bus, and uploading its crash file archive.
 * Every change to the map is serialized to JSON and stored under CrashTaskData. After a restart,
 * resumeDataFromCache restores unfinished tasks and checkAndConsumeAllTask retries them; resume
 * must run before any addTask, because it replaces the whole map. Reporting completes
 * synchronously through taskReported, while uploads complete later when CrashTaskUploader calls
 * taskUploaded. A task leaves the map once both report flags and the upload flag are true.
 */
package com.q1.sdk.apm.crash;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.bean.CrashInfo;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.utils.MmkvUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class CrashTaskManager {
    public static final String CrashTaskData = "crash_task_data";
    /**
     * Keyed by CrashTask.id; resumeDataFromCache swaps in a whole new map rather than merging into
     * this one.
     */
    private HashMap<String, CrashTask> mCrashTasks = new HashMap<>();

    public static class SingletonHolder {
        /**
         * Created once, when getInstance first touches the holder class, so every caller shares
         * one task map.
         */
        private static final CrashTaskManager INSTANCE = new CrashTaskManager();

        private SingletonHolder() {
        }
    }

    public static final CrashTaskManager getInstance() {
        return CrashTaskManager.SingletonHolder.INSTANCE;
    }

    /**
     * 刷新缓存
     */
    private void refreshCache() {
        // Serializes the entire map, flags and crash_info included, so the stored JSON always
        // mirrors mCrashTasks after each change.
        String newCache = GsonUtils.toJson(mCrashTasks);
        LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, refreshCache()" +
                ", newCache: " + newCache);
        MmkvUtils.getInstance().put(CrashTaskData, newCache);
    }

    private void report(CrashTask crashTask) {
        LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, report()" +
                ", crashTaskId: " + crashTask.id);
        // 上报崩溃信息
        crashTask.crash_info.crash_task_id = crashTask.id;
        // 上报前将stack_trace置空
        crashTask.crash_info.stack_trace = "";
        // Because crash_info is changed in place, the emptied stack_trace and the set
        // crash_task_id also reach the cache that taskReported writes next.
        MsgPublisher.get().crashMsgBus().publishMsg(new Message(16, GsonUtils.toJson(crashTask.crash_info)));
        // Sets the report flags right after publishing, not on any delivery result; this persists
        // the task and removes it if its file was already uploaded.
        taskReported(crashTask.id);
    }

    private void uploadFile(CrashTask crashTask) {
        LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, uploadFile()" +
                ", crashTaskId: " + crashTask.id);

        CrashInfo crashInfo = crashTask.crash_info;

        String crashFilePath = crashInfo.crash_file_path;
        String systemLogFilePath = crashInfo.system_log_file_path;
        // With an empty path, crash_file_upload_suc stays false, so the task remains in the map
        // and every later consumeTask comes back to this branch.
        if (!TextUtils.isEmpty(crashFilePath)) {
            // 执行文件上传逻辑
            CrashTaskUploader.uploadCrashFile(crashFilePath, systemLogFilePath, crashTask);
        } else {
            LogUtils.w(ApmTag.Q1_APM_CRASH, "CrashTaskManager, uploadFile(), downloadFileUrl为空. " +
                    " crashTaskId: " + crashTask.id);
        }
    }

    /**
     * 添加任务
     */
    public void addTask(CrashTask crashTask) {
        // An id already present is overwritten by the new task.
        mCrashTasks.put(crashTask.id, crashTask);
        LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, addTask() 已添加任务" +
                ", crashTaskId: " + crashTask.id);
        // Persisted before consuming, so the task survives a process exit that happens during
        // reporting or uploading.
        refreshCache();
        consumeTask(crashTask);
    }

    /**
     * 检查并消费任务
     */
    public void checkAndConsumeAllTask() {
        Set<String> set = mCrashTasks.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CrashTask crashTask = mCrashTasks.get(key);
            // Steps already done are skipped inside consumeTask by their flags, so calling this
            // repeatedly only redoes unfinished work.
            consumeTask(crashTask);
        }
    }

    /**
     * 检查并删除{所有任务已完成}的任务
     */
    public void checkAndRemoveTask() {
        // Ids are collected first and removed after the loop, because removing from the map while
        // iterating its key set would throw ConcurrentModificationException.
        List<String> removeTaksIds = new ArrayList<>();
        Set<String> set = mCrashTasks.keySet();
        Iterator<String> iterator = set.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            CrashTask crashTask = mCrashTasks.get(key);
            // All three flags are required; for example, a reported task whose upload failed keeps
            // crash_file_upload_suc false, so it stays and is retried.
            if (crashTask.crash_shu_report_sus && crashTask.crash_bc_report_sus &&
                    crashTask.crash_file_upload_suc) {
                LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, checkAndRemoveTask()" +
                        ", 移除任务 task.id" + crashTask.id);
                removeTaksIds.add(crashTask.id);
            }
        }
        for (String withRemoveId : removeTaksIds) {
            mCrashTasks.remove(withRemoveId);
        }
        // Persists even when nothing was removed.
        refreshCache();
    }

    /**
     * 消费任务
     */
    public void consumeTask(CrashTask crashTask) {
        if (crashTask == null) {
            LogUtils.w(ApmTag.Q1_APM_CRASH, "CrashTaskManager, consumeTask(), crashTask == null ");
            return;
        }
        LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, consumeTask(), crashTaskId: " + crashTask.id);
        // 上报崩溃信息
        if (!crashTask.crash_bc_report_sus) {
            // Reporting runs first and finishes synchronously; by the time the upload check below
            // runs, the task may already have been removed if its file had been uploaded earlier.
            report(crashTask);
        }

        // 上传文件
        if (!crashTask.crash_file_upload_suc) {
            // Only queues work on a pool thread; completion arrives later through taskUploaded.
            uploadFile(crashTask);
        }
    }

    /**
     * 从缓存中恢复数据
     */
    public void resumeDataFromCache() {
        String dataStr = MmkvUtils.getInstance().getString(CrashTaskData, "");
        LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, resumeDataFromCache() 从缓存恢复数据" +
                ", cacheData: " + dataStr);
        // An empty string means nothing was cached, and the current map is kept.
        if (TextUtils.isEmpty(dataStr)) {
            return;
        }
        // The anonymous TypeToken subclass keeps the generic type, so Gson builds CrashTask values
        // instead of generic maps.
        Type type = new TypeToken<HashMap<String, CrashTask>>() {
        }.getType();
        HashMap<String, CrashTask> data = (HashMap<String, CrashTask>) GsonUtils.toBean(dataStr, type);
        // A parse that yields null also keeps the current map.
        if (data != null) {
            mCrashTasks = data;
        }
    }

    /**
     * 任务已上报
     */
    public void taskReported(String taskId) {
        LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, taskReported(), taskId: " + taskId);
        CrashTask crashTask = mCrashTasks.get(taskId);
        // This is the only place where crash_shu_report_sus is set, and it is always set together
        // with crash_bc_report_sus.
        crashTask.crash_bc_report_sus = true;
        crashTask.crash_shu_report_sus = true;
        mCrashTasks.put(taskId, crashTask);
        refreshCache();
        checkAndRemoveTask();
    }

    /**
     * 任务已上传文件
     */
    public void taskUploaded(String taskId) {
        LogUtils.d(ApmTag.Q1_APM_CRASH, "CrashTaskManager, taskUploaded(), taskId: " + taskId);
        CrashTask crashTask = mCrashTasks.get(taskId);
        // Runs on the upload pool thread; a task that was already removed or never restored only
        // produces a warning.
        if (crashTask == null) {
            LogUtils.w(ApmTag.Q1_APM_CRASH, "CrashTaskManager, taskUploaded(), crashTask == null ");
            return;
        }
        crashTask.crash_file_upload_suc = true;
        mCrashTasks.put(taskId, crashTask);
        refreshCache();
        checkAndRemoveTask();
    }

}
