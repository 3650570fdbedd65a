/*
 * Runs WeChat OAuth login through the Tencent OpenSDK. login stores the callback, loads the app id
 * and secret once, and sends a SendAuth request tagged with a random state. The reply arrives when
 * WXEntryActivity calls handleEntryIntent, which forwards the SDK response to onResultCallback and
 * closes that activity. onResultCallback compares the returned state with the one login saved,
 * exchanges the code for user info through UserApi, and reports success or a coded error to the
 * shared loginCallback. A reply can only succeed after login has run, because login sets both the
 * callback and the expected state.
 */
package com.q1.sdk.user.usecase;

import static com.q1.common.logsys.entity.Q1Tag.Q1_LOGIN;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_CONFIG_01;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_CONFIG_02;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_CONFIG_03;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_PARAM_01;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_THIRD_CALLBACK_01;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_THIRD_CALLBACK_02;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_THIRD_CALLBACK_03;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_THIRD_CALLBACK_04;
import static com.q1.sdk.common.constants.ToastCode.CodeDetailLogin.WEIXIN_THIRD_CALLBACK_05;
import static com.q1.sdk.common.constants.ToastCode.CodeFrom.WEIXIN;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.LoginResultCallback;
import com.q1.sdk.user.entity.ThirdEntity;
import com.q1.sdk.user.login.thirdparty.ThirdAuthApi;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.security.SecureRandom;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WeChatAuthManager implements IUseCase, ThirdAuthApi {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String TAG = "WeChatAuthManagerImpl";

    /**
     * Set after the first initConfig attempt, whether it succeeds or not, so the SDK probe and
     * metadata reads run at most once per instance.
     */
    private boolean initialized = false;
    /**
     * Set by login and read by every later reply path; when no login has run, reply handling
     * reports nothing.
     */
    public LoginResultCallback loginCallback;
    /**
     * True only when the OpenSDK factory class could be loaded.
     */
    private boolean wxReady;
    private String appId;
    private String appSecret;
    /**
     * Random state sent with the latest auth request; it is cleared when a successful SendAuth
     * reply is checked, so each state can match at most once.
     */
    private String authState;
    private static final SecureRandom STATE_RANDOM = new SecureRandom();
    /**
     * Passed to showLoginErrorAndHandle when the reply is null (-101) or not a BaseResp (-102); a
     * state mismatch also uses -102.
     */
    public static final int ERROR_EMPTY_DATA = -101;
    public static final int ERROR_DATA_TYPE  = -102;

    private void initConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2754, new Class[0], void.class).isSupported) {
            return;
        }
        if (!initialized) {
            try {
                // Loading the class by name tests whether the SDK is present; a missing class
                // throws and marks WeChat unavailable.
                Class.forName("com.tencent.mm.opensdk.openapi.WXAPIFactory");
                wxReady = true;
                // Read only when the SDK class loads; otherwise appId and appSecret stay null and
                // later checks report the config errors.
                appId = Q1MetaUtils.getWxAppId();
                appSecret = Q1MetaUtils.getWxSecret();
            } catch (Exception e) {
                wxReady = false;
            }
        }
        initialized = true;
    }

    /**
     * Builds a 32-character lowercase hex string from 16 secure random bytes, two digits per byte;
     * for example byte -1 masked with 0xff becomes 255 and prints "ff".
     */
    private static String newAuthState() {
        byte[] bytes = new byte[16];
        STATE_RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Left empty: this class takes WeChat replies through handleEntryIntent instead.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


    @Override
    public void login(LoginResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2757, new Class[]{LoginResultCallback.class}, void.class).isSupported) {
            return;
        }
        // Stored first, so every error path below and the later reply report to this callback.
        this.loginCallback = callback;
        initConfig();
        // The checks run in order (SDK present, app id set, secret set), each with its own config
        // error code, and the first failure ends the login.
        if (!wxReady) {
            Q1LogUtils.w(Q1_LOGIN, "wx init fail" + wxReady);
            loginCallback.showLoginError(WEIXIN, WEIXIN_CONFIG_01);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            Q1LogUtils.e(Q1_LOGIN, "appId is null" + appId);
            loginCallback.showLoginError(WEIXIN, WEIXIN_CONFIG_02);
            return;
        }
        if (TextUtils.isEmpty(appSecret)) {
            Q1LogUtils.w(Q1_LOGIN, "secret is null" + appSecret);
            loginCallback.showLoginError(WEIXIN, WEIXIN_CONFIG_03);
            return;
        }
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, appId);
        // Registers the app id with WeChat before any request is sent.
        wxApi.registerApp(appId);

        // isAppInstalled calls initConfig again, which does nothing now that initialized is set.
        if (isAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            // A new state replaces any earlier pending one, so only the reply to the latest
            // request can pass the check in onResultCallback.
            authState = newAuthState();
            req.state = authState;
            IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, appId);
            wxAPI.sendReq(req);
        } else {
            // WeChat is not installed: this is reported with the param error code, and no request
            // is sent.
            loginCallback.showLoginError(WEIXIN, WEIXIN_PARAM_01);
        }
    }

    @Override
    public void handleEntryIntent(WXEntryActivity entryActivity) {
        if (PatchProxy.proxy(new Object[]{entryActivity}, this, changeQuickRedirect, false, 2755, new Class[]{WXEntryActivity.class}, void.class).isSupported) {
            return;
        }
        // A null activity is ignored silently.
        if (null == entryActivity) {
            return;
        }
        // Repeats login's SDK and app id checks, but skips the error report when no login callback
        // exists; the secret is not checked here.
        initConfig();
        if (!wxReady) {
            if (loginCallback != null) {
                loginCallback.showLoginError(WEIXIN, WEIXIN_CONFIG_01);
            }
            Q1LogUtils.w(Q1_LOGIN, "wx init fail" + wxReady);
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            if (loginCallback != null) {
                loginCallback.showLoginError(WEIXIN, WEIXIN_CONFIG_02);
            }
            return;
        }

        // The entry activity's intent carries WeChat's reply; handleIntent decodes it and calls
        // the handler below.
        Intent intent = entryActivity.getIntent();
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        IWXAPI wxApi = WXAPIFactory.createWXAPI(activity, appId);
        wxApi.handleIntent(intent, new IWXAPIEventHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReq(BaseReq baseReq) {
                if (PatchProxy.proxy(new Object[]{baseReq}, this, changeQuickRedirect, false, 2759, new Class[]{BaseReq.class}, void.class).isSupported) {
                    return;
                }
                // Requests coming from WeChat are only logged.
                Q1LogUtils.w(Q1_LOGIN, "onReq OK" + baseReq.openId);
            }

            @Override
            public void onResp(BaseResp resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 2760, new Class[]{BaseResp.class}, void.class).isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1_LOGIN, "onResp:------" + resp.toString());
                Q1LogUtils.i(Q1_LOGIN, "erroe_code:------" + resp.errCode);
                // The reply is processed before the entry activity closes, and the activity is
                // finished even when an error is reported.
                onResultCallback(resp);
                entryActivity.finish();
            }
        });
    }

    /**
     * Turns a WeChat reply into a login outcome. Null data, a non-BaseResp object, a state
     * mismatch, a cancel, a denial and any other error code each report a distinct code. An ERR_OK
     * SendAuth reply starts the token request.
     */
    @Override
    public void onResultCallback(Object data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2758, new Class[]{Object.class}, void.class).isSupported) {
            return;
        }
        Q1LogUtils.i(Q1_LOGIN, "onResultCallback" + wxReady);
        // Without the SDK or a login callback there is nothing to report to, so the reply is
        // dropped.
        if (!wxReady || loginCallback == null) {
            return;
        }
        if(data==null) {
            loginCallback.showLoginErrorAndHandle(WEIXIN, WEIXIN_THIRD_CALLBACK_05, ERROR_EMPTY_DATA, "data为空");
            return;
        }
        BaseResp resp = null;
        // Any other type leaves resp null and is reported with its class name.
        if(data instanceof BaseResp) {
            resp = (BaseResp) data;
        }
        if(resp==null) {
            loginCallback.showLoginErrorAndHandle(WEIXIN, WEIXIN_THIRD_CALLBACK_05, ERROR_DATA_TYPE, "data类型" + data.getClass());
            return;
        }
        Q1LogUtils.i(Q1_LOGIN, "onResultCallback" + resp.toString());
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                Q1LogUtils.i(Q1_LOGIN, "onResp OK");
                // An ERR_OK reply that is not a SendAuth response reaches break with nothing
                // reported.
                if (resp instanceof SendAuth.Resp) {
                    // The expected state is read and cleared before the comparison, so a second
                    // reply to the same request fails the check.
                    String expectedState = authState;
                    authState = null;
                    String returnedState = ((SendAuth.Resp) resp).state;
                    // Fails when no request is pending (empty expected state) or when the returned
                    // state differs.
                    if (TextUtils.isEmpty(expectedState) || !expectedState.equals(returnedState)) {
                        Q1LogUtils.w(Q1_LOGIN, "onResp state mismatch");
                        loginCallback.showLoginErrorAndHandle(WEIXIN, WEIXIN_THIRD_CALLBACK_05, ERROR_DATA_TYPE, "state mismatch");
                        break;
                    }
                    String code = ((SendAuth.Resp) resp).code;
                    // Exchanges the auth code, with the app id and secret, for the user's info;
                    // the outcome arrives later in the callback below.
                    UserApi.getInstance().getWeixinAccessToken(appId, appSecret, code, new DefaultResponseCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        // A null entity is ignored, and no outcome is reported.
                        public void handleWxInfo(ThirdEntity entity) {
                            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 2761, new Class[]{ThirdEntity.class}, void.class).isSupported) {
                                return;
                            }
                            if (entity != null) {
                                Q1LogUtils.i(Q1_LOGIN, "getWxInfo onSuccess");
                                // Success passes the entity serialized to JSON.
                                WeChatAuthManager.this.loginCallback.onSuccess(GsonUtils.toJson(entity), "获取用户信息成功");
                            }
                        }

                        @Override
                        public void onFailure(int code, Throwable e) {
                            if (PatchProxy.proxy(new Object[]{code, e}, this, changeQuickRedirect, false, 2762, new Class[]{int.class, Throwable.class}, void.class).isSupported) {
                                return;
                            }
                            // Failure forwards UserApi's code and the throwable's message under
                            // the third-callback error code.
                            WeChatAuthManager.this.loginCallback.showLoginErrorAndHandle(WEIXIN, WEIXIN_THIRD_CALLBACK_01, code, e.getMessage());
                            Q1LogUtils.e(Q1_LOGIN, "获取用户信息失败code:" + code + "; msg:" + e.toString());
                        }

                        @Override
                        public void onSuccess(Object o) {
                            if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 2763, new Class[]{Object.class}, void.class).isSupported) {
                                return;
                            }
                            handleWxInfo((ThirdEntity) o);
                        }
                    });
                    // Logged right after the request is sent, before any response arrives.
                    Q1LogUtils.i(Q1_LOGIN, "onResp code received");
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                Q1LogUtils.i(Q1_LOGIN, "onResp ERR_USER_CANCEL ");
                // Each error branch passes its own detail code together with the SDK's errCode and
                // errStr.
                loginCallback.showLoginErrorAndHandle(WEIXIN, WEIXIN_THIRD_CALLBACK_03, BaseResp.ErrCode.ERR_USER_CANCEL, "ERR_USER_CANCEL:" + resp.errStr);
                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                Q1LogUtils.i(Q1_LOGIN, "onResp ERR_AUTH_DENIED");
                loginCallback.showLoginErrorAndHandle(WEIXIN, WEIXIN_THIRD_CALLBACK_04, BaseResp.ErrCode.ERR_AUTH_DENIED, "ERR_AUTH_DENIED:" + resp.errStr);
                break;
            default:
                Q1LogUtils.i(Q1_LOGIN, "onResp default errCode " + resp.errCode);
                loginCallback.showLoginErrorAndHandle(WEIXIN, WEIXIN_THIRD_CALLBACK_02, resp.errCode, resp.errStr);
                break;
        }
    }

    /**
     * Without the SDK, falls back to Q1Utils.supportWechat on the current activity; with the SDK
     * but no app id it returns false; otherwise it asks the OpenSDK whether WeChat is installed.
     */
    @Override
    public boolean isAppInstalled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2756, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        initConfig();

        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        if (!wxReady) {
            Q1LogUtils.w(Q1_LOGIN, "wx init fail" + wxReady);
            return Q1Utils.supportWechat(activity);
        }
        if (TextUtils.isEmpty(appId)) {
            Q1LogUtils.w(Q1_LOGIN, "appId is null" + appId);
            return false;
        }
        IWXAPI wxAPI = WXAPIFactory.createWXAPI(activity, appId);
        return wxAPI.isWXAppInstalled();
    }


}
