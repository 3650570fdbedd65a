/*
 * Interceptor for the Thinking platform whose intercept forwards each request down the chain
 * unchanged. Alongside it are two helpers. isBcReport tests a request's targets for THINKING_GAME.
 * getPublicProperties assembles a map of common game properties from the cached game config and
 * the GameDataManager singleton.
 */
package com.q1.sdk.common.report.interceptor.thinking;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.ParseUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 日志拦截器-Thinking平台
 */
public class ThinkingReportInterceptor implements ReportInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.THINKING;
    }

    @Override
    public ThreadPoolType getThread() {
        return ReportInterceptor.super.getThread();
    }

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 1025, new Class[]{Chain.class}, ReportResponse.class);
        if (patchResult.isSupported) {
            return (ReportResponse) patchResult.result;
        }
        // No fields are added or checked; the request goes on as received.
        ReportRequest request = chain.request();
        return chain.proceed(request);
    }

    private boolean isBcReport(ReportRequest request) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 1026, new Class[]{ReportRequest.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // Returns true at the first THINKING_GAME entry. An empty target list returns false.
        List<ReportTarget> reportTargetList = request.getReportTargets();
        for (ReportTarget reportTarget : reportTargetList) {
            if (reportTarget == ReportTarget.THINKING_GAME) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> getPublicProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1027, new Class[]{}, Map.class);
        if (patchResult.isSupported) {
            return (Map<String, Object>) patchResult.result;
        }
        // A new map is built on every call, so the values reflect GameDataManager's state at call
        // time.
        Map<String, Object> publicProperties = new HashMap<>();
        try {
            publicProperties.put("PID", CacheFactory.obtainRepository(GameConfigRepository.class).getPid());
            // area_id is the fixed value 100, whatever game data is present.
            publicProperties.put("area_id", 100);
            publicProperties.put("role_level", GameDataManager.getInstance().getRoleLevel());
            publicProperties.put("role_vip_level", GameDataManager.getInstance().getVipLevel());
            publicProperties.put("server_id", GameDataManager.getInstance().getServerId());

            // game_user_id and role_id are added only when non-empty. They are parsed to long with
            // 0 as the fallback: "12345" becomes 12345L, and "abc" becomes 0L.
            String game_user_id = GameDataManager.getInstance().getGameUserId();
            if (!TextUtils.isEmpty(game_user_id)) {
                long gameUserId = ParseUtils.stringToLong(game_user_id, 0L);
                publicProperties.put("game_user_id", gameUserId);
            }
            String role_id = GameDataManager.getInstance().getRoleId();
            if (!TextUtils.isEmpty(role_id)) {
                long roleId = ParseUtils.stringToLong(role_id, 0L);
                publicProperties.put("role_id", roleId);
            }

        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "getPublicProperties err:" + e.toString());
        }
        return publicProperties;
    }
}
