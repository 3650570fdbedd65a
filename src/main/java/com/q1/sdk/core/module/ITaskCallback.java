package com.q1.sdk.core.module;

/**
 * Told by an IRequiredTask when its run has ended.
 */
public interface ITaskCallback {

    void onFinish();
}
