package com.q1.common.net.httpconnection.callback;

/**
 * Result of a download, called on the main thread; progress is in percent.
 */
public interface DownloadCallback {

    void onSuccess();

    void onFailure(Throwable throwable);

    void onProgressUpdate(int progress);
}
