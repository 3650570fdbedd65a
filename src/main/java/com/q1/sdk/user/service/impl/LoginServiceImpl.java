/*
 * Routes login-related results from the SDK to whichever callback registerLoginCallback last
 * stored in LoginCallbackHolder. Every handler looks up the callback through getLoginCallback at
 * call time, so a callback registered later is picked up without any other step. Only a
 * Q1LoginCallbackImpl receives results. With any other IBaseLoginCallback, or with no callback at
 * all, each handler logs under the Q1_LOGIN tag and drops the result.
 */
package com.q1.sdk.user.service.impl;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.plugin.callback.login.IBaseLoginCallback;
import com.q1.sdk.plugin.callback.login.Q1LoginCallbackImpl;
import com.q1.sdk.server.IQ1LoginService;
import com.q1.sdk.user.listener.LoginCallbackHolder;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Sends login, auth, password-change and account-switch results to the callback held in
 * LoginCallbackHolder. Each handler returns without dispatching when patchResult.isSupported is set.
 */
public class LoginServiceImpl implements IQ1LoginService {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void registerLoginCallback(IBaseLoginCallback loginCallback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginCallback}, this, changeQuickRedirect, false, 1024, new Class[]{IBaseLoginCallback.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // Replaces whatever callback the shared holder had; a handler that runs before any
        // registration has nothing to dispatch to.
        LoginCallbackHolder.getInstance().setCallback(loginCallback);
    }

    @Override
    public void handleLoginResult(LoginResult loginResult) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginResult}, this, changeQuickRedirect, false, 1026, new Class[]{LoginResult.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // The callback is looked up on every call rather than cached, so it always follows the
        // holder's current callback.
        Q1LoginCallbackImpl loginCallback = getLoginCallback();
        if (loginCallback == null) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "LoginService handleLoginResult(), Q1LoginCallbackImpl is null");
            return;
        }
        // The result is logged only after the null check, so a dropped result never appears in the
        // log with its contents.
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "LoginService handleLoginResult() result = " + loginResult);
        loginCallback.onLoginCallback(loginResult);
    }

    @Override
    public void handleAuthCallback(AuthResult authResult) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{authResult}, this, changeQuickRedirect, false, 1027, new Class[]{AuthResult.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1LoginCallbackImpl loginCallback = getLoginCallback();
        if (loginCallback == null) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "LoginService handleAuthCallback(), Q1LoginCallbackImpl is null");
        } else {
            // Unlike login results, auth results are passed on without being logged.
            loginCallback.onAuthCallback(authResult);
        }
    }

    @Override
    public void handleChangPasswordLoginCallback(LoginResult loginResult) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginResult}, this, changeQuickRedirect, false, 1028, new Class[]{LoginResult.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1LoginCallbackImpl loginCallback = getLoginCallback();
        if (loginCallback == null) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "LoginService handleChangPasswordLoginCallback(), Q1LoginCallbackImpl is null");
        } else {
            loginCallback.onChangPasswordLoginCallback(loginResult);
        }
    }

    @Override
    public void handleSwitchAccountCallback() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1029, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        Q1LoginCallbackImpl loginCallback = getLoginCallback();
        if (loginCallback == null) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "LoginService handleSwitchAccountCallback(), Q1LoginCallbackImpl is null");
        } else {
            loginCallback.onSwitchAccountCallback();
        }
    }

    /**
     * Returns the held callback cast to Q1LoginCallbackImpl, or null when the holder is empty or
     * holds another implementation; instanceof is false for null, so an empty holder needs no
     * separate check.
     */
    private Q1LoginCallbackImpl getLoginCallback() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1025, new Class[0], Q1LoginCallbackImpl.class);
        if (patchResult.isSupported) {
            return (Q1LoginCallbackImpl) patchResult.result;
        }
        IBaseLoginCallback baseCallback = LoginCallbackHolder.getInstance().getCallback();
        Q1LoginCallbackImpl loginCallback = null;
        if (baseCallback instanceof Q1LoginCallbackImpl) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "LoginService getLoginCallback(),IBaseLoginCallback instanceof Q1LoginCallbackManager is true 类型转化成功");
            loginCallback = (Q1LoginCallbackImpl) baseCallback;
        }
        return loginCallback;
    }
}
