/*
 * Handles the visitor upgrade page when it was opened from the user center
 * (PAGE_FROM_USER_CENTER). This class has no tag helper: reports carry Q1Tag.Q1_USER_CENTER and
 * the refresh debug log uses Q1Tag.Q1_LOGIN. Close, dismiss and logoutAndExit only release all SDK
 * UI. The forced-auth flag changes only the button label and the reported action, and both
 * branches of "next time" then finish the login flow. Re-login notifies listeners with 0 before
 * finishing the login, and token refresh sends the stored session with status 0 to
 * LoginResultDispatcher.
 */
package com.q1.sdk.user.ui.visitor.page;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.listener.LoginResultDispatcher;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.visitor.PageFrom;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.UserManagerUseCase;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class UserCenterPageStrategy implements VisitorPageStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * This is the only strategy for which VisitorPageController.isUserCenterPage returns true.
     */
    @Override
    public PageFrom getPageFrom() {
        return PageFrom.PAGE_FROM_USER_CENTER;
    }

    /**
     * No-op: nothing is reported and the label is untouched.
     */
    @Override
    public void showUpgradeTip(TextView tvUpgradeSubmit) {

    }

    @Override
    public void logoutAndExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1995, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // No logout and no exit; the session stays as it is.
        UIManager.getInstance().releaseALl();
    }

    @Override
    public void hideButton(TextView view) {

    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1996, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismiss, close and logoutAndExit share this single release.
        UIManager.getInstance().releaseALl();

    }

    @Override
    public void setViewVisible(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1997, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Makes the view visible, as the game strategy does.
        view.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1998, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UIManager.getInstance().releaseALl();

    }

    @Override
    public void setActionText(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1999, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Read on each call. Forced auth shows the switch-account label, otherwise the
        // no-authentication label.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).shouldForceAuth()) {
            view.setText(ResUtils.getString(R.string.q1_switch_accounts));
        } else {
            view.setText(ResUtils.getString(R.string.q1_no_authentication));
        }

    }

    @Override
    public void onNextTimeClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The action reported follows the same flag as the label. Both branches report to
        // THINKING_SDK and THINKING_GAME.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).shouldForceAuth()) {
            //是否强制认证
            Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_USER_CENTER).action(ReportConstants.AUTH_CLICK_SWITCH_ACCOUNT)
                    .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                    .track();
        } else {
            Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_USER_CENTER).action(ReportConstants.AUTH_CLICK_NEXT_TIME)
                    .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                    .track();
        }
        // Reached in both branches. Unlike the SDK strategy, there is no clearUserInfo or new
        // login here.
        CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();
    }

    @Override
    public void onLoginReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Listeners hear of the change before the login flow is finished again.
        CacheFactory.obtainUseCase(UserManagerUseCase.class).notifyListeners(0);
        CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();
    }

    @Override
    public void refreshToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2002, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // This log uses the login tag, while this class's reports use the user-center tag.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "通知游戏刷新token");
        UIManager.getInstance().releaseALl();
        // getUserInfo() must be non-null, because the session is read from it directly.
        LoginResultDispatcher.notifyTokenUpdate(CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getSession(), 0);
    }


}
