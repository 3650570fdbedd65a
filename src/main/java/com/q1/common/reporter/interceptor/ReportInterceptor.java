package com.q1.common.reporter.interceptor;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.thread.wheel.ThreadPoolType;

/**
 * One step of the report pipeline. It runs for the requests of its platform, on the thread pool
 * getThread() names, and either returns chain.proceed(request) or a response of its own (a
 * negative code drops the request).
 */
public interface ReportInterceptor {

    /**
     * The pool an interceptor runs on unless it names another.
     */
    ThreadPoolType DEFAULT_THREAD = ThreadPoolType.IO;

    ReportResponse intercept(Chain chain) throws RuntimeException;

    ReportTarget.Platform targetPlatform();

    default ThreadPoolType getThread() {
        return DEFAULT_THREAD;
    }

    interface Chain {
        ReportRequest request();

        ReportResponse proceed(ReportRequest request);
    }
}
