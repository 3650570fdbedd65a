package com.q1.common.util;

import com.q1.common.log.Logger;
import com.q1.common.logsys.entity.Q1Tag;

/**
 * Plain log facade: prints to logcat at or above the level of the Logger set by init() (warn and
 * error before it), and keeps the lines in that Logger's cache file. The tag is the Q1Tag name.
 */
public class CommLogUtils {

    private static volatile Logger sLogger = new Logger.Builder().build();

    public static void init(Logger.Builder builder) {
        if (builder != null) {
            sLogger = builder.build();
        }
    }

    public static void d(Q1Tag tag, String msg) {
        sLogger.log(2, nameOf(tag), msg);
    }

    public static void i(Q1Tag tag, String msg) {
        sLogger.log(3, nameOf(tag), msg);
    }

    public static void w(Q1Tag tag, String msg) {
        sLogger.log(4, nameOf(tag), msg);
    }

    private static String nameOf(Q1Tag tag) {
        return tag == null ? Q1Tag.Q1SDK_Android.name() : tag.name();
    }
}
