/*
 * Process-wide holder of the current ReportConfig, created lazily through Holder.
 */
package com.q1.common.reporter;

import com.q1.common.reporter.entity.ReportConfig;

/**
 * Holds the pipeline config set by ReportApi.init (null before it).
 */
public class ReportRepository {

    /**
     * Volatile, so the report thread sees a config set on another thread.
     */
    private volatile ReportConfig config;

    private ReportRepository() {
    }

    private static final class Holder {
        private static final ReportRepository INSTANCE = new ReportRepository();
    }

    public static ReportRepository getInstance() {
        return Holder.INSTANCE;
    }

    public ReportConfig getConfig() {
        return config;
    }

    /**
     * Package-private: only code in this package, such as ReportApi.init, sets it.
     */
    void setConfig(ReportConfig config) {
        this.config = config;
    }
}
