package com.q1.common.logsys.interceptor;

import com.q1.common.logsys.entity.DeveloperConfig;
import com.q1.common.logsys.entity.LogRequest;

/**
 * One step of the log chain. log() does its work and returns chain.proceed() to go on, or false
 * to stop the chain.
 */
public interface LogInterceptor {

    boolean log(Chain chain) throws RuntimeException;

    /**
     * False skips this interceptor; the chain goes on with the next one.
     */
    boolean isLoggable();

    /**
     * True ends the chain after this interceptor.
     */
    boolean isChainEnding();

    interface Chain {
        LogRequest getLogInfo();

        DeveloperConfig getLogConfig();

        boolean proceed();
    }
}
