package com.q1.sdk.apm.core;

/** Told when Q1ApmSDK.init has finished. */
public interface APMCallback {
    void onInitFinish();
}
