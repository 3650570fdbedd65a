/*
 * Stand-in for the hjq Logcat in-app log viewer, written from its one call (d_2.a(Context) when the
 * SDK starts its third-party tools). In a debuggable app it puts a small "Logcat" button on each
 * Activity; the button shows this process's last log lines (read with `logcat -d`) in a dialog.
 * In a release build it does nothing.
 */
package com.hjq.logcat;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Process;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class d_2 {

    private static final String BUTTON_TAG = "hjq_logcat_button";
    private static final int MAX_LINES = 500;
    private static boolean started;

    private d_2() {
    }

    public static synchronized void a(Context context) throws ClassNotFoundException {
        if (started || context == null) {
            return;
        }
        Context app = context.getApplicationContext();
        if (!(app instanceof Application) || (app.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) == 0) {
            return;
        }
        started = true;
        ((Application) app).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityResumed(Activity activity) {
                addButton(activity);
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    private static void addButton(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout) || content.findViewWithTag(BUTTON_TAG) != null) {
            return;
        }
        TextView button = new TextView(activity);
        button.setTag(BUTTON_TAG);
        button.setText("Logcat");
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(0x99000000);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(v -> showLog(activity));
        ((FrameLayout) content).addView(button, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    }

    private static void showLog(Activity activity) {
        new Thread(() -> {
            String log = readLog();
            activity.runOnUiThread(() -> {
                if (activity.isFinishing()) {
                    return;
                }
                TextView text = new TextView(activity);
                text.setTextSize(10);
                text.setTextIsSelectable(true);
                text.setText(log);
                ScrollView scroll = new ScrollView(activity);
                scroll.addView(text);
                scroll.post(() -> scroll.fullScroll(View.FOCUS_DOWN));
                new AlertDialog.Builder(activity).setTitle("Logcat").setView(scroll)
                        .setPositiveButton(android.R.string.ok, null).show();
            });
        }, "hjq-logcat").start();
    }

    private static String readLog() {
        StringBuilder out = new StringBuilder();
        try {
            java.lang.Process logcat = Runtime.getRuntime().exec(new String[]{
                    "logcat", "-d", "-v", "time", "--pid=" + Process.myPid(), "-t", String.valueOf(MAX_LINES)});
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(logcat.getInputStream()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    out.append(line).append('\n');
                }
            }
        } catch (Exception e) {
            out.append("cannot read the log: ").append(e);
        }
        return out.toString();
    }
}
