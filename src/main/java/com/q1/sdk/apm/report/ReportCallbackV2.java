package com.q1.sdk.apm.report;

import com.q1.sdk.apm.bean.ReportBean;

/** The host's report channel: each APM event as a ReportBean. */
public interface ReportCallbackV2 {
    void apmReportEventV2(ReportBean reportBean);
}
