/*
 * Holds login UI state shared by the account-retrieval, password and visitor screens: where
 * account retrieval was opened from, the account type from a password change event, and where the
 * visitor page was entered from. The holder class gives one instance per process, and the JVM
 * creates it thread-safely when getInstance is first called. Fields are plain get/set values with
 * no locking.
 */
package com.q1.sdk.user.helper;

import com.q1.sdk.user.event.login.PasswordEvents;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;
import com.q1.sdk.user.ui.visitor.PageFrom;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 登录状态等信息管理
 */
public class LoginContext {
    /**
     * Global ChangeQuickRedirect passed to PatchProxy by getInstance; when the dispatcher reports
     * isSupported, its result replaces the holder's instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until setRetrieveAccountView is called.
     */
    private RetrieveFromSource retrieveAccountView;
    /**
     * Stays null until setAccountType is called.
     */
    private PasswordEvents.PasswordChangeEvent accountType;
    private PageFrom visitorPage = PageFrom.PAGE_FROM_SDK; // 游客页面来源标记，默认为 PAGE_FROM_SDK

    public static LoginContext getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 367, new Class[0], LoginContext.class);
        if (patchResult.isSupported) {
            return (LoginContext) patchResult.result;
        }
        // Falls through to the holder's eagerly initialised instance when no patch handles the
        // call.
        return LoginContextHolder.getInstance();
    }

    public static class LoginContextHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final LoginContext instance = new LoginContext();

        /**
         * The private constructor keeps the holder from being instantiated; it only carries the
         * static instance.
         */
        private LoginContextHolder() {
        }

        public static LoginContext getInstance() {
            return instance;
        }
    }

    /**
     * 获取账号类型
     */
    public PasswordEvents.PasswordChangeEvent getAccountType() {
        return accountType;
    }

    /**
     * 设置找回账号的类型
     */
    public void setAccountType(PasswordEvents.PasswordChangeEvent accountType) {
        this.accountType = accountType;
    }

    /**
     * 设置找回账号的来源
     */
    public void setRetrieveAccountView(RetrieveFromSource retrieveAccountView) {
        this.retrieveAccountView = retrieveAccountView;
    }

    /**
     * 获取找回账号的来源
     */
    public RetrieveFromSource getRetrieveAccountView() {
        return retrieveAccountView;
    }

    public void setVisitorPage(PageFrom visitorPage) {
        this.visitorPage = visitorPage;
    }

    public PageFrom getVisitorPage() {
        return visitorPage;
    }
}
