/*
 * Stand-in for the push module's result callback (see Q1Push).
 */
package com.q1.sdk.push.callback;

public interface PushResultCallback<T> {

    void onResult(T result);
}
