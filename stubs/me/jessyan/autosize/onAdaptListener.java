/*
 * Stand-in for AndroidAutoSize (onAdaptListener): told before and after each Activity is adapted.
 */
package me.jessyan.autosize;

import android.app.Activity;

public interface onAdaptListener {
    void onAdaptBefore(Object target, Activity activity);

    void onAdaptAfter(Object target, Activity activity);
}
