/*
 * Stand-in for the Kuaishou channel reader (TurboHelper). The real one reads the ad channel
 * written into the installed APK; this build's APK carries none, so there is no channel (null).
 */
package com.kwai.monitor.payload;

import android.content.Context;

public final class TurboHelper {

    private TurboHelper() {
    }

    public static String getChannel(Context context) {
        return null;
    }
}
