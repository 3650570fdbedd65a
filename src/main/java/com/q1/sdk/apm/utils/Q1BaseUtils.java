package com.q1.sdk.apm.utils;

import com.q1.sdk.apm.report.ReportDataManager;

public class Q1BaseUtils {
    /** Whether the SDK runs as the overseas edition (the isOverSea given at init). */
    public static boolean isOverSea() {
        Object overSea = ReportDataManager.getInstance().getData("isOverSea");
        return overSea instanceof Boolean && (Boolean) overSea;
    }
}
