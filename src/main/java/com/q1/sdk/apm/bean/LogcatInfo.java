package com.q1.sdk.apm.bean;

/** One line of the system log as a reader passes it on. */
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
