/*
 * Formats epoch milliseconds as local date and time, using a new formatter on each call.
 */
package com.q1.sdk.apm.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {
    /** e.g. "2024-01-31 13:45:10". */
    public static String getDate(long timeMillis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(timeMillis));
    }
}
