/*
 * Looks for the reportOnlyBc key in a request's ext map and, when it is present, logs a warning
 * naming the action. On both paths the request goes on down the chain unchanged. The interceptor
 * is bound to the BC platform, and its thread comes from ThreadHelper.
 */
package com.q1.sdk.common.report.interceptor.bc;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.Map;

import threading.ThreadHelper;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BCParameterInterceptor implements ReportInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and not final, so existReportOnlyBcExt checks whatever key this field holds at call
     * time.
     */
    public static String reportOnlyBcExt = "reportOnlyBc";

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 1003,
                new Class[]{ReportInterceptor.Chain.class},
                ReportResponse.class);
        if (patch.isSupported) {
            return (ReportResponse) patch.result;
        }

        ReportRequest request = chain.request();
        //检查该事件是否 应该 上报 BC
        for (ReportTarget reportTarget : request.getReportTargets()) {
            if (reportTarget == ReportTarget.THINKING_SDK) {
                continue;
            } else if (reportTarget == ReportTarget.BC_START || reportTarget == ReportTarget.BC_USER) {
                //继续向下执行
                break;
            }
        }
        //检查该事件是否 不应该 上报数数
        if (existReportOnlyBcExt(request)) {
            // Logged once per request that carries the key, with the action name.
            Q1LogUtils.w(Q1Tag.Q1_REPORT, "当前事件只上报北辰，不上报数数，event=" + request.getAction());
            return chain.proceed(request);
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
     * 检查是否存在 仅上报 BC、不上报数数 的配置
     */
    private boolean existReportOnlyBcExt(ReportRequest request) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 1004,
                new Class[]{ReportRequest.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result);
        }
        // Only the key's presence counts: a key mapped to null or to false still gives true.
        Map<String, Object> maps = request.getReportExtMaps();
        return maps.containsKey(reportOnlyBcExt);
    }
}
