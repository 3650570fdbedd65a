/*
 * Gives BCCommonStrategy the BC_USER target for event-driven user data and its upload URL, which
 * is built by Router.makeUrl from LOG_LOGIN_V2. This is the same target that
 * FormatCheckInterceptor sends its "reportError" events to.
 */
package com.q1.sdk.common.report.strategy.bc;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.strategy.BCCommonStrategy;
import com.q1.sdk.common.http.Router;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 用户数据上报
 * 根据事件数据上报
 */
public class BCUserReportStrategy extends BCCommonStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.BC_USER;
    }

    @Override
    public String getUrl() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1029, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return Router.makeUrl(Router.Cmd.LOG_LOGIN_V2);
    }
}
