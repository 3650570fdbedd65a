/*
 * Chooses one VisitorPageStrategy when it is constructed, from LoginContext's visitor page, and
 * forwards each page event to it. The choice is fixed for this instance, so a change of page
 * source needs a new controller. isUserCenterPage is the only method that computes a value; it
 * compares the strategy's PageFrom with PAGE_FROM_USER_CENTER. Every other method passes its
 * TextView or call straight through, so each visible effect comes from the chosen strategy.
 */
package com.q1.sdk.user.ui.visitor.page;

import android.widget.TextView;

import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.ui.visitor.PageFrom;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class VisitorPageController {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned once in the constructor and never reassigned afterwards.
     */
    private VisitorPageStrategy strategy;

    public VisitorPageController() {
        // Read once. Later changes to LoginContext do not affect this controller.
        PageFrom visitorPage = LoginContext.getInstance().getVisitorPage();
        // A switch on a null enum throws NullPointerException, so getVisitorPage() must return a
        // value.
        switch (visitorPage) {
            case PAGE_FROM_SDK:
                strategy = new SdkPageStrategy();
                break;
            case PAGE_FROM_SDK_FREE:
                strategy = new SdkFreePageStrategy();
                break;
            case PAGE_FROM_GAME:
                strategy = new GamePageStrategy();
                break;
            case PAGE_FROM_ADDICTION:
                strategy = new AddictionPageStrategy();
                break;
            case PAGE_FROM_USER_CENTER:
                strategy = new UserCenterPageStrategy();
                break;
        }
    }

    /**
     * 退出
     */
    public void logoutAndExit() {
        // Each method first makes the changeQuickRedirect call. When its result has a set, the method
        // returns before reaching the strategy.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        strategy.logoutAndExit();
    }

    /**
     * 显示升级提示
     */
    public void showUpgradeTip(TextView btnForLeft) {
        if (PatchProxy.proxy(new Object[]{btnForLeft}, this, changeQuickRedirect, false, 2004, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        strategy.showUpgradeTip(btnForLeft);
    }

    /**
     * 是否用户中心
     */
    public boolean isUserCenterPage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2005, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else {
            // Each strategy returns a fixed PageFrom, so this is true only when the constructor
            // picked UserCenterPageStrategy.
            return PageFrom.PAGE_FROM_USER_CENTER.equals(strategy.getPageFrom());
        }
    }

    /**
     * 免登用户选择不游戏内继续
     * @param view 按钮
     */

    public void hideButton(TextView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2006, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // The effect depends on the strategy: the addiction page sets the view GONE, the SDK-free
        // page relabels it from visitorPay, and the others leave it unchanged.
        strategy.hideButton(view);
    }

    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        strategy.onDismiss();
    }

    public void setViewVisible(TextView tvUpgradeSubmit) {
        if (PatchProxy.proxy(new Object[]{tvUpgradeSubmit}, this, changeQuickRedirect, false, 2008, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        // Game and user-center make the view VISIBLE, addiction sets it GONE, SDK-free relabels
        // it, and SDK does nothing.
        strategy.setViewVisible(tvUpgradeSubmit);
    }

    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2009, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        strategy.onClose();
    }

    public void setActionText(TextView tvUpgradeSubmit) {
        if (PatchProxy.proxy(new Object[]{tvUpgradeSubmit}, this, changeQuickRedirect, false, 2010, new Class[]{TextView.class}, Void.TYPE).isSupported) {
            return;
        }
        strategy.setActionText(tvUpgradeSubmit);
    }

    public void onNextTimeClicked() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2011, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The strategy decides the outcome: release only, release and exit, finishLogin, or
        // clearing user info and starting a new login.
        strategy.onNextTimeClicked();
    }

    public void onLoginReset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        strategy.onLoginReset();
    }

    public void refreshToken() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        strategy.refreshToken();
    }

}
