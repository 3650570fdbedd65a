/*
 * Drives QQ sign-in through the Tencent SDK for the Q1 login flow. login() stores the caller's
 * callback and loads configuration once through initConfig(). It stops with an error when the
 * Tencent classes are absent or the QQ app id is empty; otherwise it builds a fresh listener and
 * starts the SDK login on the current activity. The hosting activity must forward onActivityResult
 * here so the stored listener can turn completion, error, cancel or warning into calls on the
 * stored callback. isAppInstalled() uses the same lazy configuration and decides whether QR-code
 * login options are added.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.contract.LoginResultCallback;
import com.q1.sdk.user.login.thirdparty.ThirdAuthApi;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.wxapi.WXEntryActivity;
import com.tencent.connect.common.Constants;
import com.tencent.tauth.DefaultUiListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * QQ用户逻辑
 */
public class QqAuthManager implements IUseCase, ThirdAuthApi {


    /**
     * Each non-trivial method first offers its call, with its own id, to PatchProxy; when the
     * result is supported, that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "QqAuthManagerImpl";
    /**
     * Passed as the error code when the SDK reports a null response or a null UiError;
     * ERROR_CANCEL below is passed when the user cancels.
     */
    public static final int ERROR_EMPTY = -101;

    public static final int ERROR_CANCEL = -102;
    /**
     * app_id
     */
    private String appId;
    /**
     * FileProvider的authorities
     */
    private String fileProviderAuthority;
    /**
     * 是否sdk支持
     */
    private boolean sdkLoaded = false;

    /**
     * Q1SDK登录回调
     */
    public LoginResultCallback loginCallback;
    /**
     * QQ登录回调
     */
    private IUiListener uiListener = null;

    /**
     * 是否初始化
     */
    private boolean initialized = false;


