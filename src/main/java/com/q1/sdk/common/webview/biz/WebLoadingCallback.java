package com.q1.sdk.common.webview.biz;

/**
 * Told when the web view has finished loading its page.
 */
public interface WebLoadingCallback {

    void onPageFinished();
}
