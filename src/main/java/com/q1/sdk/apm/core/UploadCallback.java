package com.q1.sdk.apm.core;

/** Told how a log upload ended and, on success, where the file now lies. */
public interface UploadCallback {
    void uploadResult(boolean isSuccess, String fileUrl);
}
