/*
 * Validates a username, a password and network availability, then sends a login request whose
 * outcome reaches the caller's callback through a BaseLoginCallback. Both entry points run the
 * same short-circuit chain: validateUserName, then ChangePasswordUseCase.isValidPassword, then
 * NetWorkUtils.getNetworkStatus. A request is built and sent only when all three pass. loginByType
 * sends through UserApi.regLogin with a login type chosen by the caller, while login always uses
 * type 2 and UserApi.accountLogin. When a check fails, no request is made and this class never
 * calls the caller's callback.
 */
package com.q1.sdk.user.usecase;

import android.text.TextUtils;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.listener.BaseLoginCallback;
import com.q1.sdk.user.listener.LoginResultDispatcher;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Validates account credentials and sends the login request; the username and password are sent
 * AES-encrypted through AESHelper. Every method first asks PatchProxy, and when it reports
 * the call handled, its result is used and the rest of the body does not run.
 */
public class AccountLoginUseCase implements IUseCase {

    private final static String logTag = AccountLoginUseCase.class.getSimpleName() + ".";

    /**
     * 校验用户名和密码，并登录
     *
     * @param userName
     * @param password
     * @param loginType
     * @param callback
     */
    public void loginByType(final String userName, final String password,
                            final int loginType, final InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[] { userName, password, new Integer(loginType), callback }, this, changeQuickRedirect, false, 2405, new Class[] { String.class, String.class, Integer.TYPE, InnerCallback.class }, Void.TYPE).isSupported) {
            return;
        }
        ToastCode.CodeModule module = ToastCode.CodeModule.LOGIN;
        // The && chain stops at the first failed check, so an empty username never reaches
        // password validation or the network check. Any failed check ends the method without
        // touching the callback.
        if (validateUserName(userName, module)
                && CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(password, module)
                && NetWorkUtils.getNetworkStatus(module, ToastCode.CodeFrom.BC)) {
            // The wrapper is built before the request and keeps the plain username and the login
            // type, while only the AES-encrypted forms go to the API. The caller's callback is
            // reached only through this wrapper.
            BaseLoginCallback resultCallback = BaseLoginCallback.saveUserRecord()
                    .setLoginType(loginType)
                    .setUsername(userName)
                    .setPlatform(password)
                    .setCallback(callback)
                    .build();
            UserApi.getInstance().regLogin(
                    AESHelper.encrypt(userName), AESHelper.encrypt(password), resultCallback);
        }
    }

    /**
     * 校验用户名和密码，并登录
     *
     * @param userName
     * @param password
     * @param callback
     */
    public void login(final String userName, final String password,
                      final InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[] { userName, password, callback }, this, changeQuickRedirect, false, 2404, new Class[] { String.class, String.class, InnerCallback.class }, Void.TYPE).isSupported) {
            return;
        }
        ToastCode.CodeModule module = ToastCode.CodeModule.LOGIN;
        if (validateUserName(userName, module)
                && CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(password, module)
                && NetWorkUtils.getNetworkStatus(module, ToastCode.CodeFrom.BC)) {
            // Same flow as loginByType, except the login type is fixed at 2 and the request goes
            // to accountLogin instead of regLogin.
            BaseLoginCallback resultCallback = BaseLoginCallback.saveUserRecord()
                    .setLoginType(2)
                    .setUsername(userName)
                    .setPlatform(password)
                    .setCallback(callback)
                    .build();
            UserApi.getInstance().accountLogin(
                    AESHelper.encrypt(userName), AESHelper.encrypt(password), resultCallback);
        }
    }
    /**
     * Returns false for a null or empty username. A whitespace-only name passes, because
     * TextUtils.isEmpty checks only for null or zero length. The failure is shown on the activity
     * held by ContextRepository, using the BC_PARAM_01 login code.
     */
    public boolean validateUserName(String userName, ToastCode.CodeModule module) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { userName, module }, this, changeQuickRedirect, false, 2403, new Class[] { String.class, ToastCode.CodeModule.class }, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 1.校验用户名
        if (TextUtils.isEmpty(userName)) {
            ToastCode toastCode = ToastCode.getLoginCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailLogin.BC_PARAM_01);
            // For the OTHER module only the toast text is shown. Every other module also reports
            // the toast and sends the error code and message through LoginResultDispatcher, so the
            // failure is recorded as a login error.
            if (ToastCode.CodeModule.OTHER.equals(module)) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), toastCode.toastMsg);
            } else {
                Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), toastCode);
                LoginResultDispatcher.reportLoginError(toastCode.errorCode, toastCode.errorMsg);
            }
            return false;
        }
        return true;
    }

    /**
     * Passed to every PatchProxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
