/*
 * Drives Douyin authorization and game-role reporting through the GBCommonSDK aweme and game-role
 * services. initSdk probes once for the aweme service class, loads DouYinConfigInfo and installs
 * an auth delegate. login and reportDouYinRole run it first, and clearAuthInfo only checks the
 * flags it leaves behind. Authorization results go to a LoginResultCallback, which login also
 * keeps so the delegate's updateDouYinAuthInfo can authorize again later. Role reports go straight
 * to the SDK in cloud mode; in local mode they go only after the backend bindAuth check answers
 * true.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.optional.aweme.api.GameAccountRole;
import com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService;
import com.bytedance.ttgame.tob.optional.aweme.api.IGameRoleService;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.AwemeAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.DouYinAuthInfo;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IDouYinAuthInfoDelegate;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGameRoleReportResult;
import com.bytedance.ttgame.tob.optional.aweme.api.callback.IGetDouYinAuthCallback;
import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.DouYinConfigInfo;
import com.q1.sdk.wxapi.WXEntryActivity;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.LoginResultCallback;
import com.q1.sdk.user.login.thirdparty.ThirdAuthApi;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Douyin login and role reporting through the GBCommonSDK aweme service. Every method first offers
 * the call to PatchProxy and skips its own body when the result is handled.
 */
public class DouYinUseCase implements IUseCase, ThirdAuthApi {
    /**
     * Passed to every PatchProxy.proxy call in this class; each anonymous class declares its own
     * field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /** local 单机模式 */
    public static int modeLocal = 1;
    /** cloud 联机模式 */
    public static int modeCloud = 2;

    /**
     * Kept so that updateDouYinAuthInfo can re-authorize with the same callback that login
     * received.
     */
    private LoginResultCallback loginCallback;
    /**
     * Both fields are overwritten from LoginRepository on every getDouYinAuthInfo call, so they
     * hold the values the delegate read most recently.
     */
    private String accessToken = null;
    private String openId = null;

    /**
     * Becomes true after the first initSdk run whether or not the probe succeeded, so the class
     * lookup and delegate setup are not repeated.
     */
    private boolean initialized = false;
    /**
     * True only when the aweme class was found and config loading and delegate registration
     * finished without an exception.
     */
    private boolean sdkEnabled = false;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void login(final LoginResultCallback callback) {
        // initSdk runs first so that sdkEnabled reflects the class probe; a missing dependency
        // gives the caller DOUYIN_CONFIG_01 and starts no authorization.
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2486, new Class[]{LoginResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        initSdk();
        if (!sdkEnabled) {
            callback.showLoginError(ToastCode.CodeFrom.DOUYIN,ToastCode.CodeDetailLogin.DOUYIN_CONFIG_01);
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "抖音 init fail，没有添加抖音依赖" + sdkEnabled);
            return;
        }
        // Stored before authorize starts, so a later updateDouYinAuthInfo from the SDK reuses this
        // callback instead of building one from ThirdLoginUseCase.
        loginCallback = callback;
        authorize(callback);
    }

    @Override
    public boolean isAppInstalled() {
        return false;
    }

    @Override
    public void handleEntryIntent(WXEntryActivity wxEntryActivity) {

    }

    @Override
    public void onResultCallback(Object data) {

    }

