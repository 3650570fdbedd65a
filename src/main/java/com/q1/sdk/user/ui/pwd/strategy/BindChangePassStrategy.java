/*
 * Update strategy for the bind-change-password case, which hands a single value to
 * ChangePasswordUseCase.verifyOldPassword.
 */
package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.callback.InputCallback;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class BindChangePassStrategy implements PwdUpdateStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void update(String oldPass, String password, String rePassword, String code, InputCallback callback) {
        if (PatchProxy.proxy(new Object[]{oldPass, password, rePassword, code, callback}, this, changeQuickRedirect, false, 1825,
                new Class[]{String.class, String.class, String.class, String.class, InputCallback.class},
                void.class).isSupported) {
            return;
        }
        // Only the second parameter, password, and the callback are passed on; oldPass, rePassword
        // and code are ignored, and the result comes back through callback.
        CacheFactory.obtainUseCase(ChangePasswordUseCase.class).verifyOldPassword(password, callback);
    }
}
