/*
 * Registered as the app's activity lifecycle callbacks, it keeps weak references to each created
 * activity and a count of started ones. The start/stop count drives the AppInBackground flag. The
 * reference list lets finishAllActivity close whatever is still open, and entries are pruned when
 * an activity is destroyed. The list's own lock guards it.
 */
package com.q1.sdk.apm.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/** Tracks the app's activities: whether the app is in the background, and closing them all. */
public class LifeCyclerCallback implements Application.ActivityLifecycleCallbacks {
    /** True while no activity of the app is started. */
    public static boolean AppInBackground = false;

    /**
     * Weak references keep this list from holding activities in memory. Cleared references are
     * dropped on the next destroy callback.
     */
    private static final List<WeakReference<Activity>> ACTIVITIES = new ArrayList<>();
    private static int sStarted;

    /** Finishes every activity still open (before a crashed process ends). */
    public static void finishAllActivity() {
        // Live activities are copied out and the list is cleared under the lock. Finishing happens
        // afterwards, outside the lock.
        List<Activity> open = new ArrayList<>();
        synchronized (ACTIVITIES) {
            for (WeakReference<Activity> reference : ACTIVITIES) {
                Activity activity = reference.get();
                if (activity != null) {
                    open.add(activity);
                }
            }
            ACTIVITIES.clear();
        }
        for (Activity activity : open) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        synchronized (ACTIVITIES) {
            ACTIVITIES.add(new WeakReference<>(activity));
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        sStarted++;
        AppInBackground = false;
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching start (such as when callbacks are
        // registered after an activity started) cannot push the count below zero.
        sStarted = Math.max(0, sStarted - 1);
        AppInBackground = sStarted == 0;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        synchronized (ACTIVITIES) {
            Iterator<WeakReference<Activity>> iterator = ACTIVITIES.iterator();
            while (iterator.hasNext()) {
                Activity open = iterator.next().get();
                if (open == null || open == activity) {
                    iterator.remove();
                }
            }
        }
    }
}
