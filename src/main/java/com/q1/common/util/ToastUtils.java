/*
 * Shows a short toast on the main thread, running it directly when already there and posting it
 * otherwise; without a context or text nothing is shown.
 */
package com.q1.common.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.q1.common.Q1ContextWrapper;

/**
 * Short toasts from any thread.
 */
public class ToastUtils {

    public static void makeText(final String text) {
        final Context context = Q1ContextWrapper.getContext();
        if (context == null || text == null) {
            return;
        }
        Runnable show = () -> Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show.run();
        } else {
            new Handler(Looper.getMainLooper()).post(show);
        }
    }
}