    /**
     * 角色上报，支持本地模式和联机模式
     */
    public void reportDouYinRole(final HashMap<String, Object> roleInfo) {
        // Both flags are checked after initSdk because initialized alone is also true after a
        // failed probe.
        if (PatchProxy.proxy(new Object[]{roleInfo}, this, changeQuickRedirect, false, 2490, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        initSdk();
        if (!initialized || !sdkEnabled) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "没有添加抖音依赖" + sdkEnabled);
            return;
        }
        /*
         * 判断联机模式还是单机模式
         */
        if (GBCommonSDK.isRunningCloud()) {
            // In cloud mode the caller's map is changed in place with running_cloud=true, which
            // reportRoleInfo then serializes into the role's JSON; no bind check is made.
            roleInfo.put("running_cloud", true);
            reportRoleInfo(roleInfo);
            Q1Logger.i("角色上报 reportDouyinRoleInfo() called.");
        } else {
            // Local mode needs both the user's open id and the configured Douyin app id; if either
            // is empty the report ends with only a log line.
            String openId = UserData.getInstance().getUserInfo().getOpenId();
            if (TextUtils.isEmpty(openId)) {
                Q1Logger.i("角色上报 openId is null. 不请求查询绑定意愿接口");
                return;
            }

            String douYinAppId = DouYinConfigInfo.ConfigJson.getAppId();
            if (TextUtils.isEmpty(douYinAppId)) {
                Q1Logger.i("角色上报 douYinAppId is null. 不请求查询绑定意愿接口");
                return;
            }

            // bindAuth answers asynchronously; only a true result leads to a report, and a false
            // result or a failure is just logged.
            UserApi.getInstance().bindAuth(douYinAppId, new InnerCallback<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(Boolean object, String msg) {
                    if (PatchProxy.proxy(new Object[]{object, msg}, this, changeQuickRedirect, false, 2499, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    onBindChecked(object, msg);
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 2498, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Q1LogUtils.i(Q1Tag.Q1_LOGIN,
                        "查询绑定意愿，请求后端接口失败，errorCode = " + errorCode + ", msg = " + errorMsg);
                }

                public void onBindChecked(Boolean data, String msg) {
                    if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 2497, new Class[]{Boolean.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Q1LogUtils.i(Q1Tag.Q1_LOGIN,
                        "查询绑定意愿，请求后端接口成功，data = " + data + ", msg = " + msg);

                    // A false answer means no report is sent for this call.
                    if (data) {
                        // DouYinUseCase.this is passed because the static helper has no instance
                        // of its own.
                        reportRoleAfterBind(DouYinUseCase.this, roleInfo);
                    }
                }
            });
        }
    }

    /**
     * 绑定以后进行角色上报
     */
    private static void reportRoleAfterBind(DouYinUseCase useCase, HashMap<String, Object> roleInfo) {
        // Static bridge from the anonymous bind callback back into the instance method
        // reportRoleInfo.
        if (PatchProxy.proxy(new Object[]{useCase, roleInfo}, null, changeQuickRedirect, true, 2493, new Class[]{DouYinUseCase.class, HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        useCase.reportRoleInfo(roleInfo);
    }

    /**
     * 角色上报
     */
    private void reportRoleInfo(HashMap<String, Object> roleInfo) {
        if (PatchProxy.proxy(new Object[]{roleInfo}, this, changeQuickRedirect, false, 2491, new Class[]{HashMap.class}, Void.TYPE).isSupported) {
            return;
        }
        // Role id, name, level and server all come from GameDataManager at call time, and the user
        // id comes from the cached UserRepository.
        String gameRoleId = GameDataManager.getInstance().getRoleId();
        String gameUserId = CacheFactory.obtainRepository(UserRepository.class).getCachedUserId();
        String gameRoleName = GameDataManager.getInstance().getRoleName();
        Integer gameRoleLevel = GameDataManager.getInstance().getRoleLevel();
        Integer gameZoneId = GameDataManager.getInstance().getServerId();
        String zoneName = GameDataManager.getInstance().getServerName();
        Q1LogUtils.w(Q1Tag.Q1_LOGIN, "DouYin上报======gameUserId" + gameUserId);

        // Level and zone are turned into text by concatenation, so level 12 and zone 3 become "12"
        // and "3", and a null Integer becomes "null"; the avatar is the fixed text avatar_url and
        // the last argument is roleInfo as JSON.
        GameAccountRole gameRole = new GameAccountRole(gameRoleId, gameRoleName,
            gameRoleLevel + "", gameZoneId + "", zoneName, "avatar_url", GsonUtils.mapToJson(roleInfo));
        IGameRoleService gameRoleService = GBCommonSDK.getService(IGameRoleService.class);
        // The outcome is only logged; nothing reaches the caller of reportDouYinRole.
        gameRoleService.reportGameRole(gameUserId, gameRole, new IGameRoleReportResult() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2500, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_LOGIN, "抖音SDK--角色上报及绑定成功");
            }

            @Override
            public void onFailed(int errorCode, @NotNull String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 2501, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_LOGIN, "抖音SDK--角色上报及绑定失败，errorCode =" + errorCode + ", errorMsg = " + errorMsg);
            }
        });
    }

    public void initSdk() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2484, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Class.forName probes for the optional aweme API; if it is absent, ClassNotFoundException
        // lands in the catch and sdkEnabled stays false.
        if (!initialized) {
            try {
                Class.forName("com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService");
                // Set before the rest of the setup; if config loading or delegate registration
                // throws, the catch sets it back to false.
                sdkEnabled = true;

                DouYinConfigInfo.init(CacheFactory.obtainRepository(ContextRepository.class).getActivity());

                IAwemeService awemeService =
                    GBCommonSDK.getService(IAwemeService.class);
                // The delegate is how GBCommonSDK later asks this class for stored auth data or
                // for a fresh authorization.
                awemeService.setDouYinAuthInfoDelegate(createAuthDelegate());
            } catch (Exception e) {
                sdkEnabled = false;
            }
        }

        // Marked even after a failure, so a missing dependency is not probed again on later calls.
        initialized = true;
    }

