/*
 * Base login callback that turns a failure source and detail into a ToastCode and shows it on the
 * activity held by ContextRepository. It then routes the code and message either to
 * LoginResultDispatcher.reportLoginError or to the subclass's onLoginResult. Subclasses implement
 * onLoginResult; the inherited onFailure is an empty deprecated override.
 */
package com.q1.sdk.user.contract;

import android.app.Activity;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.listener.LoginResultDispatcher;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 登录的结果回调接口
 */
public abstract class LoginResultCallback implements InnerCallback<String> {

    /**
     * Both show methods pass this to PatchProxy.proxy first and return early when the result's isSupported is set.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取登录结果
     */
    public abstract void onLoginResult(String code, String message, int errCode, String reason);

    /**
     * Empty, so a failure delivered through the InnerCallback interface produces no toast or
     * result unless a subclass overrides this.
     */
    @Override
    @Deprecated
    public void onFailure(int code, String errorMsg) {
    }

    /**
     * 登录错误
     */
    public void showLoginError(ToastCode.CodeFrom codeFrom, ToastCode.CodeDetailLogin codeDetailLogin) {
        // A supported redirect result skips the toast and the dispatcher report entirely.
        if (PatchProxy.proxy(new Object[]{codeFrom,codeDetailLogin},this,changeQuickRedirect,false,486,new Class[]{ToastCode.CodeFrom.class,ToastCode.CodeDetailLogin.class},void.class).isSupported) {
            return;
        }
        // Both show methods build the same ToastCode from the source and detail pair; its
        // errorCode and errorMsg feed the report below.
        ToastCode loginCode = ToastCode.getLoginCode(codeFrom, codeDetailLogin);
        // Shows on the repository's current activity rather than one passed in.
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        Q1ToastUtils.showTipsAndReport(activity, loginCode);
        // Reports through the dispatcher and never calls onLoginResult.
        LoginResultDispatcher.reportLoginError(loginCode.errorCode, loginCode.errorMsg);
    }


    /**
     * Shows the same toast as showLoginError but hands code and message to onLoginResult, passing
     * errCode and reason through unchanged.
     */
    public void showLoginErrorAndHandle(ToastCode.CodeFrom codeFrom, ToastCode.CodeDetailLogin codeDetailLogin, int errCode, String reason) {
        if (PatchProxy.proxy(new Object[]{codeFrom,codeDetailLogin,new Integer(errCode),reason},this,changeQuickRedirect,false,485,new Class[]{ToastCode.CodeFrom.class,ToastCode.CodeDetailLogin.class,Integer.TYPE,String.class},void.class).isSupported) {
            return;
        }
        ToastCode loginCode = ToastCode.getLoginCode(codeFrom, codeDetailLogin);
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        Q1ToastUtils.showTipsAndReport(activity, loginCode);
        // The ToastCode's errorCode string is distinct from the int errCode, which passes through
        // unchanged.
        onLoginResult(loginCode.errorCode, loginCode.errorMsg, errCode, reason);
    }

}
