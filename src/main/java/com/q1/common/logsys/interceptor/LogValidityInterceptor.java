/*
 * Stops invalid log requests before the rest of the chain. A REPORT request needs a report builder
 * and a report source. Any other request needs a non-empty message and a level from 1 to 6. Each
 * rejection logs an error under the Q1SDK_Android tag and returns false without calling proceed,
 * so no later interceptor runs.
 */
package com.q1.common.logsys.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.entity.LogType;
import com.q1.common.logsys.entity.Q1Tag;

import java.util.LinkedList;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * 日志有效性判断 1. 埋点日志必须包含 ReportRequest.Builder 和 reportFrom 2. 普通日志必须包含 message 且日志等级合法
 *
 */
public class LogValidityInterceptor implements LogInterceptor {

    // 日志打印轨迹记录
    private static final int maxRecordSize = 32;
    private static ConcurrentHashMap<String, LinkedList<Long>> stackTrackRecord = new ConcurrentHashMap<>(maxRecordSize);
    private static ConcurrentLinkedQueue<String> stackTrackQueen = new ConcurrentLinkedQueue<>();

    @Override
    public boolean log(Chain chain) throws RuntimeException {

        LogRequest logInfo = chain.getLogInfo();
        LogType logType = logInfo.getLogType();

        // Any type other than REPORT, including a null type, takes the plain-log checks, since
        // REPORT.equals(null) is false.
        if (LogType.REPORT.equals(logType)) {

            if (logInfo.getReportBuilder() == null) {
                Log.e(Q1Tag.Q1SDK_Android.name(), "埋点日志：ReportRequest.Builder为空");
                return false;
            }
            if (logInfo.getReportFrom() == null) {
                Log.e(Q1Tag.Q1SDK_Android.name(), "埋点日志：数据来源reportFrom为空");
                return false;
            }
        } else {

            if (TextUtils.isEmpty(logInfo.getMessage())) {
                Log.e(Q1Tag.Q1SDK_Android.name(), "普通日志：必须包含message");
                return false;
            }
            // Levels 1 to 6 inclusive are accepted. For example, 0 or 7 is rejected, while 6
            // passes here even though logcat prints nothing for it.
            if ((logInfo.getLogLevel() < 1) || (logInfo.getLogLevel() > 6)) {
                Log.e(Q1Tag.Q1SDK_Android.name(), "普通日志：日志等级不合法");
                return false;
            }
        }
        // Only a request that passes every check for its type reaches the next interceptor.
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
