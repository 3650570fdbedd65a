package com.q1.common.util;

/**
 * Small shared helpers.
 */
public class CommonUtils {

    /**
     * True when the bits of flag are set in mask, e.g. math(5, 4) is true and math(5, 2) false.
     */
    public static boolean math(int mask, int flag) {
        return flag != 0 && (mask & flag) == flag;
    }
}
