package com.q1.sdk.apm.report;

import java.util.HashMap;
import java.util.Map;

/** The APM's base data (SDK version, region, uuid, domain, ids, switches) by name. */
public class ReportDataManager {
    private static final ReportDataManager INSTANCE = new ReportDataManager();
    private final Map<String, Object> baseData = new HashMap<>();

    private ReportDataManager() {
    }

    public static ReportDataManager getInstance() {
        return INSTANCE;
    }

    public synchronized void putBaseData(String key, Object value) {
        baseData.put(key, value);
    }

    public synchronized Object getData(String key) {
        return baseData.get(key);
    }

    /** A copy of every entry that has a value. */
    public synchronized Map<String, Object> getAll() {
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<String, Object> entry : baseData.entrySet()) {
            if (entry.getValue() != null) {
                copy.put(entry.getKey(), entry.getValue());
            }
        }
        return copy;
    }

    @Override
    public synchronized String toString() {
        return "ReportDataManager" + baseData;
    }
}
