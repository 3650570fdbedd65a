/*
 * Holds one report event built through Builder, which gathers the action, params, ext and targets
 * and takes the time from TimeSync at build(). The constructor copies the maps and the target
 * list, so a Builder stays usable and later changes to it never reach a built request. The getters
 * hand out the request's own maps and list, so any holder can change them in place; copy() gives
 * another holder fresh maps to change.
 */
package com.q1.common.reporter.entity;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.TimeSync;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * One report event: the action, its params and ext values (both changed in place by the report
 * interceptors) and the targets it goes to. The create time is the server-corrected time of
 * building.
 */
public class ReportRequest {

    private final String action;
    private final HashMap<String, Object> paramsMaps;
    private final HashMap<String, Object> reportExtMaps;
    private final List<ReportTarget> reportTargets;
    private final long createTimeMillis;

    private ReportRequest(String action, Map<String, Object> params, Map<String, Object> ext,
                          Collection<ReportTarget> targets, long createTimeMillis) {
        this.action = action;
        // The HashMap copy takes only the mappings, so value objects stay shared with the source
        // map, and a mutable value changed through one request shows in its copies too.
        this.paramsMaps = new HashMap<>(params);
        this.reportExtMaps = new HashMap<>(ext);
        // Passing the targets through a LinkedHashSet drops repeats and keeps first-seen order, so
        // [A, B, A] becomes [A, B]. Builder already removes repeats, but copy() also comes through
        // here.
        this.reportTargets = new ArrayList<>(new LinkedHashSet<>(targets));
        this.createTimeMillis = createTimeMillis;
    }

    public String getAction() {
        return action;
    }

    public HashMap<String, Object> getParamsMaps() {
        return paramsMaps;
    }

    public HashMap<String, Object> getReportExtMaps() {
        return reportExtMaps;
    }

    /**
     * The targets, each once, in the order given.
     */
    public List<ReportTarget> getReportTargets() {
        return reportTargets;
    }

    public long getCreateTimeMillis() {
        return createTimeMillis;
    }

    /**
     * The create time as "yyyy-MM-dd HH:mm:ss".
     */
    public String getCreateTime() {
        // A new SimpleDateFormat is made on each call because that class cannot be shared across
        // threads. It formats in the device's default time zone, and Locale.US keeps the digits
        // ASCII.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(createTimeMillis));
    }

    /**
     * A copy with its own maps, for one platform's interceptors.
     */
    public ReportRequest copy() {
        // Passes the same createTimeMillis, so the copy reports the original's time rather than
        // the time of copying.
        return new ReportRequest(action, paramsMaps, reportExtMaps, reportTargets, createTimeMillis);
    }

    @Override
    public String toString() {
        return "ReportRequest{action='" + action + "', targets=" + reportTargets
                + ", params=" + paramsMaps + ", ext=" + reportExtMaps + '}';
    }

    public static class Builder {
        private String action;
        private final Map<String, Object> params = new HashMap<>();
        private final Map<String, Object> ext = new HashMap<>();
        private final Set<ReportTarget> targets = new LinkedHashSet<>();

        public Builder action(String action) {
            this.action = action;
            return this;
        }

        public Builder params(String key, Object value) {
            params.put(key, value);
            return this;
        }

        public Builder params(Map<String, ?> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public Builder ext(String key, Object value) {
            ext.put(key, value);
            return this;
        }

        public Builder ext(Map<String, ?> ext) {
            if (ext != null) {
                this.ext.putAll(ext);
            }
            return this;
        }

        public Builder target(ReportTarget... targets) {
            if (targets != null) {
                for (ReportTarget target : targets) {
                    if (target != null) {
                        this.targets.add(target);
                    }
                }
            }
            return this;
        }

        public Builder target(Collection<ReportTarget> targets) {
            if (targets != null) {
                // Goes through the array overload so that null elements of the collection are
                // skipped the same way.
                target(targets.toArray(new ReportTarget[0]));
            }
            return this;
        }

        public ReportRequest build() {
            // action may still be null here, since nothing checks it. Each build() reads the time
            // anew, so two builds from one Builder get different create times.
            return new ReportRequest(action, params, ext, targets, TimeSync.getInstance().currentTimeMillis());
        }
    }
}
