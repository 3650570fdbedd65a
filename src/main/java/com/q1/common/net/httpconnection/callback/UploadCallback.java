package com.q1.common.net.httpconnection.callback;

/**
 * Result of an upload, called on the main thread; progress is in percent of the file sent.
 */
public interface UploadCallback<T> {

    void onStart();

    void onSuccess(T t);

    void onFailure(int code, Throwable throwable);

    void onFinish();

    void onProgressUpload(int progress);
}
