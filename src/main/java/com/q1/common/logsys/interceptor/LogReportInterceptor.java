/*
 * Hands the log request to a reporter chosen by its log type, ReportEventReport or LogEventReport.
 * That reporter decides itself whether and where the event is sent. The chain then proceeds
 * whatever the reporter did, so reporting never blocks later interceptors.
 */
package com.q1.common.logsys.interceptor;

import android.util.Log;

import com.q1.common.logsys.entity.LogType;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.interceptor.report.LogEventReport;
import com.q1.common.logsys.interceptor.report.ReportEventReport;

/**
 * 对日志上报，按 logType 分为两类：REPORT 由 ReportEventReport 上报，LOG 由 LogEventReport 上报
 *
 */
public class LogReportInterceptor implements LogInterceptor {

    @Override
    public boolean log(Chain chain) throws RuntimeException {

        LogType logType = chain.getLogInfo().getLogType();

        switch (logType) {

            case REPORT:
                // Each request gets a fresh reporter, which captures the chain's request and
                // config in its constructor.
                new ReportEventReport(chain).log();
                break;
            case LOG:
                new LogEventReport(chain).log();
                break;
            default:
                // Any other type is only logged as an error, and the chain still continues.
                Log.e(Q1Tag.Q1SDK_Android.name(), "未知logType：" + logType);
        }
        return chain.proceed();
    }

    @Override
    public boolean isLoggable() {
        return true;
    }

    @Override
    public boolean isChainEnding() {
        return ChainEndingCheck.isChainEnding(this);
    }
}
