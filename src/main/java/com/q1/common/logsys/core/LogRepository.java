package com.q1.common.logsys.core;

import com.q1.common.logsys.entity.DeveloperConfig;
import com.q1.common.util.NumericUtils;

import java.util.Random;

/**
 * Holds the log config (the developer config from the server, or a default one until it comes),
 * the local logcat level and the sampling numbers of log reporting.
 */
public class LogRepository {

    private static final int DEFAULT_LOGCAT_LEVEL = 4;
    private static final int FULL_PERCENT = 100;

    private volatile DeveloperConfig logConfig = new DeveloperConfig();
    private volatile int logcatLevel = DEFAULT_LOGCAT_LEVEL;
    /**
     * Drawn once per process from 1 to 100: this device reports when it is within the percent.
     */
    private final int randomReportPercent = new Random().nextInt(FULL_PERCENT) + 1;

    private LogRepository() {
    }

    private static final class Holder {
        private static final LogRepository INSTANCE = new LogRepository();
    }

    public static LogRepository getInstance() {
        return Holder.INSTANCE;
    }

    public DeveloperConfig getLogConfig() {
        return logConfig;
    }

    public void setLogConfig(DeveloperConfig logConfig) {
        if (logConfig != null) {
            this.logConfig = logConfig;
        }
    }

    /**
     * Logs at this level or above print to logcat whatever the server config says.
     */
    public int getLogcatLevel() {
        return logcatLevel;
    }

    public void setLogcatLevel(int logcatLevel) {
        this.logcatLevel = logcatLevel;
    }

    /**
     * The share of devices (0 to 100) that report logs, from the config's "reportPercent"; all of
     * them when it is not set.
     */
    public int getLogReportPercent() {
        Object percent = logConfig.getCustomParamsMap().get(DeveloperConfig.KEY_REPORT_PERCENT);
        if (percent == null) {
            return FULL_PERCENT;
        }
        return NumericUtils.parseInt(percent.toString(), FULL_PERCENT);
    }

    public int getRandomReportPercent() {
        return randomReportPercent;
    }
}
