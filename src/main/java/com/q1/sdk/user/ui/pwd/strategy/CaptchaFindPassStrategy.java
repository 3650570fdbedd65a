/*
 * Update strategy for recovering a password with a verification code. It forwards the old
 * password, the new password and the code to ChangePasswordUseCase.changePasswordWithCode, and
 * supplies an action that opens the next find-password page.
 */
package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.ActionCallback;
import com.q1.sdk.user.callback.InputCallback;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class CaptchaFindPassStrategy implements PwdUpdateStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void update(String oldPass, String password, String rePassword, String code, InputCallback callback) {
        if (PatchProxy.proxy(new Object[]{oldPass, password, rePassword, code, callback}, this, changeQuickRedirect, false, 1826,
                new Class[]{String.class, String.class, String.class, String.class, InputCallback.class},
                void.class).isSupported) {
            return;
        }
        // rePassword is not passed on. Input results reach callback, while the ActionCallback is a
        // second hook: when the use case calls onAction, it shows UserPages.FIND_PASS_NEXT_PAGE
        // through UIManager.
        CacheFactory.obtainUseCase(ChangePasswordUseCase.class).changePasswordWithCode(oldPass, password, code, callback, new ActionCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAction() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1827, new Class[0], void.class).isSupported) {
                    return;
                }
                UIManager.getInstance().show(UserPages.FIND_PASS_NEXT_PAGE);
            }
        });
    }
}
