/*
 * Points ThinkingApiStrategy's HTTP reporting at the game target, reading the app id from
 * Q1MetaUtils.thinkingAppId() on every event; an empty value makes requestApi log a warning and
 * skip the event.
 */
package com.q1.sdk.common.report.strategy.thinking;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ThinkingGameApiStrategy extends ThinkingApiStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_GAME;
    }

    @Override
    public String appId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1038, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return Q1MetaUtils.thinkingAppId();
    }
}
