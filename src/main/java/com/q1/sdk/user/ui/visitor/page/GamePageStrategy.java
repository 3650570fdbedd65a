/*
 * Handles the visitor upgrade page when the game opened it (PAGE_FROM_GAME). Almost every exit
 * path (close, dismiss, logoutAndExit, next time) reduces to UIManager.releaseALl(), which gives
 * control back without a logout or an app exit. Reports use the login object's tag. Re-login
 * notifies the user-manager listeners with 0 and then finishes the login flow. Token refresh sends
 * the stored session with status 0 to LoginResultDispatcher.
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

public class GamePageStrategy implements VisitorPageStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Reports use the proxy's tag when its result is supported; otherwise they use the login
     * object's tag.
     */
    private Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1971, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        } else {
            return Q1Object.Q1LoginObject.getTag();
        }
    }

    @Override
    public PageFrom getPageFrom() {
        return PageFrom.PAGE_FROM_GAME;
    }

    /**
     * This method only reports that the upgrade UI was shown from the game. The button keeps
     * whatever text the layout gave it.
     */
    @Override
    public void showUpgradeTip(TextView tvUpgradeSubmit) {
        if (PatchProxy.proxy(new Object[]{tvUpgradeSubmit}, this, changeQuickRedirect, false, 1970, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        //游戏中心对外提供调用
        Q1Logger.report(ReportConstants.SHOW_UPGRADE_FROM_GAME_UI, null, getTag());
    }

    @Override
    public void logoutAndExit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1972, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Releases all SDK UI and nothing else. The session is kept and no exit is requested.
        UIManager.getInstance().releaseALl();
    }


    /**
     * No-op, so the button keeps its current visibility.
     */
    @Override
    public void hideButton(TextView view) {

    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Dismiss, close and logoutAndExit all reduce to this same release on this page.
        UIManager.getInstance().releaseALl();
    }

    @Override
    public void setViewVisible(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1974, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Makes the view visible, the opposite of the addiction strategy, which sets GONE.
        view.setVisibility(View.VISIBLE);

    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1975, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        UIManager.getInstance().releaseALl();

    }

    @Override
    public void setActionText(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1976, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The label is always the no-authentication text. The forced-auth flag is not consulted,
        // unlike the addiction, SDK and user-center strategies.
        view.setText(ResUtils.getString(R.string.q1_no_authentication));
    }

    @Override
    public void onNextTimeClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1977, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The click is reported first and the UI is then released. There is no forced-auth branch,
        // so the app never exits from here.
        Q1Logger.report(ReportConstants.AUTH_CLICK_NEXT_TIME, null, getTag());
        UIManager.getInstance().releaseALl();
    }

    @Override
    public void onLoginReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //游戏调用重新登陆
        CacheFactory.obtainUseCase(UserManagerUseCase.class).notifyListeners(0);
        // Listeners hear of the change before the login flow is finished again.
        CacheFactory.obtainUseCase(LoginFlow.class).finishLogin();
    }

    @Override
    public void refreshToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1979, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        //游戏调用刷新，直接通知游戏刷新成功
        Q1LogUtils.d(getTag(), "通知游戏刷新token");
        UIManager.getInstance().releaseALl();
        // The session comes from the stored user info with status 0. getUserInfo() must be
        // non-null, since it is dereferenced directly.
        LoginResultDispatcher.notifyTokenUpdate(CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getSession(), 0);
    }


}
