/*
 * Runs several login paths for the user module. Automatic login reuses a stored recommended
 * account; if none is stored, it requests a new one, and if that request fails it opens the login
 * page. The class also handles guest one-tap login, captcha login with input checks, and a
 * password wrapper that adds steps after login. refreshUserInfo rebuilds the stored user from a
 * token login result. autoLogin and refreshUserInfo report each stage as a trace event through
 * reportLoginEvent. Collaborators are fetched from CacheFactory at each call rather than held in
 * fields. The static dispatchLogin and resolveTag forward to private instance methods, and the
 * anonymous callbacks call them through LoginUseCase.this.
 */
package com.q1.sdk.user.usecase;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.utils.PluginTools;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.args.LoginTokenParser;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.helper.AddictionTimerHelper;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.listener.BaseLoginCallback;
import com.q1.sdk.user.listener.CaptchaLoginCallback;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.logout.ForcedLogoutHelper;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.utils.Q1Utils;

import org.json.JSONException;
import org.json.JSONObject;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class LoginUseCase implements IUseCase {
    /**
     * Every non-trivial method first calls PatchProxy.proxy. When the result reports
     * isSupported, the method returns at once; for methods with a result, patchResult.result is
     * returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 自动登录
     */
    public void autoLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2708, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Index 0 of the recommended record is read as the account name and index 1 as the
        // password.
        String[] userNamePwd = CacheFactory.obtainRepository(AccountRepository.class).getAccountRecommend();
        String accountName = userNamePwd[0];
        String password = userNamePwd[1];
        // Both values must be non-empty to take the cached-credential branch; a stored name with
        // an empty password still goes to the no-cache branch.
        if (TextUtils.isEmpty(accountName) || TextUtils.isEmpty(password)) {
            // 没有记录,调用注册接口
            reportLoginEvent(EventStreamEnum.Login.noCache);
            // The request is asynchronous. A new account and password go through the same
            // loginWithCredentials path as the cached branch.
            CacheFactory.obtainUseCase(AccountUseCase.class).requestRecommendAccount(new InnerCallback<RegAccountsEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(final RegAccountsEntity entity, String msg) {
                    if (PatchProxy.proxy(new Object[]{entity, msg}, this, changeQuickRedirect, false, 2718, new Class[]{RegAccountsEntity.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Forwards through the static helper to the enclosing instance's private
                    // loginWithCredentials.
                    dispatchLogin(LoginUseCase.this, entity.getAccount(), entity.getPassword());
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 2719, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // 注册失败,弹出登录页面;
                    CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
                }
            });
        } else {
            // 账号密码登录
            reportLoginEvent(EventStreamEnum.Login.hasCache);
            // Cached credentials are logged in directly, with no UI shown first.
            loginWithCredentials(accountName, password);
        }
    }

    /**
     * 一键免密登录
     */
    public void loginWithCallback(final InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2707, new Class[]{InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The network check comes first. With no network the callback gets -10000 and the network
        // hint text, and no request is sent.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            callback.onFailure(-10000, ResUtils.getString(R.string.q1_hint_network));
            return;
        }
        // The guest request uses login type 4 and a callback built to save the user record;
        // results reach the caller's callback through it.
        BaseLoginCallback thirdCallback = BaseLoginCallback.saveUserRecord().setLoginType(4).setCallback(callback).build();
        UserApi.getInstance().guestLogin(thirdCallback);
    }

    /**
     * 使用token登录刷新游戏内部登录信息
     */
    public void refreshUserInfo(LoginEntity loginEntity) {
        if (PatchProxy.proxy(new Object[]{loginEntity}, this, changeQuickRedirect, false, 2711, new Class[]{LoginEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        reportLoginEvent(EventStreamEnum.Login.refreshInfo);
        // The first-install flag is cleared and both tokens are saved before the access token is
        // checked, so an empty token is still written.
        CacheFactory.obtainRepository(LoginRepository.class).setInstallFirstLogin(false);
        CacheFactory.obtainRepository(LoginRepository.class).saveTokens(loginEntity.getAccessToken(), loginEntity.getRefreshToken());
        String sdkToken = loginEntity.getAccessToken();
        // With an empty access token the refreshInfoFail stage is reported and the error is shown
        // with a forced logout. The stored user info is left unchanged.
        if (TextUtils.isEmpty(sdkToken)) {
            reportLoginEvent(EventStreamEnum.Login.refreshInfoFail);
            ForcedLogoutHelper.showErrorAndLogout("refresh failed");
            return;
        }
        // The user info is parsed from the access token. Real name and mobile are then copied from
        // the login entity, and the session is set to the token itself.
        UserInfo userInfo = LoginTokenParser.parseUserInfo(sdkToken);
        userInfo.setRealName(loginEntity.getRealName());
        userInfo.setMobile(loginEntity.getMobile());
        userInfo.setSession(sdkToken);
        String douYinSdkOpenId;
        // The Douyin open id from the entity's history account info is preferred; otherwise the
        // value stored in the game config is used.
        if (loginEntity.getDouYinHistoryAccountInfo() != null) {
            douYinSdkOpenId = loginEntity.getDouYinHistoryAccountInfo().getSdkOpenId();
        } else {
            douYinSdkOpenId = CacheFactory.obtainRepository(GameConfigRepository.class).getDouYinSdkOpenId();
        }
        // Only channel SDK builds get open info. It is a JSON object whose single key
        // douYin_open_id holds the chosen id. If put throws JSONException, the stack trace is
        // printed and open info is left unset.
        if (PluginTools.isChannelSDK()) {
            JSONObject open_info = new JSONObject();
            try {
                open_info.put("douYin_open_id", douYinSdkOpenId);
                userInfo.setOpenInfo(open_info.toString());
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "douYin_open_id = " + open_info.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "douYin_open_id = " + douYinSdkOpenId);
        }
        // The phone is saved only when the parsed mobile number is non-empty, so an empty number
        // keeps any phone stored earlier.
        CacheFactory.obtainRepository(UserRepository.class).setUserInfo2(userInfo);
        if (!TextUtils.isEmpty(userInfo.getMobileNumber())) {
            CacheFactory.obtainRepository(LoginRepository.class).setPhone(userInfo.getMobileNumber());
        }
        // The addiction timer is reset for the refreshed user before success is reported.
        AddictionTimerHelper.getInstance().reset();
        reportLoginEvent(EventStreamEnum.Login.refreshInfoSuc);
    }

    public void showSlidingVerify(String token, int type, int errorCode) {
        if (PatchProxy.proxy(new Object[]{token, new Integer(type), new Integer(errorCode)}, this, changeQuickRedirect, false, 2715, new Class[]{String.class, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The sliding verification page opens only when the config enables it and the error code
        // equals 100201458. In every other case the call does nothing.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).isOpenSlidingVerify()) {
            if (errorCode == 100201458) {
                UIManager.getInstance().show(UserPages.SLIDING_VERIFY, token, Integer.valueOf(type));
            }
        }
    }

    /**
     * 验证码登录
     */
    public void loginWithAccount(String loginType, String userName, String password, String code, int callBackType, InnerCallback<LoginEntity> innerCallback) {
        if (PatchProxy.proxy(new Object[]{loginType, userName, password, code, new Integer(callBackType), innerCallback}, this, changeQuickRedirect, false, 2713, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // loginType must be a non-empty numeric string. Otherwise the BC_PARAM_10 toast is shown
        // and reported as a login error, and no request is made.
        if (TextUtils.isEmpty(loginType) || !Q1Utils.isNumeric(loginType)) {
            ToastCode toastCode = ToastCode.getLoginCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailLogin.BC_PARAM_10);
            Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), toastCode);
            LoginResultDispatcher.reportLoginError(toastCode.errorCode, toastCode.errorMsg);
            return;
        }

        // 校验账号
        if (!CacheFactory.obtainUseCase(AccountLoginUseCase.class).validateUserName(userName, ToastCode.CodeModule.LOGIN)) {
            return;
        }

        if (!CacheFactory.obtainUseCase(PhoneLoginUseCase.class).isValidPhone(password, ToastCode.CodeModule.LOGIN)) {
            return;
        }

        if (!CacheFactory.obtainUseCase(CaptchaUseCase.class).validatePhone(code, ToastCode.CodeModule.LOGIN)) {
            return;
        }
        // The password is AES-encrypted before it is sent, while the code is sent as given.
        // CaptchaLoginCallback wraps innerCallback together with the userName.
        CaptchaLoginCallback callback = new CaptchaLoginCallback(userName, innerCallback);
        UserApi.getInstance().retrieveAccountCaptchaLogin(loginType, userName, AESHelper.encrypt(password), code, callBackType, callback);
    }

    /**
     * 密码登录
     */
    public void loginWithPassword(String phone, String userName, String password, String code, int loginType, InnerCallback<LoginEntity> callback) {
        if (PatchProxy.proxy(new Object[]{phone, userName, password, code, new Integer(loginType), callback}, this, changeQuickRedirect, false, 2714, new Class[]{String.class, String.class, String.class, String.class, Integer.TYPE, InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The phone argument becomes loginWithAccount's loginType string, and the int loginType
        // becomes its callBackType.
        loginWithAccount(phone, userName, password, code, loginType, new InnerCallback<LoginEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(LoginEntity loginEntity, String msg) {
                if (PatchProxy.proxy(new Object[]{loginEntity, msg}, this, changeQuickRedirect, false, 2724, new Class[]{LoginEntity.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // When loginType is 1, the phone login records are cleared. LoginFlow.checkAuth
                // runs before the caller's callback, and the callback may be null.
                if (loginType == 1) {
                    SmsCodeHelper.clearPhoneLoginRecords();
                }
                CacheFactory.obtainUseCase(LoginFlow.class).checkAuth();
                if (callback != null) {
                    callback.onSuccess(loginEntity, msg);
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 2725, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Error 100201442 opens the account login page prefilled with userName and does
                // not call the caller's callback. Other errors show the server message and are
                // forwarded.
                if (errorCode == 100201442) {
                    JumpBuilder jumpBuilder = new JumpBuilder();
                    jumpBuilder.setAccount(userName);
                    UIManager.getInstance().show(UserPages.ACCOUNT_LOGIN, jumpBuilder);
                } else {
                    Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), errorMsg);
                    if (callback != null) {
                        callback.onFailure(errorCode, errorMsg);
                    }
                }
            }
        });
    }

    private void loginWithCredentials(String accountName, String password) {
        if (PatchProxy.proxy(new Object[]{accountName, password}, this, changeQuickRedirect, false, 2709, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The third-party login flag is set to true before the request starts.
        CacheFactory.obtainRepository(LoginRepository.class).setThirdPartyLogin(true);
        InnerCallback<LoginEntity> callback = new InnerCallback<LoginEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(LoginEntity loginEntity, String msg) {
                if (PatchProxy.proxy(new Object[]{loginEntity, msg}, this, changeQuickRedirect, false, 2721, new Class[]{LoginEntity.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success, REQUEST_ACCOUNT_LOGIN_SUC is reported with properties built from msg
                // and code 0, using the login tag. Nothing else is notified.
                Q1Logger.report(ReportConstants.REQUEST_ACCOUNT_LOGIN_SUC, ReportUtils.getPropertiesMap(msg,0), LoginUseCase.resolveTag(LoginUseCase.this));
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 2722, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure, the error code is reported with the message and the server text is
                // shown as a tip. No other caller learns of the failure.
                Q1Logger.report(ReportConstants.REQUEST_ACCOUNT_LOGIN_FAILED, ReportUtils.getPropertiesMap(msg, errorCode), LoginUseCase.resolveTag(LoginUseCase.this));
                Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
            }
        };
        // Cached and newly requested credentials are both logged in with type 6.
        CacheFactory.obtainUseCase(AccountLoginUseCase.class).loginByType(accountName, password, 6, callback);
    }

    private void reportLoginEvent(EventStreamEnum.Login stage) {
        if (PatchProxy.proxy(new Object[]{stage}, this, changeQuickRedirect, false, 2712, new Class[]{EventStreamEnum.Login.class}, Void.TYPE).isSupported) {
            return;
        }
        // The enum constant's name becomes the status string of the trace event.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(stage.name()));
    }

    private Q1Tag getLoginTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2710, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        // The login tag comes from Q1LoginObject and is used as the report tag in
        // loginWithCredentials.
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * Static entry point used by autoLogin's callback; it forwards to the given instance.
     */
    public static void dispatchLogin(LoginUseCase loginUseCase, String accountName, String password) {
        if (PatchProxy.proxy(new Object[]{loginUseCase, accountName, password}, null, changeQuickRedirect, true, 2716, new Class[]{LoginUseCase.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        loginUseCase.loginWithCredentials(accountName, password);
    }

    /**
     * Static entry point used by loginWithCredentials' callbacks to get the tag of the given
     * instance.
     */
    public static Q1Tag resolveTag(LoginUseCase loginUseCase) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginUseCase}, null, changeQuickRedirect, true, 2717, new Class[]{LoginUseCase.class}, Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return loginUseCase.getLoginTag();
    }
}
