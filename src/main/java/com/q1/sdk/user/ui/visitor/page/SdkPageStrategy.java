/*
 * Drives the visitor upgrade page in the PAGE_FROM_SDK case, inside the login flow. Dismiss,
 * close, logoutAndExit, login reset and unforced "next time" all end in LoginFlow.finishLogin().
 * The forced-auth flag turns the action button into switch-account: the click is reported as such,
 * stored user info is cleared and a fresh login starts. Token refresh shows a short welcome with a
 * display name derived from the stored user, notifies login success, and then tells
 * VisitorUpgradeManager the upgrade succeeded.
 */
package com.q1.sdk.user.ui.visitor.page;

import android.text.TextUtils;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.user.R;
import com.q1.sdk.user.core.VisitorUpgradeManager;
import com.q1.sdk.user.entity.AccountInfo;
import com.q1.sdk.user.repository.AccountRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import com.q1.sdk.utils.MatcherUtils;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Strategy for upgrades started inside the SDK. Closing goes through LoginFlow.finishLogin,
 * which releases all UI and carries the login on.
 */
public class SdkPageStrategy implements VisitorPageStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports use the proxy's tag when its result is supported; otherwise they use the login
     * object's tag.
     */
    private Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1981, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        } else {
            return Q1Object.Q1LoginObject.getTag();
        }
    }

    @Override
    public PageFrom getPageFrom() {
        return PageFrom.PAGE_FROM_SDK;
    }

    /**
     * Only reports SHOW_UPGRADE_UI; the button label is left alone.
     */
    @Override
    public void showUpgradeTip(TextView tvUpgradeSubmit) {
        if (PatchProxy.proxy(new Object[]{tvUpgradeSubmit}, this, changeQuickRedirect, false, 1980, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        //SDK内跳转
        Q1Logger.report(ReportConstants.SHOW_UPGRADE_UI, null, getTag());
    }

    @Override
    public void logoutAndExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1982, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Exit closes the upgrade page and finishes the login. There is no logout and no app exit.
        CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();
    }

    /**
     * No-op, so the view keeps its visibility and text.
     */
    @Override
    public void hideButton(TextView view) {

    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismiss and close both take the same finishLogin path as logoutAndExit.
        CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();
    }

    /**
     * No-op here, unlike the game and user-center strategies, which make the view visible.
     */
    @Override
    public void setViewVisible(TextView view) {

    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1984, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();

    }

    @Override
    public void setActionText(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1985, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        //如果是强制授权处于防沉迷状态的，则显示切换账号，否则显示下次处理
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).shouldForceAuth()) {
            view.setText(ResUtils.getString(R.string.q1_switch_accounts));
        } else {
            view.setText(ResUtils.getString(R.string.q1_no_authentication));
        }
    }

    @Override
    public void onNextTimeClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1986, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The reported action follows the label that setActionText chose for the same flag:
        // switch-account when forced, next-time otherwise. Both go to THINKING_SDK and
        // THINKING_GAME through the builder, not Q1Logger.report.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).shouldForceAuth()) {
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action(ReportConstants.AUTH_CLICK_SWITCH_ACCOUNT)
                    .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                    .track();
        } else {
            Q1Logger.builder(ReportFrom.FROM_SDK, getTag()).action(ReportConstants.AUTH_CLICK_NEXT_TIME)
                    .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                    .track();
        }
        // Under forced auth the button read "switch account". All UI is released and stored login
        // info cleared, then a fresh login starts. Clearing comes first so login
        // starts without the old info.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).shouldForceAuth()) {
            UIManager.getInstance().releaseALl();
            CacheFactory.obtainUseCase(UserManagerUseCase.class).clearUserInfo();
            CacheFactory.obtainUseCase(UserManagerUseCase.class).login();
        } else {
            CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();
        }
    }

    @Override
    public void onLoginReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1987, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //区分，如果是游客升级需要重新登陆，则先关闭等升级成功刷新的时候再跳转欢迎界面
        CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();
    }

    @Override
    public void refreshToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1988, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //刷新登陆，获取当前登陆的用户信息，并跳转欢迎界面
        UserInfo lastUser = CacheFactory.obtainRepository(UserRepository.class).getUserInfo();
        // With no stored user or an empty user name, the welcome is skipped, but login success and
        // upgrade success are still notified below.
        if (lastUser != null && !TextUtils.isEmpty(lastUser.getUserName())) {
            String userName = lastUser.getUserName();
            // A name that MatcherUtils.isNumber11 accepts is masked through
            // StringUtil.getStarMobile; any other name is shown as is, so "alice" stays "alice".
            String username = MatcherUtils.isNumber11(userName) ? StringUtil.getStarMobile(userName) : userName;
            AccountInfo.Account account = CacheFactory.obtainRepository(AccountRepository.class).getAccountByUserId(lastUser.getUserId());
            // Login types 7, 8, 9 and 10 replace the name with a fixed generic label. When no
            // stored account matches the user id, account is null and the name from the previous
            // step is kept.
            if (account != null && (account.getLoginType() == 7
                    || account.getLoginType() == 8
                    || account.getLoginType() == 9
                    || account.getLoginType() == 10)) {
                username = "玩家";
            }
            // The welcome is shown on the activity held by ContextRepository.
            CacheFactory.obtainUseCase(LoginFlow.class).showWelcomeShort(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), username);
        }
        // Runs whether or not the welcome was shown. The login flow hears of success before
        // VisitorUpgradeManager is told the upgrade succeeded.
        CacheFactory.obtainUseCase(LoginFlow.class).notifyLoginSuccess();
        VisitorUpgradeManager.getInstance().onUpgradeSuccess();
    }


}
