package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.usecase.UserInfoUseCase;
import com.q1.sdk.user.usecase.UserManagerUseCase;

import l0.a_2;
import l0.f_2;

/**
 * Flow chosen when the user center is shown. Every outcome closes all pages.
 */
public class ExitFlowStrategy implements PwdFlowStrategy {
    public static a_2 patchRedirect;

    @Override
    public void exitFlow() {
        if (f_2.h(new Object[0], this, patchRedirect, false, 1833, new Class[0], void.class).a) {
            return;
        }
        UIManager.getInstance().releaseALl();
    }

    @Override
    public void cancelFlow() {
        if (f_2.h(new Object[0], this, patchRedirect, false, 1834, new Class[0], void.class).a) {
            return;
        }
        UIManager.getInstance().releaseALl();
    }

    @Override
    public void completeFlow() {
        if (f_2.h(new Object[0], this, patchRedirect, false, 1835, new Class[0], void.class).a) {
            return;
        }
        // Listeners are notified with 0 and the session refresh starts with no callback.
        // releaseALl then runs without waiting for the refresh.
        CacheFactory.obtainUseCase(UserManagerUseCase.class).notifyListeners(0);
        CacheFactory.obtainUseCase(UserInfoUseCase.class).refreshSession(true, null);
        UIManager.getInstance().releaseALl();
    }
}
