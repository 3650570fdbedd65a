/*
 * Stand-in for Tencent Matrix (TracePlugin): the slow-method, ANR and frame-rate tracer. This
 * stand-in keeps its dynamic config and records that it was started; it traces nothing and reports
 * no issue.
 */
package com.tencent.matrix.trace;

import android.util.Log;

import com.tencent.mrs.plugin.IDynamicConfig;

public class TracePlugin {

    private final IDynamicConfig dynamicConfig;
    private volatile boolean started;

    public TracePlugin(IDynamicConfig dynamicConfig) {
        this.dynamicConfig = dynamicConfig;
    }

    public void start() {
        started = true;
        Log.i("Matrix.TracePlugin", "tracing is not available in this build; no issue will be reported");
    }
}
