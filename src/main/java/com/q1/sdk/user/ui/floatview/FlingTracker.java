/*
 * Records one drag's speed in pixels per second and compares it against a fling threshold. Callers
 * pass each MotionEvent to addMovement, call computeVelocity, then read X and Y and compare them
 * with getFlingThreshold.
 */
package com.q1.sdk.user.ui.floatview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

/**
 * 记录一次拖动的速度（像素/秒），松手时据此判断是否甩向边缘
 */
public class FlingTracker {
    private final int maxVelocity;
    private final int flingThreshold;
    private VelocityTracker tracker;

    public FlingTracker(Context context) {
        ViewConfiguration configuration = ViewConfiguration.get(context);
        // Caps computed speeds so one jerky sample cannot report more than the system fling
        // maximum.
        maxVelocity = configuration.getScaledMaximumFlingVelocity();
        // 1000 dp/s 以上算作甩动
        flingThreshold = (int) (1000 * context.getResources().getDisplayMetrics().density);
    }

    public void addMovement(MotionEvent event) {
        if (tracker == null) {
            // Obtained on the first event, so the getters return 0 until a drag has fed any
            // movement.
            tracker = VelocityTracker.obtain();
        }
        tracker.addMovement(event);
    }

    public void computeVelocity() {
        if (tracker != null) {
            // Units of 1000 give pixels per second. Without this call the getters return stale or
            // zero values.
            tracker.computeCurrentVelocity(1000, maxVelocity);
        }
    }

    public float getVelocityX() {
        return tracker == null ? 0 : tracker.getXVelocity();
    }

    public float getVelocityY() {
        return tracker == null ? 0 : tracker.getYVelocity();
    }

    public int getFlingThreshold() {
        return flingThreshold;
    }

    public void clear() {
        if (tracker != null) {
            // Only the samples are reset; the same tracker object is kept for the next drag.
            tracker.clear();
        }
    }
}
