package com.q1.common.logsys;

import android.util.Log;

import com.q1.common.logsys.core.LogChain;
import com.q1.common.logsys.core.LogRepository;
import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.logsys.interceptor.LogFilterInterceptor;
import com.q1.common.logsys.interceptor.LogFormatInterceptor;
import com.q1.common.logsys.interceptor.LogInterceptor;
import com.q1.common.logsys.interceptor.LogReportInterceptor;
import com.q1.common.logsys.interceptor.LogValidityInterceptor;
import com.q1.common.logsys.interceptor.LogcatInterceptor;
import com.q1.common.reporter.ReportTarget;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Logging and event facade of the SDK. Every call becomes a LogRequest that runs through the
 * interceptor chain: validity, format, logcat, then reporting. A plain log passes the tag filter
 * before it is reported as a "log" event; a report event is checked against the developer
 * config's white and black lists by ReportEventReport.
 */
public final class Q1Logger {

    public static final int LEVEL_VERBOSE = 1;
    public static final int LEVEL_DEBUG = 2;
    public static final int LEVEL_INFO = 3;
    public static final int LEVEL_WARN = 4;
    public static final int LEVEL_ERROR = 5;

    /**
     * The targets of Q1Logger.report: the SDK's own analytics.
     */
    private static final ReportTarget[] SDK_REPORT_TARGETS = {ReportTarget.THINKING_SDK};

    private static final List<LogInterceptor> LOG_CHAIN = Collections.unmodifiableList(Arrays.asList(
            new LogValidityInterceptor(),
            new LogFormatInterceptor(),
            new LogcatInterceptor(),
            new LogFilterInterceptor(),
            new LogReportInterceptor()));

    private static final List<LogInterceptor> REPORT_CHAIN = Collections.unmodifiableList(Arrays.<LogInterceptor>asList(
            new LogValidityInterceptor(),
            new LogFormatInterceptor(),
            new LogcatInterceptor(),
            new LogReportInterceptor()));

    private Q1Logger() {
    }

    public static void v(String msg, Q1Tag... tags) {
        log(LEVEL_VERBOSE, msg, tags);
    }

    public static void d(String msg, Q1Tag... tags) {
        log(LEVEL_DEBUG, msg, tags);
    }

    public static void i(String msg, Q1Tag... tags) {
        log(LEVEL_INFO, msg, tags);
    }

    public static void w(String msg, Q1Tag... tags) {
        log(LEVEL_WARN, msg, tags);
    }

    public static void e(String msg, Q1Tag... tags) {
        log(LEVEL_ERROR, msg, tags);
    }

    /**
     * Starts a report event from the SDK or the game.
     */
    public static LogRequest.ReportBuilder builder(ReportFrom reportFrom, Q1Tag tag) {
        return new LogRequest.ReportBuilder(reportFrom, tag);
    }

    /**
     * Reports an SDK event with its params (may be null).
     */
    public static void report(String event, Map<String, ?> params, Q1Tag tag) {
        builder(ReportFrom.FROM_SDK, tag)
                .action(event)
                .params(params)
                .target(SDK_REPORT_TARGETS)
                .track();
    }

    /**
     * Logs at or above this level print to logcat.
     */
    public static void setLogcatLevel(int level) {
        LogRepository.getInstance().setLogcatLevel(level);
    }

    /**
     * Sends a built report event through the chain.
     */
    public static void track(LogRequest.ReportBuilder builder) {
        run(REPORT_CHAIN, LogRequest.report(builder));
    }

    private static void log(int level, String msg, Q1Tag... tags) {
        run(LOG_CHAIN, LogRequest.log(level, msg, tags));
    }

    private static void run(List<LogInterceptor> interceptors, LogRequest request) {
        try {
            new LogChain(interceptors, request, LogRepository.getInstance().getLogConfig()).proceed();
        } catch (RuntimeException e) {
            Log.e(Q1Tag.Q1SDK_Android.name(), "Q1Logger failed: " + e, e);
        }
    }
}
