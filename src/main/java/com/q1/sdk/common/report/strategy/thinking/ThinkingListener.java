package com.q1.sdk.common.report.strategy.thinking;

/**
 * Told when the analytics SDK instance of a strategy has been initialised.
 */
public interface ThinkingListener {

    void onInitSuc();
}
