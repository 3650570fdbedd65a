/*
 * Drives one-key phone login through OneKeyLoginManager and hands the token it yields to the
 * server login. init() starts the SDK and, on success, pre-fetches the phone number, moving the
 * shared StateRepository state to 1 and then 2, or to -1 if init fails; checkShanyanEnable waits
 * on that state before calling back. openLoginAuth shows the authorization page only after init
 * has set the static oneKeyLoginEnabled flag. Its login listener feeds handleAuthResult, which
 * extracts the token, calls requestTokenLogin, and then either closes the page or falls back to
 * UserManagerUseCase.login(). Outcomes are reported through Q1Logger, trace events and UI actions.
 */
package com.q1.sdk.user.usecase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chuanglan.shanyan_sdk.OneKeyLoginManager;
import com.chuanglan.shanyan_sdk.listener.GetPhoneInfoListener;
import com.chuanglan.shanyan_sdk.listener.InitListener;
import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener;
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener;
import androidx.annotation.NonNull;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.callback.SimpleCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.event.login.LoginType;
import com.q1.sdk.user.helper.ShanYanUiConfigHelper;
import com.q1.sdk.user.listener.BaseLoginCallback;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.login.thirdparty.OneKeyLoginControl;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * @Description: 状态 ：0 未被初始化 1 正在被初始化 2 已经完成初始化 -1 初始化失败
 */
public class ShanyanLogin implements IUseCase, OneKeyLoginControl {
    public static final String LOG_TAG = "ShanyanLogin";
    /**
     * Static, so it is shared by every instance; nothing in this class sets it back to false once
     * init has succeeded.
     */
    private static boolean oneKeyLoginEnabled = false;

    /**
     * Prefix for UI action keys, e.g. reportUiAction("99") records "LL99".
     */
    private static final String UI_ACTION_PREFIX = "LL";

