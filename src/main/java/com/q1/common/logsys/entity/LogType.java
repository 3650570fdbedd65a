package com.q1.common.logsys.entity;

/**
 * REPORT: an event built by Q1Logger.builder/report. LOG: a plain log line (v/d/i/w/e).
 */
public enum LogType {
    REPORT,
    LOG
}
