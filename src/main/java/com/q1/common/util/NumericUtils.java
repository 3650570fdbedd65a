package com.q1.common.util;

/**
 * Number parsing with a fallback.
 */
public class NumericUtils {

    /**
     * The int value of the text (surrounding spaces allowed, "12.0" gives 12), or def when it is
     * null or not a number.
     */
    public static int parseInt(String text, int def) {
        if (text == null) {
            return def;
        }
        String value = text.trim();
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(value);
            } catch (NumberFormatException ignore) {
                return def;
            }
        }
    }
}
