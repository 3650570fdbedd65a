package com.q1.common.reporter.utils;

import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.entity.ReportConfig;

/**
 * Keys of the app-log (BC report) endpoints.
 */
public final class RouterUtils {

    private RouterUtils() {
    }

    /**
     * The key that signs app-log requests: the app key of the report config ("" before
     * ReportApi.init).
     */
    public static String appLogKey() {
        ReportConfig config = ReportRepository.getInstance().getConfig();
        if (config == null || config.getAppKey() == null) {
            return "";
        }
        return config.getAppKey();
    }
}
