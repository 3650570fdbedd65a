/*
 * Funnels login, real-name auth, password-change and token-refresh outcomes into result objects,
 * analytics events and the login service obtained from ServiceFactory. All members are static and
 * keep no state of their own. The shared state they touch is LegacyStringCache: a user ID found
 * there marks the user as new once and is then removed. dispatchLoginResult is the main path: it
 * ends the login trace, builds a LoginResult, runs per-code reporting and UI steps, and hands the
 * result to handleLoginResult last for every code. Each method first asks PatchProxy whether a
 * replacement handles the call, and returns early if so.
 */
package com.q1.sdk.user.listener;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.LogRequest;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.Q1InnerDefaultCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.utils.PluginTools;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.service.impl.LegacyStringCache;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class LoginResultDispatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Sent as the "msg" extra on the login error event and the simulator event.
     */
    private static final String fromTag = "from=AndroidSdk";

    private static Q1Tag getLogTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 222, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    private static void endLoginTrace(int code) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(code)}, null, changeQuickRedirect, true, 228, new Class[]{int.class},
                void.class).isSupported) {
            return;
        }
        // Only codes 0 and 1000 end the trace; every other code leaves it open.
        if (code == 0 || code == 1000) {
            //结束登陆trace
            CacheFactory.obtainUseCase(ReportTraceUseCase.class).endGameLoginReportTrace();
        }
    }


    /**
     * 登录回调，通过handleLoginResult调用游戏方回调
     *
     * @param result   登录结果码
     * @param userInfo 用户信息，可能为空
     * @param message  通常是返回的错误信息
     */
    public static void dispatchLoginResult(int result, UserInfo userInfo, String message) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(result), userInfo, message}, null, changeQuickRedirect, true, 221,
                new Class[]{int.class, UserInfo.class, String.class}, void.class).isSupported) {
            return;
        }
        //结束登陆trace
        endLoginTrace(result);
        // The original code and message are set here, before the switch. The message change in the
        // 1000 case therefore reaches only the report, not the result passed to the login service.
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(result);
        loginResult.setMessage(message);
        if (userInfo != null) {
            // A user ID present in the cache marks the user as new, and removing it right after
            // means only the first dispatch for that ID sets the flag. A null userInfo skips this
            // step and is stored as null.
            boolean isNewUser = LegacyStringCache.getInstance().has(userInfo.getUserId());
            if (isNewUser) {
                userInfo.setNewUser(true);
                LegacyStringCache.getInstance().remove(userInfo.getUserId());
            }
        }
        loginResult.setUserInfo(userInfo);
        Q1LogUtils.d(getLogTag(), "onLoginResult, code = " + result);
        // The default report code is the decimal string of result, so -3 becomes "-3"; only the
        // 1000 case swaps it out.
        String resultCode = String.valueOf(result);
        switch (result) {
            case 0:
                // Only a success closes the login fragment and clears cached role data before
                // reporting.
                CacheFactory.obtainUseCase(UserManagerUseCase.class).dismissLoginFragment(result);
                GameDataManager.getInstance().clearRoleData();
                // The sdkLogin event is skipped when running as a channel SDK, but the success
                // report below runs either way.
                if (!PluginTools.isChannelSDK()) {
                    Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                            .action("sdkLogin")
                            .target(ReportTarget.BC_USER)
                            .target(ReportTarget.THINKING_SDK)
                            .track();
                }
                reportLoginSuccess(userInfo);
                break;
            case 1000:
                // Code 1000 reports the code and message of a fixed ToastCode entry instead of the
                // raw ones.
                ToastCode toastCode = ToastCode.getLoginCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailLogin.BC_PARAM_11);
                resultCode = toastCode.errorCode;
                message = toastCode.errorMsg;
                reportLoginError(resultCode, message);
                break;
            case 100201402:
                // 模拟器登录失败时额外上报一次
                Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                        .action("simulatorLoginError")
                        .ext("msg", fromTag)
                        .target(ReportTarget.BC_USER)
                        .target(ReportTarget.THINKING_SDK)
                        .track();
                // Besides the extra event, this code gets the same error report as the default
                // case.
                reportLoginError(resultCode, message);
                break;
            default:
                reportLoginError(resultCode, message);
                break;
        }
        //所有结果统一由这里回调
        ServiceFactory.getLoginService().handleLoginResult(loginResult);
    }

    /**
     * 实名认证回调
     */
    public static void dispatchAuthResult(int resultCode, String msg, int age) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resultCode), msg, Integer.valueOf(age)}, null, changeQuickRedirect, true, 226,
                new Class[]{int.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        // Wraps the code, message and age into an AuthResult and hands it to the login service's
        // auth handler, with no reporting.
        AuthResult authResult = new AuthResult();
        authResult.setResult(resultCode);
        authResult.setMessage(msg);
        authResult.setAge(age);
        ServiceFactory.getLoginService().handleAuthCallback(authResult);
    }

    //上报登陆成功
    private static void reportLoginSuccess(UserInfo info) {
        if (PatchProxy.proxy(new Object[]{info}, null, changeQuickRedirect, true, 224, new Class[]{UserInfo.class}, void.class).isSupported) {
            return;
        }
        // With no user info, nothing is tracked and only an error log is written.
        // dispatchLoginResult can reach this point with null on code 0.
        if (info == null) {
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "reportLoginSucCallback info 为空");
            return;
        }
        // Tracks the user ID, plus the session under the key "token", to both report targets.
        Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                .action("login_suc_callback")
                .params("userId", info.getUserId())
                .params("token", info.getSession())
                .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .track();

    }

    public static void notifyTokenUpdate(String session, int type) {
        if (PatchProxy.proxy(new Object[]{session, Integer.valueOf(type)}, null, changeQuickRedirect, true, 225,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        // The refresh event is reported with no variables, and then the session and type are
        // forwarded to the inner default callback.
        Q1Logger.report
                (ReportConstants.UPGRADE_GAME_REFRESH_TOKEN, null, getLogTag());
        Q1InnerDefaultCallback.getInstance().onUpdateTokenCallback(session, type);
    }

    public static void reportLoginError(String errorCode, String message) {
        if (PatchProxy.proxy(new Object[]{errorCode, message}, null, changeQuickRedirect, true, 223,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        LogRequest.ReportBuilder requestBuilder = Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                .action("sdkLoginError")
                .ext("msg", fromTag)
                .target(ReportTarget.BC_USER)
                .target(ReportTarget.THINKING_SDK);
        // An empty or null message also drops error_code, so such failures are tracked with only
        // the source tag.
        if (!TextUtils.isEmpty(message)) {
            requestBuilder.ext("message", message);
            requestBuilder.ext("error_code", errorCode);
        }
        requestBuilder.track();
    }

    /**
     * 登录回调：用于修改密码
     */
    public static void dispatchChangePasswordResult(int resultCode, UserInfo userInfo, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(resultCode), userInfo, msg}, null, changeQuickRedirect, true, 227,
                new Class[]{int.class, UserInfo.class, String.class}, void.class).isSupported) {
            return;
        }
        // Unlike dispatchLoginResult, the login fragment is dismissed for every code, and no trace
        // ending or reporting happens.
        CacheFactory.obtainUseCase(UserManagerUseCase.class).dismissLoginFragment(resultCode);
        LoginResult loginResult = new LoginResult();
        loginResult.setResult(resultCode);
        loginResult.setMessage(msg);
        // Same one-time new-user marking as in dispatchLoginResult.
        if (userInfo != null) {
            boolean isNewUser = LegacyStringCache.getInstance().has(userInfo.getUserId());
            if (isNewUser) {
                userInfo.setNewUser(true);
                LegacyStringCache.getInstance().remove(userInfo.getUserId());
            }
        }
        loginResult.setUserInfo(userInfo);

        ServiceFactory.getLoginService().handleChangPasswordLoginCallback(loginResult);
    }
}
