package com.q1.common.reporter;

import com.q1.common.reporter.core.ReportCall;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.common.reporter.entity.ReportRequest;

import java.util.Collection;
import java.util.Map;

/**
 * Entry of the report pipeline: init() sets the interceptors and strategies, action() builds a
 * request whose call runs the interceptors, then the strategies of its targets.
 */
public final class ReportApi {

    private ReportApi() {
    }

    /**
     * Sets (or replaces) the pipeline, then sends the calls made before it was set.
     */
    public static void init(ReportConfig config) {
        ReportRepository.getInstance().setConfig(config);
        ReportCall.flushPending();
    }

    public static Builder action(String action) {
        return new Builder().action(action);
    }

    public static class Builder {
        private final ReportRequest.Builder requestBuilder = new ReportRequest.Builder();

        public Builder action(String action) {
            requestBuilder.action(action);
            return this;
        }

        public Builder params(String key, Object value) {
            requestBuilder.params(key, value);
            return this;
        }

        public Builder params(Map<String, ?> params) {
            requestBuilder.params(params);
            return this;
        }

        public Builder ext(String key, Object value) {
            requestBuilder.ext(key, value);
            return this;
        }

        public Builder ext(Map<String, ?> ext) {
            requestBuilder.ext(ext);
            return this;
        }

        public Builder target(ReportTarget... targets) {
            requestBuilder.target(targets);
            return this;
        }

        public Builder target(Collection<ReportTarget> targets) {
            requestBuilder.target(targets);
            return this;
        }

        public ReportCall newCall() {
            return new ReportCall(requestBuilder.build());
        }

        public void track() {
            newCall().track();
        }
    }
}
