/*
 * Gives BCCommonStrategy the BC_START target for launch logs and the URL they are uploaded to.
 * getUrl builds that URL with Router.makeUrl from the LOG_START_V2 command, unless a registered
 * Robust patch returns its own string instead.
 */
package com.q1.sdk.common.report.strategy.bc;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.strategy.BCCommonStrategy;
import com.q1.sdk.common.http.Router;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 启动日志上报
 */
public class BCStartReportStrategy extends BCCommonStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.BC_START;
    }
    @Override
    public String getUrl() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1028, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return Router.makeUrl(Router.Cmd.LOG_START_V2);
    }
}
