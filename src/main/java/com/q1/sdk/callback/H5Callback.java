package com.q1.sdk.callback;

/**
 * Events of an H5 game page: the page finished (closed) or asked to track an event.
 */
public interface H5Callback {

    void onFinish();

    void onTrackEvent(String action, String params);
}
