package com.q1.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide holder of the Application context, of the game's main Activity and of the Activity
 * on top (the last one created or resumed that is not destroyed), kept by lifecycle callbacks.
 */
public final class Q1ContextWrapper {

    private static volatile Application sApplication;
    private static volatile WeakReference<Activity> sMainActivity;
    private static final List<WeakReference<Activity>> sActivities = new ArrayList<>();

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            moveToTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
            moveToTop(activity);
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
            remove(activity);
        }
    };

    private Q1ContextWrapper() {
    }

    /**
     * Keeps the application and starts following its activities; later calls do nothing.
     */
    public static synchronized void init(Application application) {
        if (application == null || sApplication == application) {
            return;
        }
        if (sApplication != null) {
            sApplication.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        sApplication = application;
        application.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /**
     * The Application (null before init).
     */
    public static Context getContext() {
        return sApplication;
    }

    /**
     * The top Activity that is not finishing; while the only ones left are finishing (one has
     * finished and the one it started is not created yet), the top of those; else the main one.
     */
    public static Activity getTopActivity() {
        Activity finishing = null;
        synchronized (sActivities) {
            for (int i = sActivities.size() - 1; i >= 0; i--) {
                Activity activity = sActivities.get(i).get();
                if (activity != null && !activity.isFinishing()) {
                    return activity;
                }
                if (finishing == null) {
                    finishing = activity;
                }
            }
        }
        return finishing != null ? finishing : getMainActivity();
    }

    public static Activity getMainActivity() {
        WeakReference<Activity> reference = sMainActivity;
        return reference == null ? null : reference.get();
    }

    public static void setMainActivity(Activity activity) {
        sMainActivity = activity == null ? null : new WeakReference<>(activity);
        if (activity != null) {
            init(activity.getApplication());
        }
    }

    private static void moveToTop(Activity activity) {
        synchronized (sActivities) {
            removeLocked(activity);
            sActivities.add(new WeakReference<>(activity));
        }
    }

    private static void remove(Activity activity) {
        synchronized (sActivities) {
            removeLocked(activity);
        }
    }

    private static void removeLocked(Activity activity) {
        for (int i = sActivities.size() - 1; i >= 0; i--) {
            Activity item = sActivities.get(i).get();
            if (item == null || item == activity) {
                sActivities.remove(i);
            }
        }
    }
}
