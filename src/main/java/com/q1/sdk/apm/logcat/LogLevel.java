package com.q1.sdk.apm.logcat;

/**
 * The package public class representing different log levels
 * <p>
 */
final class LogLevel {

    /**
     * Single-letter tags, one per log priority.
     */
    static final String INFO = "I";
    static final String ERROR = "E";
    static final String DEBUG = "D";
    static final String WARN = "W";
    static final String VERBOSE = "V";

    public LogLevel() {}

}
