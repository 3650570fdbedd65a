/*
 * Callback with no arguments and no result that signals completion.
 */
package com.q1.sdk.user.callback;

/**
 * 无参无返回回调
 */
public interface SimpleCallback {
    void onDone();
}
