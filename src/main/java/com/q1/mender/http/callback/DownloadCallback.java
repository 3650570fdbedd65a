package com.q1.mender.http.callback;

/** Receives the outcome of one download: progress in percent, then success or failure. */
public interface DownloadCallback {
    void onSuccess();

    void onFailure(Throwable throwable);

    void onProgressUpdate(int progress);
}
