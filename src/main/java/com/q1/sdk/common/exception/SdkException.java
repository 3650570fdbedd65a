/*
 * Implements IExceptionListener by throwing a Q1SdkError or writing a stack trace to the log under
 * the login tag. onGameDevException and onSdkDevException throw only when GameConfigRepository
 * reports a debug environment, and log otherwise. onSdkContextException throws in every
 * environment, the unknown-module and invoke-time handlers only log, and onSdkConfigException does
 * nothing. Each handler except the empty one first offers the call to the patch proxy and returns
 * at once if the proxy handles it.
 */
package com.q1.sdk.common.exception;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.StackUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @description: 把问题暴露出来，让客户端立即关注
 * @annotation: IExceptionListener的实现
 */
public class SdkException implements IExceptionListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "SdkException.";

    /**
     * 对应GameErrorEnum枚举
     */
    @Override
    public void onGameDevException(GameErrorEnum gameErrorEnum, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{gameErrorEnum, message}, this, changeQuickRedirect, false, 509, new Class[]{GameErrorEnum.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // The debug flag is asked for on every report, not cached in this class.
        if (CacheFactory.obtainRepository(GameConfigRepository.class)
                .isDebugEnvironment()) {
            // The thrown error propagates to whoever reported the problem, halting that call
            // during development.
            throw new Q1SdkError(message, gameErrorEnum);
        } else {
            // The handler name prefixes the message, so log lines show which callback produced
            // them.
            String stackTrace = StackUtils.getStackTrace("【onGameDevException】->" + message);
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, stackTrace);
        }
    }

    @Override
    public void onSdkConfigException() {

    }

    @Override
    public void onSdkContextException() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 507, new Class[0], Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        String stackTrace = StackUtils.getStackTrace("Q1InitProvider注册registerActivityLifecycleCallbacks异常, Activity为空");
        // Thrown even outside debug, and with no error enum attached.
        throw new Q1SdkError(stackTrace, null);
    }

    /**
     * 开发期异常：调试环境下直接抛出，否则记录日志
     */
    @Override
    public void onSdkDevException(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 508, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        if (CacheFactory.obtainRepository(GameConfigRepository.class)
                .isDebugEnvironment()) {
            throw new Q1SdkError(message, null);
        } else {
            String stackTrace = StackUtils.getStackTrace("【onSdkDevException】->" + message);
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, stackTrace);
        }
    }

    /**
     * 对应UnknownEnum枚举
     */
    @Override
    public void onSdkUnknownException(UnknownEnum unknownEnum, String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{unknownEnum, message}, this, changeQuickRedirect, false, 510, new Class[]{UnknownEnum.class, String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // unknownEnum is dereferenced directly, so a null enum throws NullPointerException. Name
        // and message are joined with no separator, so LOGIN with "timeout" becomes
        // "LOGINtimeout".
        String stackTrace = StackUtils.getStackTrace("【onSdkUnknownException】->" + unknownEnum.toString() + message);
        Q1LogUtils.e(Q1Tag.Q1_LOGIN, stackTrace);
    }

    /**
     * 检测回调时间的异常
     */
    @Override
    public void onSdkInvokeTimeException(String time) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{time}, this, changeQuickRedirect, false, 511, new Class[]{String.class}, Void.TYPE);
        if (proxy.isSupported) {
            return;
        }
        // The value is logged as given; no limit is compared here.
        String stackTrace = StackUtils.getStackTrace("【onSdkInvokeTimeException】->" + time);
        Q1LogUtils.e(Q1Tag.Q1_LOGIN, stackTrace);
    }

}
