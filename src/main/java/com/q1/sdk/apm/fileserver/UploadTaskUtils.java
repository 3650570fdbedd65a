package com.q1.sdk.apm.fileserver;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class UploadTaskUtils {
    /** The day of a time, e.g. "20240131": the key of the daily upload counters. */
    public static String getDayStr(long timeMillis) {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(timeMillis));
    }
}
