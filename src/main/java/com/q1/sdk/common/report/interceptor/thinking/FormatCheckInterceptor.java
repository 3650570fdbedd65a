/*
 * Checks event and property names on all platforms before a report goes further down the chain.
 * intercept lets "reportError" events through untouched. Other events with an invalid action name
 * are rejected with a code -1 response and never proceed. For valid actions, checkParams deletes
 * badly named keys from the request's own param and ext maps, then the cleaned request proceeds.
 * Each failure is logged as a warning and also tracked as a "reportError" event to BC_USER and
 * THINKING_SDK. The message names the offending keys and the request's targets.
 */
package com.q1.sdk.common.report.interceptor.thinking;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 日志拦截器-日志优化对外分析格式化校验
 */
public class FormatCheckInterceptor implements ReportInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set at the start of each non-reportError intercept call and read by checkActionMatcher and
     * checkParams later in that same call, so those methods must run after it is assigned.
     */
    private String targetStr;

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.ALL;
    }

    @Override
    public ThreadPoolType getThread() {
        return ReportInterceptor.super.getThread();
    }

    @Override
    public ReportResponse intercept(ReportInterceptor.Chain chain) throws RuntimeException {
        // If a Robust patch is registered for this method, its result replaces the body below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 1020, new Class[]{Chain.class}, ReportResponse.class);
        if (patchResult.isSupported) {
            return (ReportResponse) patchResult.result;
        }
        ReportRequest request = chain.request();
        String action = request.getAction();
        // "reportError" events, the kind this class itself emits, skip both name checks.
        if (TextUtils.equals(action, "reportError")) {
            return chain.proceed(request);
        }
        targetStr = request.getReportTargets().toString();
        // A bad action name ends the chain here: the built response carries code -1 and the
        // request is not passed on.
        if (!checkActionMatcher(action)) {
            return new ReportResponse.ReportResponseBuilder().request(request).msg("事件[" + action + "]命名规范错误" + targetStr).code(-1).build();
        }
        HashMap<String, Object> paramsMaps = request.getParamsMaps();
        HashMap<String, Object> extMaps = request.getReportExtMaps();
        // checkParams mutates paramsMaps and extMaps in place, so the request proceeds carrying
        // only the valid keys.
        checkParams(action, paramsMaps, extMaps);
        return chain.proceed(request);
    }

    /**
     * 事件命名规范 A-Za-z开头,由字母，数字、下划线组成，最大长度为50。
     */
    private boolean checkActionMatcher(String action) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 1021, new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // On failure the warning is logged locally and a "reportError" event with the same message
        // is tracked, before false is returned.
        if (checkNameMatcher(action)) {
            return true;
        }
        String msg = "事件[" + action + "]命名规范错误" + targetStr;
        Q1LogUtils.w(getTag(), msg);
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action("reportError")
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK)
                .ext("msg", msg)
                .track();
        return false;
    }

    private boolean checkNameMatcher(String name) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 1024, new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // One leading letter followed by 0 to 49 letters, digits or underscores, for 1 to 50
        // characters in all. For example, "login_1" passes, while "1login", "log-in" and a
        // 51-character name fail. A null name returns false.
        return name != null && Pattern.compile("^[a-zA-Z][a-zA-Z0-9_]{0,49}$").matcher(name).matches();
    }

    private void checkParams(String action, HashMap<String, Object> paramsMaps, HashMap<String, Object> extMaps) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, paramsMaps, extMaps}, this, changeQuickRedirect, false, 1023, new Class[]{String.class, HashMap.class, HashMap.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // A set, so a key that is invalid in both maps is reported once.
        Set<String> errorSet = new HashSet<>();
        // Keys are copied to a list before looping, so removing entries from the map during
        // iteration does not break the loop.
        List<String> paramKeys = new ArrayList<>(paramsMaps.keySet());
        for (String key : paramKeys) {
            //_androidid 不受命名规范限制
            if ("_androidid".equals(key) || checkNameMatcher(key)) {
                continue;
            }
            errorSet.add(key);
            paramsMaps.remove(key);
        }
        List<String> extKeys = new ArrayList<>(extMaps.keySet());
        for (String key : extKeys) {
            // The ext map follows the same rule: "_androidid" is exempt, and other invalid keys
            // are dropped and recorded.
            if ("_androidid".equals(key) || checkNameMatcher(key)) {
                continue;
            }
            errorSet.add(key);
            extMaps.remove(key);
        }
        // One warning and one "reportError" event cover all bad keys of this event. Nothing is
        // logged when every key is valid.
        if (errorSet.size() > 0) {
            String msg = "事件[" + action + "]中的的属性" + errorSet + "命名规范错误" + targetStr;
            Q1LogUtils.w(getTag(), msg);
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                    .action("reportError")
                    .target(ReportTarget.BC_USER)
                    .target(ReportTarget.THINKING_SDK)
                    .ext("msg", msg)
                    .track();
        }
    }

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1022, new Class[]{}, Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1ReportObject.getTag();
    }
}
