/*
 * One eagerly built instance owns a single ConfigBean, so every caller, GlobalConfig included,
 * reads and changes the same switches.
 */
package com.q1.sdk.apm.core;

import com.q1.sdk.apm.config.ConfigBean;

/** Holds the APM's switches (crash capture, block detection). */
public class LogRepository {
    private static final LogRepository INSTANCE = new LogRepository();
    private final ConfigBean logConfig = new ConfigBean();

    private LogRepository() {
    }

    public static LogRepository getInstance() {
        return INSTANCE;
    }

    public ConfigBean getLogConfig() {
        return logConfig;
    }
}
