/*
 * Coordinates user session actions: starting a login in the way LoginWayUseCase resolves, logging
 * out with different amounts of saved-account cleanup, switching accounts, and wiping per-user
 * state. Other use cases and repositories are reached through CacheFactory on each call, and the
 * only state held here is a list of result-code listeners that notifyListeners calls. Both logout
 * and logoutQuietly clear data through clearUserInfo, but only logout also reports, shows popups
 * and resets the privacy check. switchAccount sets the login repository's quick-login-ready flag
 * around its call to login().
 */
package com.q1.sdk.user.usecase;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.enums.EventFromTypeEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.repository.ReportTraceRepository;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.LogoutType;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.pop.strategy.AgeStrategySign;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.listener.ResultCodeCallback;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.event.login.LoginType;
import com.q1.sdk.user.event.login.SourceType;
import com.q1.sdk.user.helper.AddictionTimerHelper;
import com.q1.sdk.user.helper.LogoffQueryManager;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.AddictionRepository;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.service.ServiceFactory;
import com.q1.sdk.user.service.impl.LegacyStringCache;
import com.q1.sdk.user.ui.fragment.UserCenterFloatManager;

import java.util.ArrayList;
import java.util.List;

public class UserManagerUseCase implements IUseCase {
    public static final String TAG = "UserManager";

    /**
     * Listeners are called in the order they were added. A listener added twice is called twice,
     * and removeListener drops only its first occurrence.
     */
    private final List<ResultCodeCallback> listeners = new ArrayList<>();

