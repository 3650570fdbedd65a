/*
 * Builds the public address of a crash archive and performs the archive upload for a crash task.
 * JavaCrashListener calls buildDownloadFileUrl while handling a crash and stores the result as
 * stack_trace_file. CrashTaskManager calls uploadCrashFile, which zips the crash file with the
 * system log on a pool thread and, on success, reports back through CrashTaskManager.taskUploaded.
 */
package com.q1.sdk.apm.crash;

import com.q1.sdk.apm.fileserver.FileUploader;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.network.Router;
import com.q1.sdk.apm.report.MetaUtils;
import com.q1.sdk.apm.utils.FileUtils;
import com.q1.sdk.apm.utils.FixedThreadPool;
import com.q1.sdk.apm.utils.Q1BaseUtils;
import com.q1.sdk.apm.utils.ZipUtils;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CrashTaskUploader {

    /**
     * Derives the address from the crash file name plus ".zip", which matches the archive name
     * that uploadCrashFile creates, and from the current date. Debug builds use a yyyyMM folder;
     * release builds use a yyyyMM/dd folder, either on the overseas host or on "resoss." plus
     * Router's domain. For example, <millis>_crash.txt in a domestic release build ends in
     * /upload/sdkreport/<yyyyMM>/<dd>//<millis>_crash.txt.zip.
     */
    public static String buildDownloadFileUrl(String crashTxtFile) {
        LogUtils.d(ApmTag.Q1_APM_UPLOAD, "CrashTaskUploader, buildDownloadFileUrl()" +
                " crashFilePath: " + crashTxtFile);

        String fileName = new File(crashTxtFile).getName();
        String url;

        DateFormat df = new SimpleDateFormat("yyyyMM");
        // The date is read when this runs, so the folder reflects the day of the call, not the day
        // of a later upload.
        Date date = new Date();
        String monthPath = df.format(date);
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyyMM/dd");
        String dayPath = dayFormat.format(date);
        if (MetaUtils.isDebugMode()) {
            // 测试环境
            url = "https://res-dev.example/upload/sdkreport/" +
                    monthPath + "//" + fileName + ".zip";
        } else {
            // 正式环境
            String doMain;
            if (Q1BaseUtils.isOverSea()) {
                // 海外
                doMain = "files-intl.example";
                // The double slash before the file name is part of the literal in every branch.
                url = "https://" + doMain + "/upload/sdkreport/" + dayPath + "//" + fileName + ".zip";
            } else {
                doMain = "resoss." + Router.getDomain();
                url = "https://" + doMain + "/upload/sdkreport/" + dayPath + "//" + fileName + ".zip";

            }
        }

        LogUtils.d(ApmTag.Q1_APM_UPLOAD, "CrashTaskUploader, buildDownloadFileUrl()" +
                " ret: " + url);

        return url;
    }

    /**
     * 上传崩溃文件
     */
    public static void uploadCrashFile(final String filePath, final String systemLogFilePath, CrashTask crashTask) {
        // All the work runs on FixedThreadPool, so this returns at once and success is signalled
        // only through taskUploaded.
        Runnable runnable = () -> {
            LogUtils.d(ApmTag.Q1_APM_CRASH, "uploadCrashFile()，filePath:" + filePath);
            File file = new File(filePath);
            if (file.exists()) {
                // The archive sits beside the crash file as <crash file name>.zip, which is the
                // name buildDownloadFileUrl assumed.
                String zipFileName = file.getParentFile().getAbsolutePath() + File.separatorChar
                        + file.getName() + ".zip";

                String[] srcPaths = new String[2];
                srcPaths[0] = file.getAbsolutePath();
                // The system log path is passed as given; the crash file is given as an absolute
                // path.
                srcPaths[1] = systemLogFilePath;

                try {
                    ZipUtils.toZip(srcPaths, zipFileName, true);
                    LogUtils.d(ApmTag.Q1_APM_CRASH, "uploadCrashFile()，已打压缩包，" +
                            " outDir:" + zipFileName + ", file.length: " + file.length() + "B");
                    FileUploader fileUploader = new FileUploader();
                    fileUploader.uploadFile(zipFileName, new FileUploader.UploadCallback() {
                        @Override
                        public void onSuccess(String fileUrl) {
                            LogUtils.d(ApmTag.Q1_APM_CRASH, "上传成功，fileUrl:" + fileUrl);
                            // Marks the task before deleting the archive; it is the flag, not the
                            // archive, that drives removal from the manager.
                            CrashTaskManager.getInstance().taskUploaded(crashTask.id);

                            // 删除压缩包
                            FileUtils.deleteFile(new File(zipFileName));
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // A failure leaves crash_file_upload_suc false and the archive on
                            // disk, so the next consumeTask for this task zips and uploads again.
                            LogUtils.d(ApmTag.Q1_APM_CRASH, "上传失败, errorMsg: ");
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    // Logs the wrapped cause when there is one, otherwise the exception's own
                    // message.
                    Throwable cause = e.getCause() != null ? e.getCause() : e;
                    LogUtils.e(ApmTag.Q1_APM_CRASH, "uploadFile(), Exception" + cause.getMessage());
                }
            } else {
                // Nothing is uploaded and the flag stays false.
                LogUtils.e(ApmTag.Q1_APM_CRASH, "uploadFile(), file 不存在");
            }
        };
        FixedThreadPool.getInstance().execute(runnable);
    }
}
