package com.q1.sdk.apm.utils;

public class AntiShakeHelper {
    /** True when the last accepted call was less than intervalMillis ago. */
    public static boolean isInvalidInvoke(long lastTimeMillis, long intervalMillis) {
        return System.currentTimeMillis() - lastTimeMillis < intervalMillis;
    }
}
