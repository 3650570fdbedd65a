package com.q1.sdk.apm.bean;

/** What an upload task uploads: 1 crash logs, 2 block logs, 3 ANR traces. */
public class UploadFileTaskExtraInfo {
    public int uploadType;

    public UploadFileTaskExtraInfo(int uploadType) {
        this.uploadType = uploadType;
    }

    @Override
    public String toString() {
        return "UploadFileTaskExtraInfo{uploadType=" + uploadType + '}';
    }
}
