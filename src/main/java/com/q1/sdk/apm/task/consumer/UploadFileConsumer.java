/*
 * Consumes file-upload tasks. It deletes the task row, turns a JSON string taskInfo into
 * UploadFileTaskExtraInfo, and checks a per-day count kept in MMKV for crash (1) and block (2)
 * uploads. It then zips one file from the matching log directory and uploads it with FileUploader.
 * On success, saveRecord raises the day's count, so checkRecord refuses further uploads of that
 * type once DayMaxTimes is reached; ANR (3) skips the check. Failures delete the zip and publish
 * message 83 with the task id.
 */
package com.q1.sdk.apm.task.consumer;

import android.os.Environment;
import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.util.FileUtils;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.bean.Task;
import com.q1.sdk.apm.bean.UploadFileTaskExtraInfo;
import com.q1.sdk.apm.db.TaskDBHelper;
import com.q1.sdk.apm.fileserver.FileUploader;
import com.q1.sdk.apm.fileserver.UploadFileAPI;
import com.q1.sdk.apm.fileserver.UploadTaskUtils;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.matrix.helper.MatrixHelper;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.report.BcReporterHelper;
import com.q1.sdk.apm.utils.MmkvUtils;
import com.q1.sdk.apm.utils.TimeSync;
import com.q1.sdk.apm.utils.ZipUtils;

import java.io.File;

public class UploadFileConsumer implements ITaskConsumer {

    /**
     * MMKV key under which saveRecord stores the time of the last successful upload.
     */
    private final String LastUploadCrashLogTime = "LastUploadCrashLogTime";
    private final String LastUploadBlockLogTime = LastUploadCrashLogTime;
    private final String PreUploadBlockCountKey = "";
    private final String PreUploadCrashCountKey = "";
    private int spaceTime = 1000 * 60 * 15;
    /**
     * With a limit of 1, only one successful crash upload and one block upload are allowed per
     * day.
     */
    private final int DayMaxTimes = 1;

    @Override
    public boolean couldConsumeTask() {
        return true;
    }

    @Override
    public boolean customTask(Task task) {

        // The row is removed before any check, so every exit path below leaves the task deleted
        // from the store.
        TaskDBHelper.getInstance().delete(task.id);

        // 防止没有把string解析成taskInfo对象，重复解析
        if (task.taskInfo instanceof String) {
            // A string that cannot be parsed publishes message 87 with the error and ends the
            // task.
            try {
                task.taskInfo = GsonUtils.toBean(
                        ((String) task.taskInfo), UploadFileTaskExtraInfo.class);
            }catch (Exception e){
                e.printStackTrace();
                LogUtils.e(ApmTag.Q1_APM_UPLOAD, "上传文件出错," + e.getMessage());
                MsgPublisher.getOrdinaryMsgBus().publishMsg(new Message(87, "上传文件出错," + e.getMessage()));
                return false;
            }
        }
        LogUtils.d(ApmTag.Q1_APM_UPLOAD, "--------UploadLogFileConsumer 开始消费任务 id: " + task.id);
        // Rejects a null taskInfo, or one of any other type, after the optional parse.
        if(task.taskInfo == null || !(task.taskInfo instanceof UploadFileTaskExtraInfo)){
            LogUtils.e(ApmTag.Q1_APM_UPLOAD, "UploadFileConsumer, customTask() task数据有问题, taskId: " + task.id +", task.taskInfo == null:"+(task.taskInfo == null));
            return false;
        }
        // When today's limit for this upload type is reached, nothing is uploaded.
        if (!checkRecord(task)) {
            TaskDBHelper.getInstance().delete(task.id);
            return false;
        }
        // The result of uploadFile is ignored, and the upload outcome arrives later through
        // callbacks; customTask returns false either way.
        uploadFile(task);
        return false;
    }


