package com.q1.sdk.apm.matrix.helper;

import android.app.Application;

import com.tencent.matrix.trace.TracePlugin;
import com.tencent.mrs.plugin.IDynamicConfig;

public class MatrixHelper {
    /** Folder (under the app's external documents) where the trace plugin leaves ANR traces. */
    public static final String MATRIX_TRACE_DIR = "matrix_trace";

    public TracePlugin configureTracePlugin(Application application, IDynamicConfig dynamicConfig) {
        return new TracePlugin(dynamicConfig);
    }
}
