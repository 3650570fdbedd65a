/*
 * Applies the base class's cloud-game hold to the BC platform, giving BC_USER as the target used
 * for the THINKING_SDK check and the log lines.
 */
package com.q1.sdk.common.report.interceptor.bc;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.report.interceptor.BaseCloudDispatchInterceptor;

import robust.ChangeQuickRedirect;

public class BCCloudDispatchInterceptor extends BaseCloudDispatchInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.BC;
    }

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.BC_USER;
    }
}
