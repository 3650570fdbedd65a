package com.q1.sdk.apm.report;

import java.util.Map;

/** The host's report channel (old form): the event as a map, its name under "action". */
public interface ReportCallback {
    void apmReportEvent(Map<String, Object> map);
}
