package com.q1.sdk.common.report.strategy.bc;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.strategy.BCCommonStrategy;
import com.q1.sdk.common.http.Router;

import patch.ChangeToken;
import patch.PatchDispatcher;
import patch.PatchResult;

/**
 * 启动日志上报
 */
public class BCStartReportStrategy extends BCCommonStrategy {
    public static ChangeToken changeQuickRedirect;

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.BC_START;
    }
    @Override
    public String getUrl() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{}, this, changeQuickRedirect, false, 1028, new Class[]{}, String.class);
        if (patchResult.hit) {
            return (String) patchResult.value;
        }
        // Start-up logs for BC_START are posted to the LOG_START_V2 route. A patch hit can return
        // a different URL instead.
        return Router.makeUrl(Router.Cmd.LOG_START_V2);
    }
}
