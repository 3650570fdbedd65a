/*
 * Flow endings used when the user center is not shown. Exit and cancel both hand control back to
 * LoginFlow.checkAuth, while completion first refreshes the session and only on success moves the
 * login flow on to its bind-phone step. That step runs from the callback, so completeFlow returns
 * before it starts.
 */
package com.q1.sdk.user.ui.pwd.strategy;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.user.callback.LoginResultCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.event.BindStep;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.SessionUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class BindPhoneFlowStrategy implements PwdFlowStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void exitFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1829, new Class[0], void.class).isSupported) {
            return;
        }
        // Exit and cancel are handled the same way, and neither one refreshes the session.
        CacheFactory.obtainUseCase(LoginFlow.class).checkAuth();
    }

    @Override
    public void cancelFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1830, new Class[0], void.class).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(LoginFlow.class).checkAuth();
    }

    @Override
    public void completeFlow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1831, new Class[0], void.class).isSupported) {
            return;
        }
        // The true flag goes to refreshSession unchanged, and the next login step waits for
        // onLoginSuccess.
        CacheFactory.obtainUseCase(SessionUseCase.class).refreshSession(true, new LoginResultCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // A failed refresh ends here: no next step runs and this code shows no error.
            @Override
            public void onFailure(int code, String msg) {
                // do nothing
            }

            @Override
            public void onLoginSuccess(LoginEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1832, new Class[]{LoginEntity.class}, void.class).isSupported) {
                    return;
                }
                CacheFactory.obtainUseCase(LoginFlow.class).doNextCompleteInfo(BindStep.BIND_PHONE);
            }
        });
    }
}
