package com.q1.sdk.plugin.utils;

import com.q1.common.Q1ContextWrapper;

/**
 * Short toast from any thread, on the application context (plugin-layer notices such as "no
 * plugin registered"), shown by com.q1.common.util.ToastUtils.
 */
public class ToastUtils {

    public static void show(final String msg) {
        if (Q1ContextWrapper.getContext() == null) {
            SDKLogUtils.w("ToastUtils.show() without a context: " + msg);
            return;
        }
        com.q1.common.util.ToastUtils.makeText(msg);
    }
}