    /**
     * Builds a day-specific count key: if getDayStr returns D, a crash task reads
     * "D_crash_upload".
     */
    private boolean checkRecord(Task task) {
        UploadFileTaskExtraInfo taskInfo = (UploadFileTaskExtraInfo) task.taskInfo;
        String uploadKey = "";
        String uploadCountKey = "";
        String logType = "";
        // An uploadType outside 1 to 3 leaves uploadKey empty, so the limit check is skipped and
        // true is returned.
        switch (taskInfo.uploadType) {
            case 1:
                uploadKey = LastUploadCrashLogTime;
                uploadCountKey = UploadTaskUtils.getDayStr(TimeSync.currentTimeMillis()) + "_" + "crash" + "_upload";
                logType = "crash";
                break;
            case 2:
                uploadKey = LastUploadBlockLogTime;
                uploadCountKey = UploadTaskUtils.getDayStr(TimeSync.currentTimeMillis()) + "_" + "block" + "_upload";
                logType = "block";
                break;
            case 3:
                // ANR不限速不去重
                return true;
        }
        if (!TextUtils.isEmpty(uploadKey)) {
            // 当今天已经上传超过了DayMaxTimes次，次日再上报
            long lastUploadTime = MmkvUtils.getInstance().getLong(uploadKey);
            int uploadCount = MmkvUtils.getInstance().getInt(uploadCountKey, 0);
            // Message 87 reports the current count on every limited check, whether or not the
            // upload is then allowed.
            MsgPublisher.getOrdinaryMsgBus().publishMsg(new Message(87,"今天已上传次数： " + uploadCount + ",uploadCountKey: " + uploadCountKey));
            // A count of 0 passes; a count of 1 blocks with DayMaxTimes at 1.
            if (uploadCount >= DayMaxTimes) {
                LogUtils.d(ApmTag.Q1_APM_UPLOAD, "(总崩溃文件上传)今天已经上传过" + DayMaxTimes + "次 " + logType + " 日志了 id: " + task.id);
                MsgPublisher.getOrdinaryMsgBus().publishMsg(new Message(87, "今天已经上传过" + DayMaxTimes + "次 " + logType + " 日志了 id: " + task.id));
                return false;
            }
        }
        return true;
    }

