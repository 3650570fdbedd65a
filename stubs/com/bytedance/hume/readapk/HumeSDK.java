/*
 * Stand-in for the ByteDance Hume channel reader, written from the calls this project makes. The
 * real one reads the ad channel written into the installed APK; this build's APK carries none, so
 * there is no channel (null).
 */
package com.bytedance.hume.readapk;

import android.content.Context;

public final class HumeSDK {

    private HumeSDK() {
    }

    public static String getChannel(Context context) {
        return null;
    }

    public static String getVersion() {
        return "stand-in";
    }
}
