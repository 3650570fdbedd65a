/*
 * Starts Tencent Matrix monitoring for the application with one trace plugin, a dynamic config
 * that overrides a few keys with fixed values, and a listener that forwards ANR and frame-drop
 * issues to MatrixReporter. initMatrix adds the listener and plugin to a Matrix.Builder, passes
 * the built instance to Matrix.init, and starts the trace plugin only after that. The config
 * answers lookups by comparing the requested key with MatrixEnum and ExptEnum constant names, and
 * returns the caller's default for every other key. Reported issues reach the listener, which
 * picks a MatrixReporter method from the issue tag and detail.
 */
package com.q1.sdk.apm.matrix;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.matrix.config.MatrixEnum;
import com.q1.sdk.apm.matrix.helper.MatrixHelper;
import com.tencent.matrix.Matrix;
import com.tencent.matrix.plugin.DefaultPluginListener;
import com.tencent.matrix.report.Issue;
import com.tencent.matrix.trace.TracePlugin;
import com.tencent.mrs.plugin.IDynamicConfig;

import java.util.concurrent.TimeUnit;

public class MatrixInitHelper {
    /**
     * The steps run in a fixed order: build, then Matrix.init, then tracePlugin.start, so the
     * plugin is started only once Matrix holds it. If the listener class cannot be loaded,
     * Class.forName throws ClassNotFoundException before anything is built. The stack trace is
     * printed and monitoring stays off without the exception reaching the caller.
     */
    public static void initMatrix(Application application){
        try {
            Class.forName("com.tencent.matrix.plugin.DefaultPluginListener");
            Matrix.Builder builder = new Matrix.Builder(application);
            builder.pluginListener(getMatrixListener(application));
            final IDynamicConfig dynamicConfig = getDynamicConfig();
            final TracePlugin tracePlugin = new MatrixHelper().configureTracePlugin(application,dynamicConfig);
            builder.plugin(tracePlugin);
            Matrix.init(builder.build());
            tracePlugin.start();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取默认的动态配置信息
     */
    private static IDynamicConfig getDynamicConfig() {
        // Each overload returns defValue for a null or empty key, since TextUtils.isEmpty covers
        // both. The float and boolean lookups always return defValue whatever the key.
        return new IDynamicConfig() {
            @Override
            public float get(String key, float defValue) {
                return defValue;
            }

            @Override
            public int get(String key, int defValue) {
                if (TextUtils.isEmpty(key)) {
                    return defValue;
                } else {
                    // An enum constant's name() is its identifier, so these guards always take the
                    // constant name, and keys match only by exact, case-sensitive string equality.
                    String string_Expt_matrix_resource_max_detect_times = "";
                    if (!TextUtils.isEmpty(MatrixEnum.clicfg_matrix_resource_max_detect_times.name())) {
                        string_Expt_matrix_resource_max_detect_times = MatrixEnum.clicfg_matrix_resource_max_detect_times.name();
                    }
                    String string_Expt_matrix_trace_fps_report_threshold = "";
                    if (!TextUtils.isEmpty(MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name())) {
                        string_Expt_matrix_trace_fps_report_threshold = MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name();
                    }
                    String string_Expt_matrix_trace_fps_time_slice = "";
                    if (!TextUtils.isEmpty(MatrixEnum.clicfg_matrix_trace_fps_time_slice.name())) {
                        string_Expt_matrix_trace_fps_time_slice = MatrixEnum.clicfg_matrix_trace_fps_time_slice.name();
                    }
                    // Int lookups: the max-detect-times key yields 2 and logs the default it
                    // replaced, the FPS report threshold key yields 10000, and the FPS time slice
                    // key yields 12000. For example, a caller asking for max detect times with a
                    // default of 3 gets 2.
                    if (string_Expt_matrix_resource_max_detect_times.equals(key)){
                        int max_detect_times = 2;
                        LogUtils.i(ApmTag.Q1_APM_MATRIX,"key:"+key+", before change:"+defValue+", after change, value:"+max_detect_times);
                        return max_detect_times;
                    } else if (string_Expt_matrix_trace_fps_report_threshold.equals(key)) {
                        return 10000;
                    } else if (string_Expt_matrix_trace_fps_time_slice.equals(key)) {
                        return 12000;
                    } else {
                        return defValue;
                    }
                }
            }

            @Override
            public long get(String key, long defValue) {
                if (TextUtils.isEmpty(key)) {
                    return defValue;
                } else {
                    String string_Expt_matrix_trace_fps_report_threshold = "";
                    if (!TextUtils.isEmpty(MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name())) {
                        string_Expt_matrix_trace_fps_report_threshold = MatrixEnum.clicfg_matrix_trace_fps_report_threshold.name();
                    }
                    String string_Expt_matrix_resource_detect_interval_millis = "";
                    if (!TextUtils.isEmpty(MatrixEnum.clicfg_matrix_resource_detect_interval_millis.name())) {
                        string_Expt_matrix_resource_detect_interval_millis = MatrixEnum.clicfg_matrix_resource_detect_interval_millis.name();
                    }
                    // Long lookups: the FPS report threshold key gives 10000, and the resource
                    // detect interval key gives 2000, which is logged together with the default it
                    // replaced.
                    if (string_Expt_matrix_trace_fps_report_threshold.equals(key)) {
                        return 10000;
                    }else if (string_Expt_matrix_resource_detect_interval_millis.equals(key)) {
                        long interval_millis = 2000;
                        LogUtils.i(ApmTag.Q1_APM_MATRIX,key+", before change:"+defValue+", after change, value:"+interval_millis);
                        return interval_millis;
                    } else {
                        return defValue;
                    }
                }
            }

            @Override
            public String get(String key, String defValue) {
                if (TextUtils.isEmpty(key)) {
                    return defValue;
                } else {
                    String string_Expt_matrix_resource_detect_interval_millis = "";
                    if (!TextUtils.isEmpty(ExptEnum.clicfg_matrix_resource_detect_interval_millis.name())) {
                        string_Expt_matrix_resource_detect_interval_millis = ExptEnum.clicfg_matrix_resource_detect_interval_millis.name();
                    }
                    String string_Expt_matrix_resource_detect_interval_millis_bg = "";
                    if (!TextUtils.isEmpty(ExptEnum.clicfg_matrix_resource_detect_interval_millis_bg.name())) {
                        string_Expt_matrix_resource_detect_interval_millis_bg = ExptEnum.clicfg_matrix_resource_detect_interval_millis_bg.name();
                    }
                    String string_Expt_matrix_resource_max_detect_times = "";
                    if (!TextUtils.isEmpty(ExptEnum.clicfg_matrix_resource_max_detect_times.name())) {
                        string_Expt_matrix_resource_max_detect_times = ExptEnum.clicfg_matrix_resource_max_detect_times.name();
                    }
                    // Both the foreground and background detect interval keys return
                    // TimeUnit.SECONDS.toMillis(5) as text, that is "5000". The max-detect-times
                    // key returns "3" here while the int overload returns 2, so the value depends
                    // on which overload Matrix calls.
                    if (string_Expt_matrix_resource_detect_interval_millis.equals(key) || string_Expt_matrix_resource_detect_interval_millis_bg.equals(key)) {
                        LogUtils.d(ApmTag.Q1_APM_MATRIX,"Matrix.ActivityRefWatcher: clicfg_matrix_resource_detect_interval_millis 10s");
                        return String.valueOf(TimeUnit.SECONDS.toMillis(5L));
                    } else if (string_Expt_matrix_resource_max_detect_times.equals(key)) {
                        LogUtils.d(ApmTag.Q1_APM_MATRIX,"Matrix.ActivityRefWatcher: clicfg_matrix_resource_max_detect_times 5");
                        return String.valueOf(3);
                    } else {
                        return defValue;
                    }
                }
            }

            @Override
            public boolean get(String key, boolean defValue) {
                return defValue;
            }
        };
    }

    private static DefaultPluginListener getMatrixListener(Context context){
        return new DefaultPluginListener(context){
            @Override
            public void onReportIssue(Issue issue) {
                // super.onReportIssue runs first, so the default listener handling still happens
                // before the issue is routed.
                super.onReportIssue(issue);
                LogUtils.w(ApmTag.Q1_APM_MATRIX,issue.toString());
                // Tags other than the two below are only logged. Switching on a String needs a
                // non-null tag, otherwise a NullPointerException is thrown.
                switch (issue.getTag()) {
                    case "Trace_EvilMethod":
                        // optString gives an empty string when detail is absent, which matches no
                        // case, so such evil-method issues are only logged.
                        switch (issue.getContent().optString("detail")) {
                            case "ANR":
                                MatrixReporter.reportAnr(issue.getContent());
                                break;
                            case "SIGNAL_ANR":
                                MatrixReporter.reportSignalANR(issue.getContent());
                                break;
                        }
                        break;
                    case "Trace_FPS":
                        MatrixReporter.reportFpsEvent(issue);
                        break;
                }
            }
        };
    }
}
