/*
 * Passes certain report actions on to the plugin layer before the request continues down the
 * reporter chain, and only for the BC platform. intercept reads the request's action. For
 * "create", "selectServer", "login" and "upgrade" it hands the action and the request's ext map to
 * the shared PluginManager. It then proceeds with the unchanged request, so the plugin call never
 * blocks or alters the upload.
 */
package com.q1.sdk.common.report.interceptor.channel;

import android.text.TextUtils;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.plugin.PluginManager;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 渠道拦截器
 */
public class ChannelReportInterceptor implements ReportInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.BC;
    }

    @Override
    public ThreadPoolType getThread() {
        return ReportInterceptor.super.getThread();
    }

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        // If a Robust patch is registered for this method, the patch's result is returned and the
        // body below is skipped.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 1019, new Class[]{Chain.class}, ReportResponse.class);
        if (patchResult.isSupported) {
            return (ReportResponse) patchResult.result;
        }
        ReportRequest request = chain.request();
        String action = request.getAction();
        // An empty or null action cannot match any case, so the request goes straight on.
        if (TextUtils.isEmpty(action)) {
            return chain.proceed(request);
        }
        // Any other action falls through without a plugin call.
        switch (action) {
            case "create":
            case "selectServer":
            case "login":
            case "upgrade":
                PluginManager.sharedInstance().report(action, request.getReportExtMaps());
                break;

        }

        return chain.proceed(request);
    }
}