    /**
     * Tag attached to every Q1Logger.report call in this class.
     */
    private Q1Tag getTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * State goes to 1 once SDK init succeeds, then to 2 when the pre-fetch answers, whatever its
     * code, so checkShanyanEnable stops waiting either way. Init failure sets -1.
     */
    @Override
    public void init() {
        initSdk(new InnerCallback<Integer>() {
            @Override
            public void onSuccess(Integer initCode, String initResult) {
                CacheFactory.obtainRepository(StateRepository.class).setState(1);
                //预取号
                OneKeyLoginManager.getInstance().getPhoneInfo(new GetPhoneInfoListener() {
                    @Override
                    public void getPhoneInfoStatus(int code, String result) {
                        CacheFactory.obtainRepository(StateRepository.class).setState(2);
                        Q1LogUtils.i(Q1Tag.Q1_LOGIN, LOG_TAG + "预取号回调 getPhoneInfo： code==" + code + "   result==" + result);
                        String eventName;
                        if (code == 1022) {
                            // Only a pre-fetch result of 1022 marks the repository initialized;
                            // the failure branch leaves that flag as it was.
                            CacheFactory.obtainRepository(StateRepository.class).setInitialized(true);
                            Q1LogUtils.i(Q1Tag.Q1_LOGIN, LOG_TAG + "预取号成功：" + code);
                            eventName = ReportConstants.REQUEST_SHANYAN_PERGET_SUC;
                        } else {
                            Q1LogUtils.i(Q1Tag.Q1_LOGIN, LOG_TAG + "预取号失败：" + code);
                            eventName = ReportConstants.REQUEST_SHANYAN_PERGET_FAILED;
                        }

                        // The properties come from the pre-fetch result paired with the
                        // pre-fetch code.
                        Q1Logger.report(eventName, ReportUtils.getPropertiesMap(result, code), getTag());
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // -1 is one of the two states that end the polling loop in checkShanyanEnable.
                CacheFactory.obtainRepository(StateRepository.class).setState(-1);
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_TAG + "预取号失败：errorCode:" + errorCode + ",msg:" + msg);
            }
        });
    }

    //****************************init begin****************************

    private void initSdk(final InnerCallback<Integer> callback) {
        Context applicationContext = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
        // One-key login runs only when isLoginLogic3() is true; otherwise the callback is never
        // invoked, so init() leaves the state unchanged.
        if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic3()) {
            //开启一键登录
            try {
                OneKeyLoginManager.getInstance().init(applicationContext, "YOUR_SHANYAN_APP_ID", new InitListener() {
                    @Override
                    public void getInitStatus(int code, String result) {
                        Q1LogUtils.i(Q1Tag.Q1_LOGIN, LOG_TAG + "init code==" + code + "   result==" + result);
                        // 1022 is the init success code here. Only this path sets
                        // oneKeyLoginEnabled, which finishAuthActivity and openLoginAuth depend on.
                        if (code == 1022) {
                            reportAuthResult(ReportConstants.REQUEST_SHANYAN_INIT_SUC, result, code);
                            setOneKeyLoginEnabled(true);
                            callback.onSuccess(code, result);
                        } else {
                            reportAuthResult(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, result, code);
                            callback.onFailure(code, result);
                        }
                    }
                });
            } catch (Exception | Error e) {
                // Anything thrown by SDK init, Errors included, is only reported with code -1 and
                // logged; the callback is not called on this path.
                reportAuthResult(ReportConstants.REQUEST_SHANYAN_INIT_FAILED, e.getMessage(), -1);
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_TAG + "闪验SDK 初始化失败: " + e.getMessage());
            }
        } else {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, LOG_TAG + "未开启一键登录");
        }
    }

    //****************************init end****************************
    public void doShanyanTokenLogin(final int code, String result, final InnerCallback<String> callback) {
        // An empty result returns before any callback or report, so the caller hears nothing.
        // Otherwise result is parsed as JSON; a present "token" is reported as GETAUTH_SUC and
        // passed to onSuccess with the raw result as the message.
        if (TextUtils.isEmpty(result)) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, LOG_TAG + "doShanyanTokenLogin() error, token result must not be null");
            return;
        }
        String token;
        try {
            JSONObject jsonObj = new JSONObject(result);
            // A missing or JSON-null "token" and malformed JSON both go to onFailure.
            if (!jsonObj.isNull("token")) {
                token = jsonObj.getString("token");
                reportAuthResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_SUC, result, code);
                if (callback != null) {
                    callback.onSuccess(token, result);
                }
            } else if (callback != null) {
                // This branch sends no GETAUTH_FAILED report; only parse errors reach the report
                // in the catch below.
                callback.onFailure(code, "token is null");
            }

        } catch (Exception e) {
            reportAuthResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, e.getMessage(), code);
            if (callback != null) {
                callback.onFailure(code, e.getMessage());
            }
        }
    }

    /**
     * Calls onDone() at once on the caller's thread unless init is still in progress (state 0 or
     * 1); in that case it polls on an IO thread and calls onDone() on the main thread.
     */
    public void checkShanyanEnable(@NonNull final SimpleCallback listener) {
        // Despite @NonNull, a null listener is checked here and the call just returns.
        if (listener == null) {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, LOG_TAG + "checkShanyanEnable() error. IShanyanLoginListener must not be null");
            return;
        }
        final int state = CacheFactory.obtainRepository(StateRepository.class).getState();

        if (state == 0 || state == 1) {
            ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
                @Override
                public void run() {
                    // 等待闪验SDK初始化与预取号结束，最多约2秒，之后在主线程回调
                    int mounts = 0;
                    while (true) {
                        int supportStatess = CacheFactory.obtainRepository(StateRepository.class).getState();
                        Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_TAG + "checkShanyanEnable() supportStatess:" + supportStatess + ",mounts:" + mounts);
                        // Trace: the checks at mounts 0, 200, … 2000 each fall through to a 200 ms
                        // sleep, and the check at 2200 breaks, so the wait is at most 11 sleeps,
                        // about 2.2 s.
                        if (supportStatess == 2 || supportStatess == -1 || mounts > 2000) {
                            break;
                        }
                        mounts += 200;
                        try {
                            Thread.sleep(200);
                            Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_TAG + "checkShanyanEnable() supportStatess sleep:" + 200);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // onDone() is posted whether the state reached 2 or -1 or time ran out; the
                    // listener gets no indication which.
                    ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                        @Override
                        public void run() {
                            listener.onDone();
                        }
                    });
                }
            });
        } else {
            listener.onDone();
        }

    }

    /**
     * Returns without calling innerCallback when getNetworkStatus reports no connection.
     */
    public void requestTokenLogin(String token, InnerCallback<LoginEntity> innerCallback) {
        //判断网络是否连接
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.SHANYAN)) {
            return;
        }

        // The built callback carries login type 3 and innerCallback; quickPhoneLogin sends the
        // token with it.
        BaseLoginCallback callback = BaseLoginCallback.saveUserRecord()
                .setLoginType(3)
                .setCallback(innerCallback)
                .build();
        UserApi.getInstance().quickPhoneLogin(token, callback);

    }


    @Override
    public void setLoadingVisibility(boolean isChecked) {
        // Passes straight to the SDK; finishAuthActivity uses it to hide the loading indicator.
        OneKeyLoginManager.getInstance().setLoadingVisibility(isChecked);
    }

    /**
     * 关闭登录授权页
     */
    @Override
    public void finishAuthActivity() {
        Log.d(LOG_TAG, "finishAuthActivity" + oneKeyLoginEnabled);
        // No-op until init has succeeded. When enabled, it closes the page, hides loading, records
        // and uploads LL99, and releases FloatBallManager.
        if (oneKeyLoginEnabled) {
            OneKeyLoginManager.getInstance().finishAuthActivity();
            setLoadingVisibility(false);
            reportUiAction("99");
            CacheFactory.obtainUseCase(FloatBallManager.class).release();
        }
    }

    /**
     * 预拉起登录授权页
     */
    @Override
    public void openLoginAuth() {
        // Does nothing unless init succeeded. The theme config is built from the current activity
        // and set before openLoginAuth is called.
        if (oneKeyLoginEnabled) {
            CacheFactory.obtainUseCase(ReportTraceUseCase.class).setCurLoginType(LoginType.ONE_KEY_LOGIN);
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            OneKeyLoginManager.getInstance().setAuthThemeConfig(ShanYanUiConfigHelper.buildDialogConfig(activity), ShanYanUiConfigHelper.buildFullConfig(activity));
            OneKeyLoginManager.getInstance().openLoginAuth(false, new OpenLoginAuthListener() {
                @Override
                public void getOpenLoginAuthStatus(int code, String result) {
                    Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_TAG + "getOpenLoginAuthStatus： code==" + code + "   result==" + result);
                    // Code 1000 here is treated as the page being shown: initialized is set and
                    // LL01 is uploaded. Any other code clears initialized, reports the failure and
                    // falls back to UserManagerUseCase.login().
                    if (code == 1000) {
                        CacheFactory.obtainRepository(StateRepository.class).setInitialized(true);
                        Q1Logger.report(ReportConstants.SHOW_ONEKEY_LOGIN_UI, null, getTag());
                        reportUiAction("01");
                    } else {
                        CacheFactory.obtainRepository(StateRepository.class).setInitialized(false);
                        Q1Logger.report(ReportConstants.REQUEST_SHANYAN_AUTH_FAILED, ReportUtils.getPropertiesMap(result, code), getTag());
                        reportLoginEvent(result, EventStreamEnum.Login.LLShowFail);
                        CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
                    }
                }
            }, new OneKeyLoginListener() {
                @Override
                public void getOneKeyLoginStatus(int code, String result) {
                    // 成功时 result 中带有登录 token，不写入日志
                    Q1LogUtils.d(Q1Tag.Q1_LOGIN, LOG_TAG + "getOneKeyLoginStatus Status： code==" + code + "   result=" + (code == 1000 ? "" : result));
                    // Loading is hidden before dispatch, so every result path, the fallback to
                    // login() included, starts without it.
                    OneKeyLoginManager.getInstance().setLoadingVisibility(false);
                    handleAuthResult(code, result);
                }
            });
        }
    }

    /**
     * Code 1000 extracts the token and logs in with it. Code 1011 is handled as the user closing
     * the page. Any other code reports GETAUTH_FAILED and a trace event, then falls back to
     * UserManagerUseCase.login().
     */
    private void handleAuthResult(int code, String result) {
        switch (code) {
            case 1000:
                Q1Logger.report(ReportConstants.ONEKEY_CLICK_ONEKEY_LOGIN, null, getTag());
                reportLoginEvent(EventStreamEnum.Login.ShanYanTokenSuc);
                doShanyanTokenLogin(code, result, new InnerCallback<String>() {
                    @Override
                    public void onSuccess(String token, String message) {
                        // A JSON value such as "token":"" parses as success, so the empty string
                        // is caught here and sent to the regular login.
                        if (TextUtils.isEmpty(token)) {
                            Q1LogUtils.w(Q1Tag.Q1_LOGIN, LOG_TAG + "获取到的闪验token为空");
                            CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
                        } else {
                            loginWithToken(token);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        Q1LogUtils.i(Q1Tag.Q1_LOGIN, LOG_TAG + "onFailure() called with: errorCode = [" + errorCode + "], msg = [" + msg + "]   mSupported =" + "FALSE");
                        CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
                    }
                });
                break;
            case 1011:
                Q1Logger.report(ReportConstants.ONEKEY_CLICK_CLOSE_UI, null, getTag());
                // LL98 is added without an upload; reportUiAction("99") then adds LL99 and calls
                // uploadSdkActions.
                CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(UI_ACTION_PREFIX + "98");
                reportUiAction("99");
                // Dispatches result 1000 with a null entity and the localized cancel message.
                LoginResultDispatcher.dispatchLoginResult(1000, null, ResUtils.getString(R.string.q1_login_response_cancal));
                break;
            default:
                reportAuthResult(ReportConstants.REQUEST_SHANYAN_GETAUTH_FAILED, result, code);
                reportLoginEvent(result, EventStreamEnum.Login.ShanYanTokenFail);
                CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
                break;
        }
    }

    /**
     * Server login with the extracted token; success closes the auth page.
     */
    private void loginWithToken(String token) {
        requestTokenLogin(token, new InnerCallback<LoginEntity>() {
            @Override
            public void onSuccess(LoginEntity entity, String message) {
                finishAuthActivity();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // Error codes 2 and 3 close the auth page and open BIND_PHONE_TIPS with the code.
                // Code 2 also reports the no-bind alert, and both codes report the mobile-diff
                // alert. Any other code shows msg as a server tip and leaves the auth page open.
                if (errorCode != 2 && errorCode != 3) {
                    Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
                } else {
                    finishAuthActivity();
                    if (errorCode == 2) {
                        Q1Logger.report(ReportConstants.SHOW_NOBIND_PHONE_ALERT, null, getTag());
                    }
                    Q1Logger.report(ReportConstants.SHOW_MOBILE_DIFF_BINDPHONE_ALERT, null, getTag());
                    UIManager.getInstance().show(UserPages.BIND_PHONE_TIPS, Integer.valueOf(errorCode));
                }
            }
        });
    }

    /**
     * Trace event carrying only the enum name.
     */
    private void reportLoginEvent(EventStreamEnum.Login event) {
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(event.name()));
    }

    /**
     * Like the overload above, but it attaches message under key "message", e.g. the SDK result
     * text for ShanYanTokenFail or LLShowFail.
     */
    private void reportLoginEvent(String message, EventStreamEnum.Login event) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("message", message);
        EventStatusEntity entity = new EventStatusEntity(event.name(), params);
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(entity);
    }

    /**
     * Shared report helper; properties come from ReportUtils.getPropertiesMap(result, code), e.g.
     * e.getMessage() with -1 when SDK init throws.
     */
    private void reportAuthResult(String name, String result, int code) {
        Q1Logger.report(name, ReportUtils.getPropertiesMap(result, code), getTag());
    }

    /**
     * Each call both queues and uploads, e.g. "99" adds "LL99" and then calls
     * uploadSdkActions(USER_ACTION_CODE).
     */
    private void reportUiAction(String actionKey) {
        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(UI_ACTION_PREFIX + actionKey);
        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).uploadSdkActions(CommConstants.USER_ACTION_CODE);
    }

    /**
     * initSdk ignores the return value and is the only caller shown, always passing true.
     */
    private static boolean setOneKeyLoginEnabled(boolean isEnabled) {
        oneKeyLoginEnabled = isEnabled;
        return isEnabled;
    }
}
