/*
 * Reports plain log requests as the "log" action, with a log_detail extra made of the tag list and
 * the message. log skips requests with no stack trace, or whose trace mentions ReportCall. It then
 * routes the rest through reportSdkEvent with the default targets BC_START and THINKING_SDK. The
 * default send in reportLog additionally requires the configured report level. A whitelist send
 * goes to the given targets without that level check.
 */
package com.q1.common.logsys.interceptor.report;

import android.text.TextUtils;

import com.q1.common.logsys.entity.DeveloperConfig;
import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.interceptor.LogInterceptor;
import com.q1.common.reporter.ReportApi;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.core.ReportCall;

import java.util.Arrays;
import java.util.HashSet;

public class LogEventReport extends BaseLogReport {

    /**
     * reportSdkEvent checks for this action name so that log events stay subject to its filters
     * even when no whitelist exists.
     */
    public static final String LOG_EVENT = "log";

    // 日志默认上报此范围
    private static final ReportTarget[] LOG_EVENT_REPORT_TARGET = {ReportTarget.BC_START, ReportTarget.THINKING_SDK};

    public LogEventReport(LogInterceptor.Chain chain) {
        super(chain);
    }

    @Override
    public void doReport() {
        reportLog(this.logRequest, this.logConfig);
    }

    @Override
    public void doReportFromBlackWhiteList(ReportTarget[] reportTargets) {
        // Unlike reportLog, this path has no report-level check, and the whitelist targets replace
        // the defaults.
        HashSet<Q1Tag> tags = logRequest.getTags();
        String logTag = Arrays.toString(tags.toArray());
        String message = logRequest.getMessage();

        ReportApi.action(LOG_EVENT)
                .ext("log_detail", logTag + "," + message).target(reportTargets).track();
    }

    @Override
    public void log() {
        String stackTrace = logRequest.getStackTrace();
        // 忽略没有调用栈或由上报模块自身产生的日志
        if (TextUtils.isEmpty(stackTrace) || stackTrace.contains(ReportCall.class.getName())) {
            return;
        }
        // 是否上报由 reportSdkEvent 判断
        reportSdkEvent(LOG_EVENT, logConfig, LOG_EVENT_REPORT_TARGET, logRequest);
    }

    /**
     * 按上报等级上报日志
     */
    private void reportLog(LogRequest logRequest, DeveloperConfig logConfig) {

        // 低于上报等级的日志不上报
        if (logConfig.getReportLevel() > logRequest.getLogLevel()) {
            // Example: with a report level of 4, a level-3 log returns here, while a level-4 or
            // higher log is sent.
            return;
        }

        HashSet<Q1Tag> tags = logRequest.getTags();
        String logTag = Arrays.toString(tags.toArray());
        String message = logRequest.getMessage();

        ReportApi.action(LOG_EVENT)
                .ext("log_detail", logTag + "," + message)
                .target(LOG_EVENT_REPORT_TARGET)
                .track();
    }
}
