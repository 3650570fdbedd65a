/*
 * Answers false for every interceptor passed in, so none is treated as ending the chain.
 */
package com.q1.common.logsys.interceptor;

public final class ChainEndingCheck {

    public static boolean isChainEnding(LogInterceptor logInterceptor) {
        return false;
    }
}
