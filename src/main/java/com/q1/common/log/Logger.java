/*
 * Builder collects the settings (level 4, at most 10000 cache lines and no disk cache by default),
 * and build() copies them into a Logger that never changes them. log() drops lines below the
 * level, prints the rest to logcat through priorityOf, and, when the disk cache is on and a path
 * is set, hands them to writeToCache. writeToCache trims the file with readLines and write, then
 * appends a timestamped line. It is synchronized, so one thread at a time touches the file and the
 * cachedLines counter.
 */
package com.q1.common.log;

import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A logger that prints lines at or above its level (1 verbose to 5 error) to logcat and, when
 * asked, also keeps them in a cache file of at most maxCacheLine lines (the oldest half goes when
 * it is full).
 */
public class Logger {

    private final boolean needDiskCache;
    private final String cacheFilePath;
    private final int maxCacheLine;
    private final int level;
    /**
     * A value of -1 means the file has not been counted yet. The first cache write reads the file
     * to set it, and after that each write here updates it, so the file is not read again just to
     * count.
     */
    private int cachedLines = -1;

    private Logger(Builder builder) {
        this.needDiskCache = builder.needDiskCache;
        this.cacheFilePath = builder.cacheFilePath;
        this.maxCacheLine = builder.maxCacheLine;
        this.level = builder.level;
    }

    public int getLevel() {
        return level;
    }

    public boolean isLoggable(int logLevel) {
        // Lower numbers are more verbose. With the default level 4, warnings (4) and errors (5)
        // pass, while info (3) does not.
        return logLevel >= level;
    }

    public void log(int logLevel, String tag, String msg) {
        if (!isLoggable(logLevel)) {
            return;
        }
        Log.println(priorityOf(logLevel), tag, msg == null ? "null" : msg);
        if (needDiskCache && cacheFilePath != null && !cacheFilePath.isEmpty()) {
            writeToCache(logLevel, tag, msg);
        }
    }

    private static int priorityOf(int logLevel) {
        switch (logLevel) {
            case 1:
                return Log.VERBOSE;
            case 2:
                return Log.DEBUG;
            case 3:
                return Log.INFO;
            case 4:
                return Log.WARN;
            // Any value outside 1 to 4, such as 0 or 6, prints as an error.
            default:
                return Log.ERROR;
        }
    }

    private synchronized void writeToCache(int logLevel, String tag, String msg) {
        File file = new File(cacheFilePath);
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            if (cachedLines < 0) {
                cachedLines = readLines(file).size();
            }
            if (maxCacheLine > 0 && cachedLines >= maxCacheLine) {
                List<String> lines = readLines(file);
                List<String> kept = lines.subList(Math.max(0, lines.size() - maxCacheLine / 2), lines.size());
                write(file, kept, false);
                cachedLines = kept.size();
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
            List<String> line = new ArrayList<>();
            // Newlines in the message become spaces, so each log takes exactly one file line and
            // the line count stays right. A null msg is written as "null".
            line.add(time + " " + logLevel + "/" + tag + ": " + String.valueOf(msg).replace('\n', ' '));
            write(file, line, true);
            cachedLines++;
        } catch (Exception e) {
            Log.w("Q1SDK_Logger", "log cache write failed: " + e);
        }
    }

    private static List<String> readLines(File file) throws Exception {
        List<String> lines = new ArrayList<>();
        if (!file.exists()) {
            return lines;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        }
        return lines;
    }

    private static void write(File file, List<String> lines, boolean append) throws Exception {
        // With append false the file is truncated first (used when trimming); with true, the lines
        // are added at its end.
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), StandardCharsets.UTF_8)) {
            for (String line : lines) {
                writer.write(line);
                writer.write('\n');
            }
        }
    }

    public static class Builder {
        private boolean needDiskCache;
        private String cacheFilePath;
        private int maxCacheLine = 10000;
        private int level = 4;

        public Builder needDiskCache(boolean needDiskCache) {
            this.needDiskCache = needDiskCache;
            return this;
        }

        public Builder cacheFilePath(String cacheFilePath) {
            this.cacheFilePath = cacheFilePath;
            return this;
        }

        public Builder maxCacheLine(int maxCacheLine) {
            this.maxCacheLine = maxCacheLine;
            return this;
        }

        public Builder level(int level) {
            this.level = level;
            return this;
        }

        public Logger build() {
            return new Logger(this);
        }
    }
}
