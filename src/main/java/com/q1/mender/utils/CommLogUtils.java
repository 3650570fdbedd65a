/*
 * Builds one debug line from a response's url and code, adding params and error only when they are
 * non-null; a null response logs a warning instead.
 */
package com.q1.mender.utils;

import android.util.Log;

import com.q1.mender.http.entity.HttpResponse;

/** Logs the outcome of a request or download under the "Mender" tag. */
public class CommLogUtils {
    /**
     * This is the same tag as LogUtils, so both appear under one logcat filter.
     */
    private static final String TAG = "Mender";

    public static void logHttpResp(HttpResponse response) {
        if (response == null) {
            Log.w(TAG, "http response: null");
            return;
        }
        StringBuilder builder = new StringBuilder("http response: url=")
                .append(response.getUrl())
                .append(", code=")
                .append(response.getCode());
        if (response.getParams() != null) {
            builder.append(", params=").append(response.getParams());
        }
        if (response.getError() != null) {
            builder.append(", error=").append(response.getError());
        }
        Log.d(TAG, builder.toString());
    }
}
