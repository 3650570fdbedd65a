/*
 * Base handling for a login response. onSuccess hands the entity to onLoginSuccess, which calls
 * logoutQuietly, clears the stored account recommendation and records the login type. It then
 * refreshes the user info from the entity and saves an account record. Subclasses supply the login
 * type, account name and password that are stored. A failure only reports through LoginReporter.
 */
package com.q1.sdk.user.listener;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.args.LoginReporter;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.usecase.LoginUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 基础登录回调
 * 处理登录结果：刷新用户信息、保存账号记录、失败时上报
 */
public abstract class LoginCallback implements InnerCallback<LoginEntity> {
    /**
     * Redirect handed to PatchProxy by every method here; a method body is skipped when the proxy
     * reports the call supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取登录类型
     *
     * @return int
     */
    public abstract int getLoginType();

    /**
     * 获取用户名
     *
     * @return String
     */
    public abstract String getAccountName();

    /**
     * 获取密码
     *
     * @return String
     */
    public abstract String getPassword();

    /**
     * 保存登录信息
     */
    private void saveLogin(LoginEntity loginEntity, boolean needRealAuth) {
        // needRealAuth goes to LoginReporter, and the second argument is fixed at false. The only
        // caller, onLoginSuccess, passes false.
        if (PatchProxy.proxy(new Object[]{loginEntity, new Byte(needRealAuth ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 210, new Class[]{LoginEntity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(LoginUseCase.class).refreshUserInfo(loginEntity);
        LoginReporter.handleLoginSuccess(needRealAuth, false);
    }

    /**
     * 保存用户数据
     */
    private void saveUserRecord() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs after saveLogin in onLoginSuccess, so it reads UserRepository after refreshUserInfo
        // has been given the new entity.
        UserInfo userInfo = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        String accountName = getAccountName();
        // TextUtils.isEmpty treats null and an empty string alike. For example, a subclass
        // returning null saves the record under userInfo.getUserName().
        if (TextUtils.isEmpty(accountName)) {
            accountName = userInfo.getUserName();
        }
        // This saveAccount call takes no phone number; the name, the subclass's password, the
        // login type and the user info are stored.
        CacheFactory.obtainRepository(AccountRepository.class).saveAccount(accountName, getPassword(), getLoginType(), userInfo);
    }

    /**
     * 登录成功后刷新用户信息并保存账号记录
     */
    public void onLoginSuccess(LoginEntity entity, String result) {
        if (PatchProxy.proxy(new Object[]{entity, result}, this, changeQuickRedirect, false, 207, new Class[]{LoginEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.i(getLogTag(), "BaseLoginCallback.onSuccess");
        // The logout and the cleared recommendation come first, so the login type, user info and
        // account record of this login are written after the quiet logout has run.
        CacheFactory.obtainUseCase(UserManagerUseCase.class).logoutQuietly();
        CacheFactory.obtainRepository(AccountRepository.class).saveAccountRecommend("", "");
        CacheFactory.obtainRepository(LoginRepository.class).setLoginType(getLoginType());
        saveLogin(entity, false);
        saveUserRecord();
    }

    public Q1Tag getLogTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 208, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    @Override
    public void onFailure(int code, String message) {
        if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 209, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // code and message are not passed to LoginReporter, and no repository is changed on
        // failure.
        LoginReporter.reportLoginFailure();
    }

    /**
     * 将结果转为LoginEntity后交给onLoginSuccess处理
     */
    @Override
    public void onSuccess(LoginEntity data, String msg) {
        if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 212, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        onLoginSuccess(data, msg);
    }
}
