/*
 * Implements TapTap third-party login behind ThirdAuthApi. login first checks, by reflection and
 * only once per instance, whether the TapTap login library is present. It then reads the client id
 * and token from app metadata and initialises the TapTap SDK. After that it reuses the current
 * TapTap account or starts a scoped login. On success, the account's access token is turned into a
 * ThirdEntity JSON string for the callback's onSuccess. Failures are mapped to ToastCode details
 * and, on the asynchronous paths, to the negative ERROR_ constants. The loginCallback and clientId
 * fields carry state from login into the TapTap callbacks and notifyLoginSuccess.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.contract.LoginResultCallback;
import com.q1.sdk.user.entity.ThirdEntity;
import com.q1.sdk.user.login.thirdparty.ThirdAuthApi;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.wxapi.WXEntryActivity;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;
import com.taptap.sdk.login.AccessToken;
import com.taptap.sdk.login.TapTapAccount;
import com.taptap.sdk.login.TapTapLogin;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * TapTap 登录 UseCase。
 */
public class TapUseCase implements IUseCase , ThirdAuthApi {

    /**
     * Every non-trivial method first calls PatchProxy.proxy. When the result reports
     * isSupported, the method returns at once and the body below never runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "TapAuthManagerImpl";
    /**
     * Codes passed to showLoginErrorAndHandle: -101 when onSuccess gets a null account, -102 on
     * cancel, -103 when onFail gets a null exception, and -104 on a failure with a message.
     */
    public static final int ERROR_TOKEN_NULL = -101;
    public static final int ERROR_CANCEL = -102;
    public static final int ERROR_ACCOUNT_NULL = -103;
    public static final int ERROR_FAIL = -104;
    public LoginResultCallback loginCallback;
    /**
     * Meaningful only after checkTapAvailable has set tapChecked.
     */
    private boolean tapAvailable;
    private String clientId;
    private String clientToken;
    private boolean tapChecked = false;

