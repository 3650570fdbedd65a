/*
 * Flow endings used when the user center is shown. Exit and cancel only close every page through
 * UIManager.releaseALl, while completion also notifies user listeners and refreshes the session
 * before closing.
 */
package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.usecase.SessionUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ExitFlowStrategy implements PwdFlowStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exitFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1833, new Class[0], void.class).isSupported) {
            return;
        }
        UIManager.getInstance().releaseALl();
    }

    @Override
    public void cancelFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1834, new Class[0], void.class).isSupported) {
            return;
        }
        UIManager.getInstance().releaseALl();
    }

    @Override
    public void completeFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1835, new Class[0], void.class).isSupported) {
            return;
        }
        // Listeners are told with 0 first. The session refresh then starts with a null callback,
        // so its outcome is not awaited before all pages are released.
        CacheFactory.obtainUseCase(UserManagerUseCase.class).notifyListeners(0);
        CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, null);
        UIManager.getInstance().releaseALl();
    }
}
