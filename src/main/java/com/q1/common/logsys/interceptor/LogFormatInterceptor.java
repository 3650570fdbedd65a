/*
 * Builds the bordered display text of a log request with DefaultBorderFormatter and stores it on
 * the request as its log format. The request then passes on down the chain, where
 * LogcatInterceptor prefers this text over the raw message.
 */
package com.q1.common.logsys.interceptor;

import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.formatter.DefaultBorderFormatter;

/**
 * 对日志格式化
 *
 */
public class LogFormatInterceptor implements LogInterceptor {
    @Override
    public boolean log(Chain chain) throws RuntimeException {

        LogRequest logInfo = chain.getLogInfo();

        DefaultBorderFormatter formatter = new DefaultBorderFormatter();
        // Below level 4 both stay null, so the formatter is given only the message to lay out.
        String thread = null;
        String stackTrace = null;

        // 等级不低于 4 的日志附带线程和调用栈
        if (logInfo.getLogLevel() >= 4) {
            thread = logInfo.getThread();
            stackTrace = logInfo.getStackTrace();
        }

        String formatMessage = formatter.format(thread, stackTrace, logInfo.getMessage());

        logInfo.setLogFormat(formatMessage);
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
