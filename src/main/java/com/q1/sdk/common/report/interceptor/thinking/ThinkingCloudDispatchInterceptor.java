/*
 * Ties the dispatch logic of BaseCloudDispatchInterceptor to the Thinking platform. It runs for
 * THINKING requests and names THINKING_SDK as the report target the base class dispatches to.
 */
package com.q1.sdk.common.report.interceptor.thinking;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.report.interceptor.BaseCloudDispatchInterceptor;

import robust.ChangeQuickRedirect;

/**
 * 日志分发拦截器-Thinking平台
 */
public class ThinkingCloudDispatchInterceptor extends BaseCloudDispatchInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.THINKING;
    }

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_SDK;
    }
}