    // 检查是否集成了 TapTap 登录依赖，只检查一次
    private void checkTapAvailable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2650, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result is cached whether it is true or false, so a missing library is not looked up
        // again on this instance.
        if (tapChecked) {
            return;
        }
        try {
            // Class.forName throws ClassNotFoundException when the class is absent. It is caught
            // as Exception, and TapTap is then marked unavailable.
            Class.forName("com.taptap.sdk.login.TapTapLogin");
            tapAvailable = true;
        } catch (Exception e) {
            tapAvailable = false;
        }
        tapChecked = true;
    }

    @Override
    public void onResultCallback(Object requestResult) { }

    @Override
    public void login(LoginResultCallback thirdAuthCallback) {
        if (PatchProxy.proxy(new Object[]{thirdAuthCallback}, this, changeQuickRedirect, false, 2651, new Class[]{LoginResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // Kept in a field because the asynchronous error paths below read loginCallback, not the
        // parameter. A second login call before the first finishes sends the first call's errors
        // to the newer callback.
        loginCallback = thirdAuthCallback;
        checkTapAvailable();
        // The early exits run in order: missing library gives CONFIG_01, empty clientId gives
        // CONFIG_02, empty clientToken gives CONFIG_03. They use showLoginError, which takes no
        // numeric error code.
        if (!tapAvailable) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN,"未添加taptap集成依赖");
            loginCallback.showLoginError(
                    ToastCode.CodeFrom.TAPTAP,
                    ToastCode.CodeDetailLogin.TAPTAP_CONFIG_01);
            return;
        }
        // clientId is kept in the field because notifyLoginSuccess reads it from there, not from a
        // parameter.
        clientId = Q1MetaUtils.getTapClientId();
        clientToken = Q1MetaUtils.getTapClientToken();
        if (TextUtils.isEmpty(clientId)) {
            loginCallback.showLoginError(
                    ToastCode.CodeFrom.TAPTAP,
                    ToastCode.CodeDetailLogin.TAPTAP_CONFIG_02);
            Q1LogUtils.e(Q1Tag.Q1_LOGIN,"未配置TapTap参数appid");
            return;
        }
        if (TextUtils.isEmpty(clientToken)) {
            loginCallback.showLoginError(
                    ToastCode.CodeFrom.TAPTAP,
                    ToastCode.CodeDetailLogin.TAPTAP_CONFIG_03);
            Q1LogUtils.e(Q1Tag.Q1_LOGIN,"未配置TapTap参数 clientToken");
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_LOGIN,"clientId:" + this.clientId + ",mNeedTap：" + tapAvailable);
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // SDK logging is turned off. Init runs on every login call and always before the current
        // account is read.
        TapTapSdkOptions tapOptions = new TapTapSdkOptions(clientId, clientToken, 0);
        tapOptions.setEnableLog(false);
        TapTapSdk.init(activity,  tapOptions);
        // The scopes passed to loginWithScopes when no current account exists.
        String[] permissions = {"public_profile" , "basic_info"};
        // An existing TapTap account skips the login UI and is reported as a success immediately.
        TapTapAccount currentAccount = TapTapLogin.getCurrentTapAccount();
        if (currentAccount != null) {
            notifyLoginSuccess(thirdAuthCallback, currentAccount);
        } else {
            TapTapLogin.loginWithScopes(activity, permissions, new TapTapCallback<TapTapAccount>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(TapTapAccount tapTapAccount) {
                    if (PatchProxy.proxy(new Object[]{tapTapAccount}, this, changeQuickRedirect, false, 2654, new Class[]{TapTapAccount.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null account is reported with ERROR_TOKEN_NULL, since the access token
                    // cannot be read from it.
                    if (tapTapAccount == null) {
                        loginCallback.showLoginErrorAndHandle(
                                ToastCode.CodeFrom.TAPTAP,
                                ToastCode.CodeDetailLogin.TAPTAP_THIRD_CALLBACK_04,
                                ERROR_TOKEN_NULL,"accessToken为空");
                        return;
                    }
                    // Success goes to the thirdAuthCallback parameter captured at call time, while
                    // the error paths use the loginCallback field.
                    dispatchTapAuth(TapUseCase.this, thirdAuthCallback, tapTapAccount);
                }

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2656, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN,"onLoginCancel");
                    loginCallback.showLoginErrorAndHandle(
                            ToastCode.CodeFrom.TAPTAP,
                            ToastCode.CodeDetailLogin.TAPTAP_THIRD_CALLBACK_01,
                            ERROR_CANCEL,"onLoginCancel()");
                }

                @Override
                public void onFail(@NonNull TapTapException accountGlobalError) {
                    if (PatchProxy.proxy(new Object[]{accountGlobalError}, this, changeQuickRedirect, false, 2655, new Class[]{TapTapException.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A null exception has no message to show, so it gets its own detail code and
                    // ERROR_ACCOUNT_NULL.
                    if (accountGlobalError == null) {
                        loginCallback.showLoginErrorAndHandle(
                                ToastCode.CodeFrom.TAPTAP,
                                ToastCode.CodeDetailLogin.TAPTAP_THIRD_CALLBACK_03,
                                ERROR_ACCOUNT_NULL,"accountGlobalError为空");
                    } else {
                        // The TapTap exception's message is passed on as the error text with
                        // ERROR_FAIL.
                        loginCallback.showLoginErrorAndHandle(
                                ToastCode.CodeFrom.TAPTAP,
                                ToastCode.CodeDetailLogin.TAPTAP_THIRD_CALLBACK_02,
                                ERROR_FAIL,accountGlobalError.getMessage());
                    }
                }
            });
        }
    }

    /**
     * These ThirdAuthApi hooks have no behaviour here: isAppInstalled always answers false and the
     * other two do nothing.
     */
    @Override
    public boolean isAppInstalled() {
        return false;
    }

    @Override
    public void handleEntryIntent(WXEntryActivity wxEntryActivity) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /**
     * Builds the result from the account's access token: kid is sent as access_token, with mac_key
     * and the clientId saved by login. Expects a non-null account that carries a token.
     */
    private void notifyLoginSuccess(LoginResultCallback thirdAuthCallback,final TapTapAccount tapTapAccount) {
        if (PatchProxy.proxy(new Object[]{thirdAuthCallback, tapTapAccount}, this, changeQuickRedirect, false, 2652, new Class[]{LoginResultCallback.class, TapTapAccount.class}, Void.TYPE).isSupported) {
            return;
        }
        AccessToken accessToken = tapTapAccount.getAccessToken();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN,"tap auth suc");
        ThirdEntity thirdEntity = new ThirdEntity();
        // The token's kid is stored as access_token and its mac key as mac_key.
        thirdEntity.setAccess_token(accessToken.getKid());
        thirdEntity.setMac_key(accessToken.getMacKey());
        thirdEntity.setClient_id(clientId);
        // The entity is serialised with Gson and sent with a fixed success message.
        thirdAuthCallback.onSuccess(GsonUtils.toJson(thirdEntity),"登录成功");
    }

    /**
     * Static entry point used by the login callback; it forwards to the given instance's private
     * notifyLoginSuccess.
     */
    public static void dispatchTapAuth(TapUseCase invoker, LoginResultCallback thirdAuthCallback,final TapTapAccount tapTapAccount) {
        if (PatchProxy.proxy(new Object[]{invoker, thirdAuthCallback, tapTapAccount}, null, changeQuickRedirect, true, 2653, new Class[]{TapUseCase.class, LoginResultCallback.class, TapTapAccount.class}, Void.TYPE).isSupported) {
            return;
        }
        invoker.notifyLoginSuccess(thirdAuthCallback, tapTapAccount);
    }
}
