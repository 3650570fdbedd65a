/*
 * Tells whether the running app is a debuggable build by reading the debuggable flag of its
 * ApplicationInfo. It returns false while no context is available.
 */
package com.q1.sdk.apm.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.q1.common.Q1ContextWrapper;

public class EnvironmentUtils {
    /** Whether the app is a debuggable build. */
    public static boolean isApkInDebug() {
        Context context = Q1ContextWrapper.getContext();
        if (context == null) {
            return false;
        }
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
