/*
 * Stand-in for the TapTap SDK (TapTapLogin), written from the calls this project makes. TapTap is
 * not part of this build: no account is ever signed in, and a sign-in attempt fails at once.
 */
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;
import com.taptap.sdk.kit.internal.exception.TapTapException;

public final class TapTapLogin {

    private TapTapLogin() {
    }

    public static TapTapAccount getCurrentTapAccount() {
        return null;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        if (callback != null) {
            callback.onFail(new TapTapException("TapTap sign-in is not available in this build"));
        }
    }
}
