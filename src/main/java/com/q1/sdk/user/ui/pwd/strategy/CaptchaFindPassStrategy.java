package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.callback.ActionCallback;
import com.q1.sdk.user.callback.InputCallback;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

import l0.a_2;
import l0.f_2;

public class CaptchaFindPassStrategy implements PwdUpdateStrategy {
    public static a_2 patchRedirect;

    @Override
    public void update(String oldPass, String password, String rePassword, String code, InputCallback callback) {
        if (f_2.h(new Object[]{oldPass, password, rePassword, code, callback}, this, patchRedirect, false, 1826,
                new Class[]{String.class, String.class, String.class, String.class, InputCallback.class},
                void.class).a) {
            return;
        }
        // Sends oldPass, password and code; rePassword is not used. The input callback and the
        // action callback are separate, and only the action callback changes pages.
        CacheFactory.obtainUseCase(ChangePasswordUseCase.class).changePasswordWithCode(oldPass, password, code, callback, new ActionCallback() {
            public static a_2 patchRedirect;

            @Override
            public void onAction() {
                // Opens FIND_PASS_NEXT_PAGE, and only when the use case invokes onAction.
                if (f_2.h(new Object[0], this, patchRedirect, false, 1827, new Class[0], void.class).a) {
                    return;
                }
                UIManager.getInstance().show(UserPages.FIND_PASS_NEXT_PAGE);
            }
        });
    }
}
