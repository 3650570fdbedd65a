package com.q1.sdk.apm.matrix.config;

/** Names of the Matrix settings that the dynamic config answers as numbers. */
public enum MatrixEnum {
    clicfg_matrix_trace_fps_report_threshold,
    clicfg_matrix_trace_fps_time_slice,
    clicfg_matrix_resource_max_detect_times,
    clicfg_matrix_resource_detect_interval_millis
}
