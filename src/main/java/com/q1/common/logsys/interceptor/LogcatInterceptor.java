/*
 * Prints a log request to Android logcat when its level reaches either the chain config's logcat
 * level or the repository's. The chain always continues afterwards, printed or not. isLoggable
 * ties this interceptor to the repository config's open-log switch.
 */
package com.q1.common.logsys.interceptor;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.logsys.core.LogRepository;
import com.q1.common.logsys.entity.LogRequest;

import java.util.Arrays;

/**
 * 日志打印
 *
 */
public class LogcatInterceptor implements LogInterceptor {

    @Override
    public boolean log(Chain chain) throws RuntimeException {

        LogRequest logInfo = chain.getLogInfo();
        int chainLogcatLevel = chain.getLogConfig().getLogcatLevel();
        int logLevel = logInfo.getLogLevel();
        // Either threshold is enough. With a chain level of 5 and a repository level of 3, a
        // level-4 log is printed because 4 >= 3.
        if (logLevel >= chainLogcatLevel || logLevel >= LogRepository.getInstance().getLogcatLevel()) {
            logcat(logInfo);
        }
        return chain.proceed();
    }

    /**
     * 打印到控制台，日志等级 1~5 依次对应 v、d、i、w、e
     */
    private void logcat(LogRequest logInfo) {

        int logLevel = logInfo.getLogLevel();
        // The logcat tag is the whole tag set in Arrays.toString form, a bracketed comma-separated
        // list. The order follows the HashSet, so it is not fixed.
        String tagName = Arrays.toString(logInfo.getTags().toArray());
        String logMsg = logInfo.getLogFormat();

        // Falls back to the raw message when no formatted text was stored, for example when the
        // format interceptor did not run before this one.
        if (TextUtils.isEmpty(logMsg)) {
            logMsg = logInfo.getMessage();
        }
        switch (logLevel) {
            case 1:
                Log.v(tagName, logMsg);
                break;
            case 2:
                Log.d(tagName, logMsg);
                break;
            case 3:
                Log.i(tagName, logMsg);
                break;
            case 4:
                Log.w(tagName, logMsg);
                break;
            case 5:
                Log.e(tagName, logMsg);
                break;
            // Levels outside 1 to 5, such as 6, print nothing.
            default:
                break;
        }
    }

    @Override
    public boolean isLoggable() {
        return LogRepository.getInstance().getLogConfig().isOpenLog();
    }

    @Override
    public boolean isChainEnding() {
        return ChainEndingCheck.isChainEnding(this);
    }
}
