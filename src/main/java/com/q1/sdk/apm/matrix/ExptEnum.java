package com.q1.sdk.apm.matrix;

/** Names of the resource-canary settings that the dynamic config answers as text. */
public enum ExptEnum {
    clicfg_matrix_resource_detect_interval_millis,
    clicfg_matrix_resource_detect_interval_millis_bg,
    clicfg_matrix_resource_max_detect_times
}
