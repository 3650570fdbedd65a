package com.q1.sdk.apm.logcat;

/** One line of this process's system log (the same line the APM beans' LogcatInfo holds). */
public class LogcatInfo extends com.q1.sdk.apm.bean.LogcatInfo {
}
