package com.q1.sdk.apm.utils;

public class BinaryUtils {
    /** Whether every bit of bit is set in flags. */
    public static boolean with(int flags, int bit) {
        return (flags & bit) == bit;
    }
}