    /**
     * 更新配置
     */
    private void initConfig() {
        // Runs from both login() and isAppInstalled(); the initialized flag makes only the first
        // call read appId and probe the SDK.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2598, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Only the first call reads configuration; later calls keep whatever appId and sdkLoaded
        // were found then.
        if (!initialized) {
            appId = Q1MetaUtils.getQqAppId();
            // The same authority string is passed to every Tencent.createInstance call in this
            // class.
            fileProviderAuthority = AppUtils.getPackName() + ".bc.fileprovider";
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "fileprovider:" + fileProviderAuthority);
            // The class probe decides sdkLoaded: if the Tencent classes cannot be found, the
            // thrown exception is caught and the flag stays false, so login and install checks
            // refuse to touch the SDK.
            try {
                Class.forName("com.tencent.tauth.Tencent");
                sdkLoaded = true;
            } catch (Exception e) {
                sdkLoaded = false;
            }
        }
        // Set even when appId came back empty, so the configuration is never read again.
        initialized = true;
    }

    @Override
    public void onResultCallback(Object data) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent listener) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), listener}, this, changeQuickRedirect, false, 2602, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // Only when the SDK is present and the request code is one of the two values below is the
        // result handed to the SDK. It goes with whatever listener the last login() created, or
        // null if login() has not run.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "get qq onActivityResult-->onActivityResult " + requestCode + " resultCode=" + resultCode);
        // QQ登录相关的请求码
        if (sdkLoaded && (requestCode == 11101 || requestCode == 10102)) {
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "get qq onActivityResult" + uiListener);
            Tencent.onActivityResultData(requestCode, resultCode, listener, uiListener);
        }


    }

    @Override
    public void login(LoginResultCallback loginCallback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{loginCallback}, this, changeQuickRedirect, false, 2599, new Class[]{LoginResultCallback.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // Stored before the checks so the early-return error paths below can report through it.
        this.loginCallback = loginCallback;
        initConfig();
        if (!sdkLoaded) {
            this.loginCallback.showLoginError(ToastCode.CodeFrom.QQ, ToastCode.CodeDetailLogin.QQ_CONFIG_01);
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "qq init fail" + sdkLoaded);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            this.loginCallback.showLoginError(ToastCode.CodeFrom.QQ, ToastCode.CodeDetailLogin.QQ_CONFIG_02);
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "appId is null" + appId);
            return;
        }
        // The listener is rebuilt on every attempt, and it reads the loginCallback field when the
        // result arrives, not when it is created.
        this.loginCallback = loginCallback;
        initLoginListener();
        // Clears the SDK's cached target-app info and declares permission granted before each
        // login attempt.
        Tencent.resetTargetAppInfoCache();
        Tencent.setIsPermissionGranted(true);

        // Scope is always "all". For example, with QQ installed the map holds only the scope
        // entry; without QQ it also enables QR-code login and the download link.
        final HashMap<String, Object> enableMap = new HashMap<>();
        enableMap.put(Constants.KEY_SCOPE, "all");
        // 未安装QQ时启用二维码登录
        if (!isAppInstalled()) {
            enableMap.put(Constants.KEY_QRCODE, true);
            enableMap.put(Constants.KEY_ENABLE_SHOW_DOWNLOAD_URL, true);
        }

        // The current activity from ContextRepository serves both as the SDK instance's context
        // and as the activity that hosts the login UI.
        Tencent.createInstance(appId, CacheFactory.obtainRepository(ContextRepository.class).getActivity(), fileProviderAuthority).login(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), uiListener, enableMap);


    }

    @Override
    public void handleEntryIntent(WXEntryActivity activity) {

    }

    @Override
    public boolean isAppInstalled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2600, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        // Returns false rather than failing when the SDK is missing or appId is empty, so callers
        // treat those cases as "not installed".
        initConfig();
        if (!sdkLoaded) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "qq init fail" + sdkLoaded);
            return false;
        }

        if (TextUtils.isEmpty(appId)) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "appId is null" + appId);
            return false;
        }
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        return Tencent.createInstance(appId, activity, fileProviderAuthority).isQQInstalled(activity);
    }

    /**
     * 初始化LoginListener
     */
    public void initLoginListener() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2601, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // Only logs; the listener is still created whether or not the SDK loaded.
        if (!sdkLoaded) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "loginListener not init " + sdkLoaded);
        }
        uiListener = new DefaultUiListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onComplete(Object response) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2603, new Class[]{Object.class}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }
                super.onComplete(response);
                // A non-null response is passed on as its toString() text; null is reported as
                // ERROR_EMPTY.
                if (response != null) {
                    Q1LogUtils.i(Q1Tag.Q1_LOGIN, "loginListener onComplete");
                    loginCallback.onSuccess(response.toString(), "\u83b7\u53d6\u767b\u5f55\u4fe1\u606f\u6210\u529f");
                } else {
                    loginCallback.showLoginErrorAndHandle(ToastCode.CodeFrom.QQ, ToastCode.CodeDetailLogin.QQ_THIRD_CALLBACK_01, ERROR_EMPTY, "response\u4e3a\u7a7a");
                }
            }

            @Override
            public void onError(UiError uiError) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{uiError}, this, changeQuickRedirect, false, 2604, new Class[]{UiError.class}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }
                super.onError(uiError);
                if (uiError == null) {
                    loginCallback.showLoginErrorAndHandle(ToastCode.CodeFrom.QQ, ToastCode.CodeDetailLogin.QQ_THIRD_CALLBACK_05, ERROR_EMPTY, "uiError\u4e3a\u7a7a");
                    return;
                }
                Q1LogUtils.e(Q1Tag.Q1_LOGIN, "uiError=" + uiError.toString());
                // The SDK's own errorCode and the UiError text are forwarded as the failure code
                // and message.
                loginCallback.showLoginErrorAndHandle(ToastCode.CodeFrom.QQ, ToastCode.CodeDetailLogin.QQ_THIRD_CALLBACK_04, uiError.errorCode, uiError.toString());
            }

            @Override
            public void onCancel() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2605, new Class[0], Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }
                super.onCancel();
                loginCallback.showLoginErrorAndHandle(ToastCode.CodeFrom.QQ, ToastCode.CodeDetailLogin.QQ_THIRD_CALLBACK_03, ERROR_CANCEL, "onCancel()");
            }

            @Override
            public void onWarning(int code) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(code)}, this, changeQuickRedirect, false, 2606, new Class[]{Integer.TYPE}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                }
                super.onWarning(code);
                // A warning is treated as a failed login, and the SDK warning code becomes the
                // error code.
                loginCallback.showLoginErrorAndHandle(ToastCode.CodeFrom.QQ, ToastCode.CodeDetailLogin.QQ_THIRD_CALLBACK_02, code, "onWarning()");
            }
        };
    }
}
