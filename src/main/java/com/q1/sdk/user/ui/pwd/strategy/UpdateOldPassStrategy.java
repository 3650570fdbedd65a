package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.callback.InputCallback;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

import l0.a_2;
import l0.f_2;

public class UpdateOldPassStrategy implements PwdUpdateStrategy {
    public static a_2 patchRedirect;

    @Override
    public void update(String oldPass, String password, String rePassword, String code, InputCallback callback) {
        if (f_2.h(new Object[]{oldPass, password, rePassword, code, callback}, this, patchRedirect, false, 1828,
                new Class[]{String.class, String.class, String.class, String.class, InputCallback.class},
                void.class).a) {
            return;
        }
        // Passes rePassword first and password second. oldPass and code are not used.
        CacheFactory.obtainUseCase(ChangePasswordUseCase.class).updatePassword(rePassword, password, callback);
    }
}
