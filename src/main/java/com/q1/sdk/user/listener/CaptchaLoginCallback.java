/*
 * Handles the result of a captcha login. The base class does the shared success and failure
 * handling, and this subclass adds its own report events. On success it also stores the account
 * together with the phone number held in LoginRepository. Success and failure each call super
 * first and then report.
 */
package com.q1.sdk.user.listener;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 验证码登录回调
 */
public class CaptchaLoginCallback extends BaseLoginCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final InnerCallback<LoginEntity> callback2;

    public CaptchaLoginCallback(String name, InnerCallback<LoginEntity> callback) {
        // The base builder gets the user name and login type 1, the same type that onLoginSuccess
        // passes to saveAccount.
        super(new BaseLoginCallback.Builder().setUsername(name).setLoginType(1));
        this.callback2 = callback;
    }

    @Override
    public void onLoginSuccess(LoginEntity loginEntity, String message) {
        if (PatchProxy.proxy(new Object[]{loginEntity, message}, this, changeQuickRedirect, false, 213, new Class[]{LoginEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // super runs first, so the base class's success handling happens before the report and the
        // account save here.
        super.onLoginSuccess(loginEntity, message);
        Q1Logger.report(ReportConstants.REQUEST_CHECK_CAPTCHA_LOGIN_SUC, ReportUtils.getPropertiesMap(message, 0), getLogTag());

        CacheFactory.obtainRepository(LoginRepository.class).setLoginType(getLoginType());
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        String phone = CacheFactory.obtainRepository(LoginRepository.class).getPhone();
        // The saved name comes from UserRepository, not from the name given to the constructor,
        // and the password is passed as an empty string, with the phone from LoginRepository.
        CacheFactory.obtainRepository(AccountRepository.class).saveAccount(userInfo.getUserName(), "", phone, 1, userInfo);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 214, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onFailure(errorCode, msg);
        // The failure report carries errorCode, while the success report uses 0.
        Q1Logger.report(ReportConstants.REQUEST_CHECK_CAPTCHA_LOGIN_FAILED, ReportUtils.getPropertiesMap(msg, errorCode), getLogTag());
    }

    @Override
    public void onSuccess(LoginEntity data, String msg) {
        if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 215, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Routes the generic callback into onLoginSuccess, which runs the base handling through
        // super.
        onLoginSuccess(data, msg);
    }
}
