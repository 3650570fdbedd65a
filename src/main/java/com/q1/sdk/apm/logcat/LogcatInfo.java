package com.q1.sdk.apm.logcat;

/** One line of this process's system log. */
public class LogcatInfo {
    public String time;
    public String level;
    public String tag;
    public String content;

    @Override
    public String toString() {
        return time + " " + level + "/" + tag + ": " + content;
    }
}
