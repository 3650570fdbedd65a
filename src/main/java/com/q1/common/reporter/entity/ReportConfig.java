/*
 * Describes the report pipeline; it is built once with ReportConfigBuilder and read by ReportCall
 * on each dispatch. Only debug and appKey can change after build, and they are volatile so a
 * change on one thread is seen by the report thread. The builder's lists are copied into
 * unmodifiable lists, so adding to a builder after build() leaves the built config as it was. The
 * order of addInterceptor calls is the order of the chain.
 */
package com.q1.common.reporter.entity;

import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.reporter.strategy.ReportStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The report pipeline set up by ReportApi.init: the interceptors (in order), the strategies that
 * send, the retry rule of a failed send and the app key, pid and API version of the BC reports.
 */
public class ReportConfig {

    /**
     * When true, ReportCall logs each successful send.
     */
    private volatile boolean debug;
    private volatile String appKey;
    private final String pid;
    private final int apiVersion;
    /**
     * Off unless set, in which case ReportCall fails a send after its first try.
     */
    private final boolean retry;
    /**
     * Extra sends after the first one. ReportCall tries at most retryCount + 1 times, so 0 means
     * no resend even with retry on.
     */
    private final int retryCount;
    /**
     * The wait before each resend; ReportCall treats a negative value as 0.
     */
    private final long retryIntervalMillis;
    private final boolean usingWhite;
    private final boolean usingBlack;
    private final List<ReportInterceptor> interceptors;
    private final List<ReportStrategy> reportStrategies;

    private ReportConfig(ReportConfigBuilder builder) {
        this.debug = builder.debug;
        this.appKey = builder.appKey;
        this.pid = builder.pid;
        this.apiVersion = builder.apiVersion;
        this.retry = builder.retry;
        this.retryCount = builder.retryCount;
        this.retryIntervalMillis = builder.retryIntervalMillis;
        this.usingWhite = builder.usingWhite;
        this.usingBlack = builder.usingBlack;
        // Copies are taken here, so the built config does not share the builder's lists.
        this.interceptors = Collections.unmodifiableList(new ArrayList<>(builder.interceptors));
        this.reportStrategies = Collections.unmodifiableList(new ArrayList<>(builder.strategies));
    }

    public boolean isDebug() {
        return debug;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getPid() {
        return pid;
    }

    public int getApiVersion() {
        return apiVersion;
    }

    public boolean isRetry() {
        return retry;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public long getRetryIntervalMillis() {
        return retryIntervalMillis;
    }

    public boolean isUsingWhite() {
        return usingWhite;
    }

    public boolean isUsingBlack() {
        return usingBlack;
    }

    public List<ReportInterceptor> getInterceptors() {
        return interceptors;
    }

    public List<ReportStrategy> getReportStrategies() {
        return reportStrategies;
    }

    public static class ReportConfigBuilder {
        /**
         * Every option starts at false, 0 or null; the retry values in ReportConstants are not
         * applied here and must be passed in.
         */
        private boolean debug;
        private String appKey;
        private String pid;
        private int apiVersion;
        private boolean retry;
        private int retryCount;
        private long retryIntervalMillis;
        private boolean usingWhite;
        private boolean usingBlack;
        private final List<ReportInterceptor> interceptors = new ArrayList<>();
        private final List<ReportStrategy> strategies = new ArrayList<>();

        public ReportConfigBuilder isDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public ReportConfigBuilder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public ReportConfigBuilder pid(String pid) {
            this.pid = pid;
            return this;
        }

        public ReportConfigBuilder apiVersion(int apiVersion) {
            this.apiVersion = apiVersion;
            return this;
        }

        public ReportConfigBuilder isRetry(boolean retry) {
            this.retry = retry;
            return this;
        }

        public ReportConfigBuilder retryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public ReportConfigBuilder retryIntervalMillis(long retryIntervalMillis) {
            this.retryIntervalMillis = retryIntervalMillis;
            return this;
        }

        public ReportConfigBuilder isUsingWhite(boolean usingWhite) {
            this.usingWhite = usingWhite;
            return this;
        }

        public ReportConfigBuilder isUsingBlack(boolean usingBlack) {
            this.usingBlack = usingBlack;
            return this;
        }

        public ReportConfigBuilder addInterceptor(ReportInterceptor interceptor) {
            // Null interceptors are skipped, so the chain never holds a null entry.
            if (interceptor != null) {
                interceptors.add(interceptor);
            }
            return this;
        }

        public ReportConfigBuilder addStrategies(ReportStrategy strategy) {
            if (strategy != null) {
                // Null strategies are skipped. ReportCall matches each strategy to a target, so
                // adding two strategies for one target sends that report twice.
                strategies.add(strategy);
            }
            return this;
        }

        public ReportConfig build() {
            // Each build() copies the lists, so one builder can make several configs that do not
            // share lists.
            return new ReportConfig(this);
        }
    }
}
