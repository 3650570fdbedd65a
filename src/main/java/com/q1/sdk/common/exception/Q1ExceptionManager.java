/*
 * Keeps one shared IExceptionListener that SDK code reports errors through. getInstance returns
 * the instance held by SingletonHolder, which the JVM creates once when that class is first used,
 * so no locking is needed. The listener is a plain field: it is null until setExceptionListener is
 * called and may be replaced at any time.
 */
package com.q1.sdk.common.exception;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @description: 让开发者时时关注错误，SdkException是IExceptionListener的回调实现
 */
public class Q1ExceptionManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    private IExceptionListener exceptionListener;

    /**
     * 私有构造函数
     */
    private Q1ExceptionManager() {
    }

    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static Q1ExceptionManager instance = new Q1ExceptionManager();

        private SingletonHolder() {
        }
    }

    public static Q1ExceptionManager getInstance() {
        // If the patch proxy handles the call, its result replaces the holder's instance.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 506, new Class[0], Q1ExceptionManager.class);
        if (proxy.isSupported) {
            return (Q1ExceptionManager) proxy.result;
        }
        return SingletonHolder.instance;
    }

    public IExceptionListener getExceptionListener() {
        return exceptionListener;
    }

    public void setExceptionListener(IExceptionListener exceptionListener) {
        this.exceptionListener = exceptionListener;
    }
}