    public void addListener(ResultCodeCallback listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(ResultCodeCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Passes the same code to each registered listener in insertion order; nothing is returned or
     * collected from them.
     */
    public void notifyListeners(int code) {
        for (ResultCodeCallback listener : listeners) {
            if (listener != null) {
                listener.onResultCode(code);
            }
        }
    }


    /**
     * The resolved type is traced before the switch, so the trace is recorded for every branch,
     * including the error default. NO_UI_LOGIN, ONE_KEY_LOGIN, AUTO_LOGIN and Q1_AD_SESSION_LOGIN
     * start a login directly. The five page cases only open a page and leave the login to it.
     * AUTO_LOGIN and Q1_AD_SESSION_LOGIN both end in loginWithSavedAccount and differ only in what
     * they report.
     */
    public void login(SourceType... sourceTypes) {
        LoginType loginType = CacheFactory.obtainUseCase(LoginWayUseCase.class).resolveLoginWay(sourceTypes);
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).startSdkLoginTypeTrace(loginType);

        switch (loginType) {
            case NO_UI_LOGIN:
                //无界面一键登录
                CacheFactory.obtainUseCase(LoginUseCase.class).autoLogin();
                break;
            case ONE_KEY_LOGIN:
                CacheFactory.obtainUseCase(ShanyanLogin.class).openLoginAuth();
                break;
            case AUTO_LOGIN:
                Q1Logger.report(ReportConstants.Q1_AUTO_LOGIN, null, getLogTag());
                CacheFactory.obtainUseCase(LoginWayUseCase.class).loginWithSavedAccount();
                break;
            case Q1_AD_SESSION_LOGIN:
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "login behavior get sessionLogin");
                Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                        .action("q1ads_session_login")
                        .target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_START).track();
                CacheFactory.obtainUseCase(LoginWayUseCase.class).loginWithSavedAccount();
                break;
            case ACCOUNT_LOGIN:
                UIManager.getInstance().show(UserPages.PAGE_ACCOUNT);
                break;
            case THIRD_LOGIN:
                UIManager.getInstance().show(UserPages.PAGE_THIRD);
                break;
            case SHARE_ACCOUNT_LOGIN:
                UIManager.getInstance().show(UserPages.PAGE_SHARE_ACCOUNT);
                break;
            case PHONE_LOGIN:
                UIManager.getInstance().show(UserPages.PAGE_PHONE);
                break;
            case OTHER_WAY_LOGIN:
                UIManager.getInstance().show(UserPages.PAGE_OTHER_WAY);
                break;
            // Any other LoginType lands here. The type's name is appended to both the toast text
            // and the error text, so the message shows which value went unhandled. The error is
            // then toasted and also reported through LoginResultDispatcher.
            default:
                ToastCode toastCode = ToastCode.getLoginCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailLogin.BC_PARAM_09);
                toastCode.toastMsg = toastCode.toastMsg + " " + loginType;
                toastCode.errorMsg = toastCode.errorMsg + " " + loginType;
                Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), toastCode);
                LoginResultDispatcher.reportLoginError(toastCode.errorCode, toastCode.errorMsg);
                break;
        }
    }

    public void logout() {
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "q1sdk logout");

        // Runs the popup and the logout tracking before any data is cleared, then clears the
        // legacy string cache before clearUserInfo; logoutQuietly clears with the same two calls
        // but skips everything else here.
        PopBizUtils.showAntiSpoofing();
        Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                .action("logout")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_USER).track();

        LegacyStringCache.getInstance().clearAll();
        clearUserInfo();

        // The privacy-checked flag is reset only on this path, after user data is gone, and the
        // age prompt is shown last.
        CacheFactory.obtainRepository(AddictionRepository.class).setCheckedPrivacy(false);
        new AgeStrategySign().showAge();
    }

    public void logoutQuietly() {
        LegacyStringCache.getInstance().clearAll();
        clearUserInfo();
    }

    private Q1Tag getLogTag() {
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * Looks up the saved account for the current user id. If none is found, it falls back to a
     * plain logout and logs an error, so a missing record never blocks logging out. In every case
     * the account store is updated before logout runs. A null logoutType makes the switch throw
     * NullPointerException, but only once an account has been found.
     */
    public void logoutWithType(LogoutType logoutType) {
        //logout with type
        AccountInfo.Account account = CacheFactory.obtainRepository(AccountRepository.class)
                .getAccountByUserId(UserData.getInstance().getUserIdOrEmpty());
        if (null == account) {
            CacheFactory.obtainUseCase(UserManagerUseCase.class).logout();
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "通过当前的Userid 获取到当前的User信息为null");
            return;
        }

        switch (logoutType) {
            case CLEAR_PWD:
                // 清除用户密码，保留账号，登出
                account.setPassword("");
                CacheFactory.obtainRepository(AccountRepository.class).addAccount(account);
                CacheFactory.obtainUseCase(UserManagerUseCase.class).logout();
                break;
            case CLEAR_ACCOUNT:
                // 清除账号，登出
                CacheFactory.obtainRepository(AccountRepository.class).removeAccount(account);
                CacheFactory.obtainUseCase(UserManagerUseCase.class).logout();
                break;
            case DEFAULT:
                //默认行为: 保留账号和密码，登出
                CacheFactory.obtainUseCase(UserManagerUseCase.class).logout();
                break;
        }
    }


    /**
     * Refreshes the floating user center whatever page id is passed.
     */
    public void dismissLoginFragment(int pageId) {
        UserCenterFloatManager.getInstance().refresh();
    }


    /**
     * 切换账号登录
     */
    public void switchAccount() {
        //switchAccount
        CacheFactory.obtainRepository(LoginRepository.class).setQuickLoginReady(true);
        // The quick-login-ready flag set just above stays true through the switch callback and
        // login(), and is reset as soon as login() returns. It therefore covers only the work
        // login() does before returning, not a login later completed from a page it opened.
        ServiceFactory.getLoginService().handleSwitchAccountCallback();
        SDKLogUtils.i("[PluginManager] switchAccount() 调用，触发login");
        // Called with no source types, so resolveLoginWay receives an empty array.
        login();
        CacheFactory.obtainRepository(LoginRepository.class).setQuickLoginReady(false);
    }




    /**
     * 清除用户信息
     */
    public void clearUserInfo() {
        UserData.getInstance().clearUserInfo();
        // Tokens are overwritten with empty strings rather than removed.
        CacheFactory.obtainRepository(LoginRepository.class).saveTokens("", "");
        //用户清除的时候：除了清除userinfo 也要一并清除存储的UserInfo2
        CacheFactory.obtainRepository(UserRepository.class).setUserInfo2(null);
        // Sets a null value on the clearPayInfo channel of the bus; the value itself carries no
        // data.
        LiveDataBus.get().with(BusForeverConstant.Pay.clearPayInfo).setValue(null);
        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "q1sdk clearInfo");
        //防沉迷
        LogoffQueryManager.getInstance().stopTimer();
        AddictionTimerHelper.getInstance().reset();
        AddictionTimerHelper.getInstance().cancelCountDown();

        //player
        GameDataManager.getInstance().clearRoleData();

        //douyin
        CacheFactory.obtainUseCase(ThirdLoginUseCase.class).clearDouYinCache();
        // Clears the DouYin cache in the third-login use case and also blanks the stored DouYin
        // open id in the game config.
        CacheFactory.obtainRepository(GameConfigRepository.class).setDouYinSdkOpenId("");

        //开放平台登录
        CacheFactory.obtainRepository(LoginRepository.class).saveOpenLogin("","");
    }

    /**
     * The event source is set before switchAccount, so reporting during the switch is attributed
     * to account selection.
     */
    public void switchAccountFromSelect() {
        CacheFactory.obtainRepository(ReportTraceRepository.class).setCurEventFromType(EventFromTypeEnum.from_sdk_select_account);
        this.switchAccount();
    }

    /**
     * Uses the same source attribution as switchAccountFromSelect, but only runs the switch
     * callback: it neither calls login() nor touches the quick-login flag.
     */
    public void onSwitchAccountCallback() {
        CacheFactory.obtainRepository(ReportTraceRepository.class).setCurEventFromType(EventFromTypeEnum.from_sdk_select_account);
        ServiceFactory.getLoginService().handleSwitchAccountCallback();
    }

}
