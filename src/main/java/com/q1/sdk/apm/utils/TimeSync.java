package com.q1.sdk.apm.utils;

/** The time the APM stamps its records with. */
public class TimeSync {
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
