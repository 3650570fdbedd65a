package com.q1.sdk.callback;

/**
 * Progress and result of a file download.
 */
public interface DownloadFileCallback {

    void onSuccess(String path);

    void onFailure(String msg, Throwable throwable);

    void onProgressUpdate(String url, int progress);
}
