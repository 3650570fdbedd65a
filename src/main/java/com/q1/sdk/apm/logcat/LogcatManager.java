/*
 * A single daemon thread runs logcat for this process, parses each line and passes it to the
 * callback that is set at that moment. start creates that thread at most once. setCallback may be
 * called before or after start; lines read while no callback is set are dropped.
 */
package com.q1.sdk.apm.logcat;

import android.os.Process;

import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads this process's system log (logcat) on a thread of its own and hands every line to the
 * callback. The latest lines are kept in logBuffer, which a crash writes to a file.
 */
public class LogcatManager {
    /**
     * A shared static buffer sized 1000, read by crash handling such as XCrashHelper.
     */
    public static RingBuffer logBuffer = new RingBuffer(1000);

    /** "MM-dd HH:mm:ss.SSS  pid  tid L tag: message" (logcat -v threadtime). */
    private static final Pattern LINE = Pattern.compile(
            "^(\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d+)\\s+\\d+\\s+\\d+\\s+([VDIWEF])\\s+(.*?)\\s*:\\s(.*)$");

    /**
     * Not volatile; read copies it into a local so the null check and the call see the same value.
     */
    private static Callback sCallback;
    private static Thread sReader;

    public interface Callback {
        void onReceiveLog(LogcatInfo log);
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public static synchronized void start() {
        // sReader is never cleared, so start does nothing after the first call, even once the
        // reader thread has ended.
        if (sReader != null) {
            return;
        }
        sReader = new Thread(new Runnable() {
            @Override
            public void run() {
                read();
            }
        }, "apm-logcat");
        sReader.setDaemon(true);
        sReader.start();
    }

    private static void read() {
        java.lang.Process process;
        try {
            // --pid limits output to this process. Merging stderr makes logcat's own error text
            // arrive as ordinary lines, which parse keeps as content.
            process = new ProcessBuilder("logcat", "-v", "threadtime", "--pid=" + Process.myPid())
                    .redirectErrorStream(true).start();
        } catch (IOException e) {
            LogUtils.w(ApmTag.Q1_APM, "LogcatManager: logcat is not available: " + e.getMessage());
            return;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            // readLine blocks until logcat writes or exits, so the loop ends only when the stream
            // closes.
            while ((line = reader.readLine()) != null) {
                LogcatInfo info = parse(line);
                Callback callback = sCallback;
                if (info != null && callback != null) {
                    callback.onReceiveLog(info);
                }
            }
        } catch (IOException e) {
            LogUtils.w(ApmTag.Q1_APM, "LogcatManager: reading logcat stopped: " + e.getMessage());
        } finally {
            // Ends the logcat process whether reading finished normally or failed.
            process.destroy();
        }
    }

    static LogcatInfo parse(String line) {
        Matcher matcher = LINE.matcher(line);
        LogcatInfo info = new LogcatInfo();
        // E.g. "01-02 03:04:05.678  123  456 W Tag: msg" gives time "01-02 03:04:05.678", level
        // "W", tag "Tag", content "msg".
        if (matcher.matches()) {
            info.time = matcher.group(1);
            info.level = matcher.group(2);
            info.tag = matcher.group(3);
            info.content = matcher.group(4);
        } else if (line.startsWith("---------")) {
            return null;
        } else {
            // Lines that do not match, such as continuation lines, keep only their content, with
            // no time, level or tag.
            info.content = line;
        }
        return info;
    }
}
