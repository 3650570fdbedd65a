package com.q1.sdk.apm.fileserver;

import android.text.TextUtils;

import com.q1.sdk.apm.core.UploadCallback;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.network.ApmHttpClient;
import com.q1.sdk.apm.network.Router;
import com.q1.sdk.apm.report.ReportDataManager;
import com.q1.sdk.apm.utils.FixedThreadPool;
import com.q1.sdk.apm.utils.TimeSync;
import com.q1.sdk.apm.utils.ZipUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The APM's log-upload service: the log upload tasks the server has for this device (apm/task),
 * the record of each uploaded file (apm/upload) and the state of a server task (apm/status).
 */
public class UploadFileAPI {
    /** fileType of a whole-log upload; crash logs are 2, block and ANR logs 4. */
    private static final int FILE_TYPE_LOG = 1;
    private static final int TASK_STATUS_DONE = 1;
    private static final int TASK_STATUS_FAILED = 2;

    /** Asks the server for log upload tasks for this device and runs each one. */
    public void queryLogUploadTasks() {
        FixedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String url = Router.makeUrl(Router.Cmd.QueryLogUploadTask);
                ApmHttpClient.Response response = ApmHttpClient.get(url, baseParams());
                if (!response.isSuccessful() || TextUtils.isEmpty(response.body)) {
                    LogUtils.w(ApmTag.Q1_APM_UPLOAD, "queryLogUploadTasks(), code: " + response.code);
                    return;
                }
                try {
                    JSONArray tasks = new JSONObject(response.body).optJSONArray("data");
                    if (tasks == null) {
                        return;
                    }
                    for (int i = 0; i < tasks.length(); i++) {
                        long taskId = tasks.getJSONObject(i).optLong("id");
                        LogUtils.i(ApmTag.Q1_APM_UPLOAD, "queryLogUploadTasks(), server task: " + taskId);
                        String fileUrl = zipAndUpload();
                        reportUploadResult(FILE_TYPE_LOG, fileUrl, taskId);
                    }
                } catch (Exception e) {
                    LogUtils.w(ApmTag.Q1_APM_UPLOAD, "queryLogUploadTasks(), bad answer: " + e.getMessage());
                }
            }
        });
    }

    /** Zips the APM log folder, uploads it and tells the callback how it went. */
    public void uploadLogFile(final UploadCallback uploadCallback) {
        FixedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                String fileUrl = zipAndUpload();
                if (fileUrl != null) {
                    reportUploadResult(FILE_TYPE_LOG, fileUrl, 0L);
                }
                if (uploadCallback != null) {
                    uploadCallback.uploadResult(fileUrl != null, fileUrl);
                }
            }
        });
    }

    /**
     * Records an uploaded file with the server; a server task (taskId above 0) is also marked done,
     * or failed when no file came of it.
     */
    public void reportUploadResult(int fileType, String fileUrl, long taskId) {
        if (fileUrl != null) {
            Map<String, Object> params = baseParams();
            params.put("file_type", fileType);
            params.put("file_url", fileUrl);
            params.put("task_id", taskId);
            ApmHttpClient.Response response = ApmHttpClient.postForm(Router.makeUrl(Router.Cmd.AddUploadRecord), params);
            LogUtils.d(ApmTag.Q1_APM_UPLOAD, "reportUploadResult(), " + fileUrl + ", code: " + response.code);
        }
        if (taskId > 0) {
            Map<String, Object> params = baseParams();
            params.put("task_id", taskId);
            params.put("status", fileUrl != null ? TASK_STATUS_DONE : TASK_STATUS_FAILED);
            ApmHttpClient.postForm(Router.makeUrl(Router.Cmd.UpdateTaskStatus), params);
        }
    }

    /** The uploaded zip's address, or null when there was nothing to upload or the upload failed. */
    private String zipAndUpload() {
        String dirPath = LogUtils.getDirPath();
        if (dirPath == null || !new File(dirPath).isDirectory()) {
            LogUtils.w(ApmTag.Q1_APM_UPLOAD, "uploadLogFile(), no log folder");
            return null;
        }
        final String zipPath = new File(dirPath).getParent() + File.separator + "q1_apm_log_" + TimeSync.currentTimeMillis() + ".zip";
        final String[] url = new String[1];
        try {
            ZipUtils.toZip(new String[]{dirPath}, zipPath, true);
            new FileUploader().uploadFile(zipPath, new FileUploader.UploadCallback() {
                @Override
                public void onSuccess(String fileUrl) {
                    url[0] = fileUrl;
                }

                @Override
                public void onFailed(int code, String errorMsg) {
                    LogUtils.w(ApmTag.Q1_APM_UPLOAD, "uploadLogFile(), failed: " + code + ", " + errorMsg);
                }
            });
        } catch (Exception e) {
            LogUtils.e(ApmTag.Q1_APM_UPLOAD, "uploadLogFile(), " + e.getMessage());
        } finally {
            new File(zipPath).delete();
        }
        return url[0];
    }

    private static Map<String, Object> baseParams() {
        Map<String, Object> params = new HashMap<>();
        Object uuid = ReportDataManager.getInstance().getData("uuid");
        params.put("uuid", uuid == null ? "" : uuid);
        return params;
    }
}
