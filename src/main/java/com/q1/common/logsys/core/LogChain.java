package com.q1.common.logsys.core;

import com.q1.common.logsys.entity.DeveloperConfig;
import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.interceptor.LogInterceptor;

import java.util.List;

/**
 * Runs one LogRequest through a list of interceptors, in order. Each proceed() hands the request
 * to the next loggable interceptor; the end of the list gives true.
 */
public class LogChain implements LogInterceptor.Chain {

    private final List<LogInterceptor> interceptors;
    private final LogRequest logRequest;
    private final DeveloperConfig logConfig;
    private int index;
    private LogInterceptor current;

    public LogChain(List<LogInterceptor> interceptors, LogRequest logRequest, DeveloperConfig logConfig) {
        this.interceptors = interceptors;
        this.logRequest = logRequest;
        this.logConfig = logConfig;
    }

    @Override
    public LogRequest getLogInfo() {
        return logRequest;
    }

    @Override
    public DeveloperConfig getLogConfig() {
        return logConfig;
    }

    @Override
    public boolean proceed() {
        if (current != null && current.isChainEnding()) {
            return true;
        }
        while (index < interceptors.size()) {
            LogInterceptor next = interceptors.get(index++);
            if (!next.isLoggable()) {
                continue;
            }
            current = next;
            return next.log(this);
        }
        return true;
    }
}
