package com.q1.sdk.plugin.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.q1.common.Q1ContextWrapper;

/**
 * Short toast from any thread, on the application context (plugin-layer notices such as "no
 * plugin registered").
 */
public class ToastUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void show(final String msg) {
        final Context context = Q1ContextWrapper.getContext();
        if (context == null) {
            SDKLogUtils.w("ToastUtils.show() without a context: " + msg);
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
