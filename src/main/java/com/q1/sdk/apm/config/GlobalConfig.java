package com.q1.sdk.apm.config;

import com.q1.sdk.apm.core.LogRepository;

public class GlobalConfig {
    /** The same switches that LogRepository holds. */
    public static ConfigBean getConfigBean() {
        return LogRepository.getInstance().getLogConfig();
    }
}
