/*
 * Checks that the zip exists, reads it whole into memory and sends it in one blocking PUT. It then
 * reports through the callback on the same thread, with the file's address on a 2xx answer, or the
 * code and message otherwise.
 */
package com.q1.sdk.apm.fileserver;

import com.q1.sdk.apm.crash.CrashTaskUploader;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.network.ApmHttpClient;

import java.io.File;
import java.nio.file.Files;

/**
 * Puts a zip on the file server at the address CrashTaskUploader.buildDownloadFileUrl gives for
 * it (report/&lt;month&gt;[/&lt;day&gt;]/&lt;name&gt;.zip), so the file can be fetched from there.
 * Runs on the caller's thread.
 */
public class FileUploader {

    public interface UploadCallback {
        void onSuccess(String fileUrl);

        void onFailed(int code, String errorMsg);
    }

    public void uploadFile(String zipPath, UploadCallback callback) {
        File zip = new File(zipPath);
        if (!zip.isFile()) {
            callback.onFailed(-1, "file not found: " + zipPath);
            return;
        }
        // The address is built from the path without its ".zip" suffix, e.g. "/x/q1_apm_log_5.zip"
        // passes "/x/q1_apm_log_5".
        String name = zipPath.endsWith(".zip") ? zipPath.substring(0, zipPath.length() - 4) : zipPath;
        String url = CrashTaskUploader.buildDownloadFileUrl(name);
        byte[] bytes;
        try {
            // The whole file is held in memory, so the zip's size is bounded by the heap.
            bytes = Files.readAllBytes(zip.toPath());
        } catch (Exception e) {
            callback.onFailed(-1, "read failed: " + e.getMessage());
            return;
        }
        ApmHttpClient.Response response = ApmHttpClient.put(url, "application/zip", bytes);
        LogUtils.d(ApmTag.Q1_APM_UPLOAD, "FileUploader.uploadFile(), url: " + url + ", code: " + response.code);
        if (response.isSuccessful()) {
            callback.onSuccess(url);
        } else {
            // A call that got no answer arrives here with code -1 and the exception's message as
            // text, which may be null.
            callback.onFailed(response.code, response.body);
        }
    }
}
