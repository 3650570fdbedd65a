package com.q1.sdk.core;

/**
 * Told when the remote config fetched at init has come back (or failed), with the time the
 * fetch started.
 */
public interface IQ1SdkListener {

    void onGetConfigFinish(boolean success, long startTimestamp);
}