    public boolean uploadFile(Task task) {
        String fileDir;
        int fileType;
        String logType ;
         // Picks the server file type (2 for crash, 4 for block and ANR) and the source directory.
         // An unknown type gets an empty path, which the exists check below rejects.
         switch (((UploadFileTaskExtraInfo)task.taskInfo).uploadType){
            case 1:
                fileType = 2;
                logType = "crash";
                fileDir = LogUtils.getDirPath() + File.separator + "data" + File.separator + "crash_log";

                break;
            case 2:
                fileType = 4;
                logType = "block";
                fileDir = LogUtils.getDirPath() + File.separator + "data" + File.separator + "block_log";
                break;
            case 3:
                fileType = 4;
                logType = "anr";
                fileDir = Q1ContextWrapper.getContext().getApplicationContext().getExternalFilesDir(
                        Environment.DIRECTORY_DOCUMENTS)
                        + File.separator + MatrixHelper.MATRIX_TRACE_DIR;
                break;
             default:
                 logType = "";
                 fileType = 0;
                 fileDir = "";
        }
        LogUtils.d(ApmTag.Q1_APM_UPLOAD, "开始上传，fileDir:" + fileDir+", taskId: "+task.id);
        // 上传前短暂休眠
        try {
            // Blocks the calling thread for 500 ms; an interrupt is only printed, and the upload
            // continues.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        File file = new File(fileDir);
        // A missing path or non-directory skips the upload but still reaches return true.
        if (file.exists() && file.isDirectory()) {
            File[] fs = file.listFiles();
            // listFiles returns null on an I/O error or when the path is not a directory.
            if(fs==null){
                return false;
            }
            if (fs.length == 0) {
                return false;
            }
            // No separator is added, so the zip sits beside the directory, for example
            // ".../crash_log<millis>.zip".
            String zipFilePath = fileDir + TimeSync.currentTimeMillis() + ".zip";

            // Only the last entry returned by listFiles is sent; File.listFiles guarantees no
            // order.
            String[] paths = new String[]{fs[fs.length -1].getAbsolutePath()};
            try {
                // 要上传的文件信息进行zip成一个文件
                ZipUtils.toZip(paths, zipFilePath, true);
                int finalFileType = fileType;
                String finalLogType = logType;
                String finalFileDir = fileDir;

                new FileUploader()
                        .uploadFile(zipFilePath, new FileUploader.UploadCallback() {
                            @Override
                            public void onSuccess(String fileUrl) {

                                LogUtils.d(ApmTag.Q1_APM_UPLOAD, "上传成功，fileUrl:" + fileUrl+", taskId: "+task.id);
                                // The count rises only after a successful upload, so failed
                                // attempts do not use up the daily limit.
                                saveRecord(task);
                                //删除Zip文件
                                FileUtils.deleteFile(new File(zipFilePath));
                                // Reports the file type and URL to UploadFileAPI, passing 0L as
                                // the third argument.
                                new UploadFileAPI().reportUploadResult(finalFileType, fileUrl, 0L);
                                BcReporterHelper.fileUploadSuc(finalLogType, finalFileDir, fileUrl);
                            }

                            @Override
                            public void onFailed(int code, String errorMsg) {
                                // On failure the zip file is deleted, and message 83 is
                                // published with the task id.
                                LogUtils.d(ApmTag.Q1_APM_UPLOAD, "上传失败, errorMsg: " + errorMsg+", taskId: "+task.id);
                                // The zip is deleted on failure too, so each retry rebuilds it.
                                FileUtils.deleteFile(new File(zipFilePath));
									BcReporterHelper.fileUploadFail(finalLogType, finalFileDir);
                                //上传接口出错
                                MsgPublisher.get().with(MsgPublisher.Module.ORDINARY).publishMsg(new Message(83, task.id));
                            }
                        });
            } catch (Exception e) {
                // Errors while zipping or starting the upload are logged, the zip is deleted and
                // message 83 is published; no record is saved.
                e.printStackTrace();
                // Prefers the cause's message, since it often holds the underlying I/O error.
                String errorMsg = e.getCause() != null ? e.getCause().getMessage() : e.getMessage();
                LogUtils.e(ApmTag.Q1_APM_UPLOAD, "uploadFile(), Exception" + errorMsg+", taskId: "+task.id);
                FileUtils.deleteFile(new File(zipFilePath));
                MsgPublisher.get().with(MsgPublisher.Module.ORDINARY).publishMsg(new Message(83, task.id));
            }
        }
        // Returns true once the directory checks pass or are skipped; the upload outcome is
        // reported only through the callbacks.
        return true;
    }

    /**
     * Called from the upload success callback. Types 1 and 2 store the time and add one to today's
     * count; type 3 records nothing.
     */
    private void saveRecord(Task task) {
        UploadFileTaskExtraInfo extraInfo = (UploadFileTaskExtraInfo) task.taskInfo;
        String uploadKey = "";
        String uploadCountKey = "";
        LogUtils.d(ApmTag.Q1_APM_UPLOAD, "saveRecord(), extraInfo.uploadType: " + extraInfo.uploadType);

        switch (extraInfo.uploadType) {
            case 1:
                uploadKey = LastUploadCrashLogTime;
                uploadCountKey = UploadTaskUtils.getDayStr(TimeSync.currentTimeMillis()) + "_" + "crash" + "_upload";
                //  保存上传的时间
                MmkvUtils.getInstance().put(uploadKey, TimeSync.currentTimeMillis());
                // 取出上传的次数，上传成功才改变上传的总次数。
                int uploadCrashCountKey = MmkvUtils.getInstance().getInt(uploadCountKey, 0);
                LogUtils.d(ApmTag.Q1_APM_UPLOAD, "saveRecord(), uploadCrashCountKey: " + uploadCrashCountKey);
                // For example, a stored count of 0 becomes 1, and the next checkRecord call that
                // day refuses further crash uploads.
                MmkvUtils.getInstance().put(uploadCountKey, uploadCrashCountKey + 1);
                LogUtils.d(ApmTag.Q1_APM_UPLOAD, "saveRecord(), PreUploadCrashCountKey: " + PreUploadCrashCountKey + ", uploadCrashCountKey" + uploadCountKey);

                if (!TextUtils.isEmpty(PreUploadCrashCountKey) && !uploadCountKey.equals(PreUploadCrashCountKey)) {
                    String preCrashKey = MmkvUtils.getInstance().getString(PreUploadCrashCountKey);
                    LogUtils.d(ApmTag.Q1_APM_UPLOAD, "saveRecord(), 开始删除旧的key, preCrashKey: " + preCrashKey);
                    MmkvUtils.getInstance().remove(preCrashKey);
                    MmkvUtils.getInstance().put(PreUploadCrashCountKey, uploadCountKey);
                }
                break;
            case 2:
                uploadKey = LastUploadBlockLogTime;
                uploadCountKey = UploadTaskUtils.getDayStr(TimeSync.currentTimeMillis()) + "_" + "block" + "_upload";
                //  保存上传的时间
                MmkvUtils.getInstance().put(uploadKey, TimeSync.currentTimeMillis());
                // 取出上传的次数，上传成功才改变上传的总次数。
                int uploadBlockCountKey = MmkvUtils.getInstance().getInt(uploadCountKey, 0);
                LogUtils.d(ApmTag.Q1_APM_UPLOAD, "saveRecord(), uploadBlockCountKey 取出count: " + uploadBlockCountKey + ",uploadBlockCountKey: " + uploadCountKey);
                MmkvUtils.getInstance().put(uploadCountKey, uploadBlockCountKey + 1);
                // Reads the count back after writing it, only to log the stored value.
                int afterCount = MmkvUtils.getInstance().getInt(uploadCountKey, 0);
                LogUtils.d(ApmTag.Q1_APM_UPLOAD, "saveRecord(), afterCount: " + afterCount + ",uploadBlockCountKey: " + uploadCountKey);
                if (!TextUtils.isEmpty(PreUploadBlockCountKey) && !uploadCountKey.equals(PreUploadBlockCountKey)) {
                    String preBlockKey = MmkvUtils.getInstance().getString(PreUploadBlockCountKey);
                    MmkvUtils.getInstance().remove(preBlockKey);
                    MmkvUtils.getInstance().put(PreUploadBlockCountKey, uploadCountKey);
                }
                break;
            case 3:
                break;
        }
    }
}
