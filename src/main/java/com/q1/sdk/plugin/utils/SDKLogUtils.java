package com.q1.sdk.plugin.utils;

import android.util.Log;

/**
 * Log of the plugin layer (facade, plugin managers, callbacks) under one logcat tag.
 */
public class SDKLogUtils {
    private static final String TAG = "Q1SDK_PLUGIN";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
