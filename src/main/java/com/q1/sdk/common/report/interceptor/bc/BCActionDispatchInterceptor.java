/*
 * Runs the BC event checks on any request bound for BC_START or BC_USER, then passes the original
 * request on. BcReportEventCheck receives a separate ReportRequest built from the original's
 * params, ext, action and targets, while the request taken from the chain is the one that
 * proceeds. Requests with no BC target go through untouched.
 */
package com.q1.sdk.common.report.interceptor.bc;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.report.BcReportEventCheck;

import threading.ThreadHelper;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BCActionDispatchInterceptor implements ReportInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 1001,
                new Class[]{ReportInterceptor.Chain.class},
                ReportResponse.class);
        if (patch.isSupported) {
            return (ReportResponse) patch.result;
        }
        ReportRequest request = chain.request();
        // The decision rests on the targets alone; the action is not consulted.
        if (isBcReport(request)) {
            ReportRequest checkRequest = new ReportRequest.Builder()
                    .params(request.getParamsMaps())
                    .ext(request.getReportExtMaps())
                    .action(request.getAction())
                    .target(request.getReportTargets())
                    .build();
            // 检查参数
            BcReportEventCheck.checkParams(checkRequest);
            // The request proceeds below whatever the checks find; only a RuntimeException thrown
            // by them would stop it.
            BcReportEventCheck.checkEvent(checkRequest);
        }
        return chain.proceed(request);
    }

    @Override
    public ThreadPoolType getThread() {
        return ThreadHelper.threadOf(this);
    }

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.BC;
    }

    /**
     * Returns true on the first BC_START or BC_USER target and false for an empty target
     * collection. For example, targets THINKING_SDK and BC_USER give true.
     */
    private boolean isBcReport(ReportRequest checkRequest) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{checkRequest}, this, changeQuickRedirect, false, 1002,
                new Class[]{ReportRequest.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result);
        }
        for (ReportTarget reportTarget : checkRequest.getReportTargets()) {
            //是否上报 BC
            if (reportTarget == ReportTarget.BC_START || reportTarget == ReportTarget.BC_USER) {
                return true;
            }
        }
        return false;
    }
}
