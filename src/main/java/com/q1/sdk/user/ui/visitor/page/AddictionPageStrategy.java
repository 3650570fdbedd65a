/*
 * Drives the visitor upgrade page for PAGE_FROM_ADDICTION, where leaving mostly means ending the
 * game. ConfigUseCase.shouldForceAuth() is read afresh on each call and picks both the action
 * button's label and what "next time" does: under forced auth it releases the UI and exits the
 * app, otherwise it only releases the UI. Re-login hands control back through the user manager and
 * LoginFlow, and token refresh closes the UI and passes the stored session to
 * LoginResultDispatcher. Most methods first call PatchProxy.proxy and return early when its result
 * isSupported.
 */
package com.q1.sdk.user.ui.visitor.page;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.DeviceUseCase;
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
import robust.PatchProxyResult;

public class AddictionPageStrategy implements VisitorPageStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Tag used for this class's reports and debug logs. When the proxy result is supported, the
     * tag comes from that result; otherwise it is the login object's tag.
     */
    private Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1962, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        } else {
            return Q1Object.Q1LoginObject.getTag();
        }
    }

    /**
     * Not routed through the proxy. VisitorPageController compares this constant to decide
     * isUserCenterPage, which is false here.
     */
    @Override
    public PageFrom getPageFrom() {
        return PageFrom.PAGE_FROM_ADDICTION;
    }

    @Override
    public void showUpgradeTip(TextView tvUpgradeSubmit) {
        if (PatchProxy.proxy(new Object[]{tvUpgradeSubmit}, this, changeQuickRedirect, false, 1961, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        //防沉迷中心
        Q1Logger.report(ReportConstants.SHOW_UPGRADE_FROM_ADDICTION_UI, null, getTag());
        // This page also relabels the upgrade button with the exit-game text, after the report is
        // sent. The game and SDK strategies only report and keep the layout's label.
        tvUpgradeSubmit.setText(ResUtils.getString(R.string.q1_exit_game));
    }

    @Override
    public void logoutAndExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1963, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //游客进入防沉迷的时候退出，则直接退出游戏
        CacheFactory.obtainUseCase(UserManagerUseCase.class).logout();
        // The order is logout, then release every SDK UI, then ask DeviceUseCase to exit, so the
        // user is logged out before the exit request is made.
        UIManager.getInstance().releaseALl();
        CacheFactory.obtainUseCase(DeviceUseCase.class).exit();

    }

    @Override
    public void hideButton(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1964, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // GONE rather than INVISIBLE, so the button also gives up its layout space.
        view.setVisibility(View.GONE);

    }

    @Override
    public void onDismiss() {

    }

    @Override
    public void setViewVisible(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1965, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // On this page setViewVisible also hides the view. The game and user-center strategies
        // show it instead.
        view.setVisibility(View.GONE);

    }

    @Override
    public void onClose() {

    }

    @Override
    public void setActionText(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1966, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // With forced auth on, the label reads exit-game; otherwise it reads the no-authentication
        // text. onNextTimeClicked checks the same flag, so the label matches what the click will
        // do.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).shouldForceAuth()) {
            view.setText(ResUtils.getString(R.string.q1_exit_game));
        } else {
            view.setText(ResUtils.getString(R.string.q1_no_authentication));
        }

    }

    @Override
    public void onNextTimeClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1967, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //游客预约通知，点击下次处理，直接关闭UI
        Q1Logger.report(ReportConstants.AUTH_CLICK_NEXT_TIME, null, getTag());
        //如果要求强制授权，则下次不弹，点击则直接退出游戏
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).shouldForceAuth()) {
            // The forced branch logs, releases all UI and then exits. The else branch only
            // releases the UI, so the game keeps running.
            Q1LogUtils.d(getTag(), "exit app");
            UIManager.getInstance().releaseALl();
            CacheFactory.obtainUseCase(DeviceUseCase.class).exit();
        } else {
            UIManager.getInstance().releaseALl();
        }
    }

    @Override
    public void onLoginReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1968, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //游客登陆重新登陆，如果处于防沉迷，则关闭弹窗
        CacheFactory.obtainUseCase(UserManagerUseCase.class).notifyListeners(0);
        // Listeners hear of the change before the login flow is finished again.
        CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();
    }

    @Override
    public void refreshToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //游客登陆刷新，关闭防沉迷弹窗
        Q1LogUtils.d(getTag(), "通知游戏刷新token");
        UIManager.getInstance().releaseALl();
        // The session is read from the stored user info and sent with status 0. getUserInfo() must
        // not return null here, because its result is dereferenced directly.
        LoginResultDispatcher.notifyTokenUpdate(CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getSession(), 0);
    }

}
