/*
 * Reports to the THINKING_SDK target through ThinkingApiStrategy. appId returns a fixed non-empty
 * literal, so requestApi never stops at its app id check.
 */
package com.q1.sdk.common.report.strategy.thinking;

import com.q1.common.reporter.ReportTarget;

import robust.ChangeQuickRedirect;

public class ThinkingSDKApiStrategy extends ThinkingApiStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_SDK;
    }

    @Override
    public String appId() {
        return "YOUR_THINKING_APP_ID";
    }
}