    public int getMode() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2485, new Class[]{}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Gives modeCloud (2) when GBCommonSDK reports cloud running, otherwise modeLocal (1).
        return GBCommonSDK.isRunningCloud() ? modeCloud : modeLocal;
    }

    public IDouYinAuthInfoDelegate createAuthDelegate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2487, new Class[]{}, IDouYinAuthInfoDelegate.class);
        if (result.isSupported) {
            return (IDouYinAuthInfoDelegate) result.result;
        }
        return new IDouYinAuthInfoDelegate() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void getDouYinAuthInfo(@NonNull IGetDouYinAuthCallback callback) {
                // Each call reads the token and open id again from LoginRepository; if either is
                // empty the SDK receives onFailed(-1), otherwise both are passed in one
                // DouYinAuthInfo.
                if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2494, new Class[]{IGetDouYinAuthCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                // 返回 douYin_access_token 和 douYin_open_id
                accessToken = CacheFactory.obtainRepository(LoginRepository.class).getOpenAccessToken();
                openId = CacheFactory.obtainRepository(LoginRepository.class).getOpenId();
                if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(openId)) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "抖音SDK 当前内存中 douYinAccessToken 和 douYinOpenId 为空，获取授权信息失败");
                    callback.onFailed(-1, "获取授权信息失败");
                } else {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "抖音SDK 当前内存中 douYinAccessToken 和 douYinOpenId 非空，将授权信息回调给OSDK");
                    callback.onSuccess(new DouYinAuthInfo(accessToken, openId));
                }
            }

            @Override
            public void updateDouYinAuthInfo(@NonNull IGetDouYinAuthCallback callback) {
                if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2495, new Class[]{IGetDouYinAuthCallback.class}, Void.TYPE).isSupported) {
                    return;
                }
                Q1LogUtils.w(Q1Tag.Q1_LOGIN, "抖音SDK updateDouYinAuthInfo，没有添加抖音依赖" + sdkEnabled);

                // When login never stored a callback, the one from ThirdLoginUseCase receives the
                // new auth result.
                if (loginCallback == null) {
                    loginCallback =
                        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).createDouYinCallback();
                }

                // Starts a new authorization without the init check; the new auth code goes to
                // loginCallback through onSuccess or the error paths in authorize.
                requestAuthorize(loginCallback);
            }
        };
    }

    public void clearAuthInfo() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2489, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // Only checks the flags and does not run initSdk, so before any login or report it logs
        // and returns without clearing anything.
        if (!initialized || !sdkEnabled) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "没有添加抖音依赖" + sdkEnabled);
            return;
        }

        IAwemeService awemeService = GBCommonSDK.getService(IAwemeService.class);
        awemeService.clearDouYinAuthInfo();
    }

    /**
     * Public entry that starts a fresh authorization without going through login's init check.
     */
    public static void requestAuthorize(final LoginResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 2492, new Class[]{LoginResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        authorize(callback);
    }

    private static void authorize(final LoginResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 2488, new Class[]{LoginResultCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The auth page opens on the activity cached in ContextRepository and requests the
        // user_info scope.
        Activity activity =
            CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        IAwemeService awemeService =
            GBCommonSDK.getService(IAwemeService.class);
        awemeService.authorize(activity, "user_info", new AwemeAuthCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(AuthResponse response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2496, new Class[]{AuthResponse.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On success the callback receives the auth code from the response, not an access
                // token.
                if (response.isSuccess()) {
                    callback.onSuccess(response.authCode, "获取登录信息成功");
                } else {
                    boolean isCancel = response.isCancel();
                    // A user cancel is reported with code DOUYIN_THIRD_CALLBACK_01.
                    if (isCancel) {
                        //取消
                        callback.showLoginErrorAndHandle(ToastCode.CodeFrom.DOUYIN, ToastCode.CodeDetailLogin.DOUYIN_THIRD_CALLBACK_01, response.errorCode, response.errorMsg);
                    } else {
                        // In cloud mode the toast shows the SDK's message, and errorMsg gets that
                        // message appended after a space: a base "A" with SDK text "B" becomes "A
                        // B". The result then goes through onLoginResult; in local mode
                        // showLoginErrorAndHandle reports DOUYIN_THIRD_CALLBACK_02 instead.
                        if (GBCommonSDK.isRunningCloud()) {
                            ToastCode toastCode = ToastCode.getLoginCode(ToastCode.CodeFrom.DOUYIN, ToastCode.CodeDetailLogin.DOUYIN_THIRD_CALLBACK_02);
                            toastCode.toastMsg = response.errorMsg;
                            toastCode.errorMsg = toastCode.errorMsg + " " + response.errorMsg;
                            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
                            Q1ToastUtils.showTipsAndReport(activity, toastCode);
                            callback.onLoginResult(toastCode.errorCode, toastCode.errorMsg, response.errorCode, response.errorMsg);
                        } else {
                            callback.showLoginErrorAndHandle(ToastCode.CodeFrom.DOUYIN, ToastCode.CodeDetailLogin.DOUYIN_THIRD_CALLBACK_02, response.errorCode, response.errorMsg);
                        }
                    }
                }
            }
        });
    }
}
