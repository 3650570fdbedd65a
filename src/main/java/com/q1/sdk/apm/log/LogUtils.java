/*
 * Every line first passes a level check against FilePropertiesManager for logcat. It is then,
 * separately, appended to a per-day file when debug logging is on. write2File uses the same append
 * path for named record files. All file writes go through one synchronized append, which creates
 * missing folders and swallows I/O errors.
 */
package com.q1.sdk.apm.log;

import android.content.Context;
import android.util.Log;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.apm.manager.FilePropertiesManager;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The APM's log. A line goes to logcat when its level (1 verbose .. 6 assert) reaches the
 * q1sdk_log_level of q1sdk.properties (nothing before that file is read), and also to the log
 * file of the day when the file turns debug_log on. Record files (crash_log, block_log) are
 * written under getDirPath()/data.
 */
public class LogUtils {
    /**
     * This numbering is not android.util.Log's priorities; it is compared only with getLogLevel.
     */
    private static final int DEBUG = 2;
    private static final int INFO = 3;
    private static final int WARN = 4;
    private static final int ERROR = 5;

    public static void d(ApmTag tag, String msg) {
        log(DEBUG, tag, msg);
    }

    public static void i(ApmTag tag, String msg) {
        log(INFO, tag, msg);
    }

    public static void w(ApmTag tag, String msg) {
        log(WARN, tag, msg);
    }

    public static void e(ApmTag tag, String msg) {
        log(ERROR, tag, msg);
    }

    private static void log(int level, ApmTag tag, String msg) {
        FilePropertiesManager properties = FilePropertiesManager.getInstance();
        // E.g. a configured level of 4 lets w (4) and e (5) through to logcat and drops d and i.
        if (level >= properties.getLogLevel()) {
            switch (level) {
                case DEBUG:
                    Log.d(tag.name(), msg);
                    break;
                case INFO:
                    Log.i(tag.name(), msg);
                    break;
                case WARN:
                    Log.w(tag.name(), msg);
                    break;
                // ERROR, and any other level, goes out as Log.e.
                default:
                    Log.e(tag.name(), msg);
                    break;
            }
        }
        // The file copy ignores the logcat threshold, so with debug_log on even lines below the
        // level are written.
        if (properties.debugLogOpen()) {
            String dir = getDirPath();
            if (dir != null) {
                // The day comes from the device clock, so a new log file starts at local midnight.
                String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
                append(new File(dir + File.separator + "log" + File.separator + "apm_" + day + ".txt"),
                        time() + " " + tag.name() + ": " + msg + "\n");
            }
        }
    }

    /** The APM's own folder, files/q1_apm; null before there is a context. */
    public static String getDirPath() {
        Context context = Q1ContextWrapper.getContext();
        if (context == null) {
            return null;
        }
        return context.getFilesDir().getAbsolutePath() + File.separator + "q1_apm";
    }

    /** Appends a titled record to data/&lt;name&gt;/&lt;name&gt;_&lt;day&gt;.txt. */
    public static void write2File(String name, String title, String body) {
        String dir = getDirPath();
        if (dir == null) {
            return;
        }
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        // E.g. name "block_log" gives q1_apm/data/block_log/block_log_<day>.txt.
        File file = new File(dir + File.separator + "data" + File.separator + name + File.separator + name + "_" + day + ".txt");
        append(file, time() + " " + title + "\n" + body + "\n");
    }

    /**
     * A new SimpleDateFormat each call, since one instance must not be shared across threads.
     */
    private static String time() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
    }

    /**
     * Synchronized so lines from different threads do not interleave within a file. The mkdirs
     * result is not checked; a failed folder shows up as the IOException below.
     */
    private static synchronized void append(File file, String text) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(text);
        } catch (IOException e) {
            // Goes straight to android Log rather than through log(), which could call append
            // again for the same failing file.
            Log.w(ApmTag.Q1_APM.name(), "write " + file + " failed: " + e.getMessage());
        }
    }
}
