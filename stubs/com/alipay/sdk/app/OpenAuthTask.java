/*
 * Stand-in for the Alipay SDK (OpenAuthTask), written from the calls this project makes. Alipay is
 * not part of this build: an authorisation ends at once in the callback with a failure code (not
 * the success code 9000) and an empty extras bundle.
 */
package com.alipay.sdk.app;

import android.app.Activity;
import android.os.Bundle;

import java.util.Map;

public class OpenAuthTask {

    /** The code of the answer: Alipay authorisation is not available. */
    private static final int NOT_AVAILABLE = -1;

    public enum BizType {
        AccountAuth
    }

    /** The outcome of an authorisation. */
    public interface Callback {
        void onResult(int code, String message, Bundle extras);
    }

    private final Activity activity;

    public OpenAuthTask(Activity activity) {
        this.activity = activity;
    }

    public void execute(String scheme, BizType bizType, Map<String, String> params, Callback callback, boolean showLoading) {
        if (callback != null) {
            callback.onResult(NOT_AVAILABLE, "Alipay authorisation is not available in this build", new Bundle());
        }
    }
}
