/*
 * Carries one log line or report event through the interceptor chain. It holds the kind, level,
 * message and tags, and for reports the source and the builder that made it. Both factories fall
 * back to a default tag when none is usable. The constructor records the calling thread's name and
 * a filtered stack at the moment of creation. ReportBuilder gathers the action, ordered targets,
 * params and ext, and report() turns it into a request. Every field but logFormat is final.
 */
package com.q1.common.logsys.entity;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.reporter.ReportTarget;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * One log line or one report event on its way through the LogInterceptor chain.
 */
public class LogRequest {

    private final LogType logType;
    private final int logLevel;
    private final String message;
    private final HashSet<Q1Tag> tags;
    private final String thread;
    private final String stackTrace;
    private final ReportFrom reportFrom;
    private final ReportBuilder reportBuilder;
    /**
     * The only mutable field; it starts null and is filled through setLogFormat after the request
     * is built.
     */
    private String logFormat;

    private LogRequest(LogType logType, int logLevel, String message, HashSet<Q1Tag> tags,
                       ReportFrom reportFrom, ReportBuilder reportBuilder) {
        this.logType = logType;
        this.logLevel = logLevel;
        this.message = message;
        this.tags = tags;
        this.reportFrom = reportFrom;
        this.reportBuilder = reportBuilder;
        // Read here, at construction, so the name and stack belong to the thread that made the
        // request, even if a later interceptor runs elsewhere.
        this.thread = Thread.currentThread().getName();
        this.stackTrace = callerStackTrace();
    }

    /**
     * A plain log line; level 1 to 5 is verbose, debug, info, warn, error.
     */
    public static LogRequest log(int logLevel, String message, Q1Tag... tags) {
        // Null arrays and null elements are skipped, and repeated tags collapse because this is a
        // set.
        HashSet<Q1Tag> tagSet = new HashSet<>();
        if (tags != null) {
            for (Q1Tag tag : tags) {
                if (tag != null) {
                    tagSet.add(tag);
                }
            }
        }
        // For example, log(3, "hi") or log(3, "hi", (Q1Tag) null) both end up tagged only with
        // Q1SDK_Android.
        if (tagSet.isEmpty()) {
            tagSet.add(Q1Tag.Q1SDK_Android);
        }
        return new LogRequest(LogType.LOG, logLevel, message, tagSet, null, null);
    }

    /**
     * A report event, logged at debug level with a one-line description.
     */
    public static LogRequest report(ReportBuilder builder) {
        // builder must not be null. The message and the tag copy are fixed now, so later builder
        // calls do not change them. The builder itself is kept, so its targets, params and ext are
        // read whenever the chain asks.
        return new LogRequest(LogType.REPORT, Q1Logger.LEVEL_DEBUG, builder.describe(),
                new HashSet<>(builder.tags), builder.reportFrom, builder);
    }

    /**
     * The caller's stack, one "at" line per frame, without the frames of the log system itself.
     */
    private static String callerStackTrace() {
        // The innermost frame is callerStackTrace itself, and the prefix check below drops it
        // along with every other log-system frame, wherever it sits in the stack.
        StackTraceElement[] elements = new Throwable().getStackTrace();
        StringBuilder sb = new StringBuilder();
        for (StackTraceElement element : elements) {
            String className = element.getClassName();
            if (className.startsWith("com.q1.common.logsys.")
                    || className.startsWith("com.q1.sdk.common.utils.log.Q1LogUtils")) {
                continue;
            }
            sb.append("at ").append(element).append('\n');
        }
        return sb.toString();
    }

    public LogType getLogType() {
        return logType;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns the set held by this request, not a copy.
     */
    public HashSet<Q1Tag> getTags() {
        return tags;
    }

    public String getThread() {
        return thread;
    }

    public String getStackTrace() {
        return stackTrace;
    }

    public ReportFrom getReportFrom() {
        return reportFrom;
    }

    public ReportBuilder getReportBuilder() {
        return reportBuilder;
    }

    public String getLogFormat() {
        return logFormat;
    }

    /**
     * Overwrites any earlier value; there is no check on the text.
     */
    public void setLogFormat(String logFormat) {
        this.logFormat = logFormat;
    }

    /**
     * Builds a report event: its action, the targets it goes to, its params and ext values.
     * track() sends it through Q1Logger.
     */
    public static class ReportBuilder {
        private final ReportFrom reportFrom;
        private final HashSet<Q1Tag> tags = new HashSet<>();
        /**
         * A LinkedHashSet keeps targets in the order they were first added and ignores repeats.
         */
        private final LinkedHashSet<ReportTarget> targets = new LinkedHashSet<>();
        private final Map<String, Object> params = new HashMap<>();
        private final Map<String, Object> ext = new HashMap<>();
        private String action;

        public ReportBuilder(ReportFrom reportFrom, Q1Tag... tags) {
            this.reportFrom = reportFrom;
            if (tags != null) {
                for (Q1Tag tag : tags) {
                    if (tag != null) {
                        this.tags.add(tag);
                    }
                }
            }
            // Same fallback rule as log(), but the default tag here is Q1_REPORT.
            if (this.tags.isEmpty()) {
                this.tags.add(Q1Tag.Q1_REPORT);
            }
        }

        public ReportBuilder action(String action) {
            this.action = action;
            return this;
        }

        public ReportBuilder target(ReportTarget... targets) {
            if (targets != null) {
                for (ReportTarget target : targets) {
                    if (target != null) {
                        this.targets.add(target);
                    }
                }
            }
            return this;
        }

        public ReportBuilder target(Collection<ReportTarget> targets) {
            if (targets != null) {
                // Goes through the varargs form, so null elements in the collection are skipped
                // there too.
                target(targets.toArray(new ReportTarget[0]));
            }
            return this;
        }

        /**
         * A later call with the same key replaces the earlier value.
         */
        public ReportBuilder params(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public ReportBuilder params(Map<String, ?> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public ReportBuilder ext(String key, Object value) {
            ext.put(key, value);
            return this;
        }

        public ReportBuilder ext(Map<String, ?> ext) {
            if (ext != null) {
                this.ext.putAll(ext);
            }
            return this;
        }

        /**
         * Sends the event through the log chain (validity, format, logcat, report).
         */
        public void track() {
            Q1Logger.track(this);
        }

        public String getAction() {
            return action;
        }

        public ReportTarget[] getTargets() {
            // Builds a new array on every call, so callers may change it without touching the
            // builder.
            return targets.toArray(new ReportTarget[0]);
        }

        public Map<String, Object> getParams() {
            // A read-only view, not a snapshot: later params calls still show through it.
            return Collections.unmodifiableMap(params);
        }

        public Map<String, Object> getExt() {
            return Collections.unmodifiableMap(ext);
        }

        /**
         * For example, action "login" with no targets, params or ext gives "report [login]
         * targets=[] params={} ext={}". A null action prints as [null].
         */
        String describe() {
            return "report [" + action + "] targets=" + Arrays.toString(getTargets())
                    + " params=" + params + " ext=" + ext;
        }
    }
}
