/*
 * Bound service that hosts one AccountAuthenticator. onCreate builds it with the application
 * context, and onBind returns its binder. onBind's fallback reads a field that only onCreate's own
 * body assigns.
 */
package com.q1.sdk.user.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.common.constants.Q1Object;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AccountAuthenticatorService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in onCreate's unpatched body, one per service instance.
     */
    private AccountAuthenticator authenticator;

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1008, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    @Override
    public void onCreate() {
        // The negated check wraps the whole body, so a supported patch also skips
        // super.onCreate().
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1007, new Class[0], Void.TYPE).isSupported) {
            super.onCreate();
            CommLogUtils.d(getTag(), "AccountAuthenticatorService onCreate");
            this.authenticator = new AccountAuthenticator(getApplicationContext());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1009, new Class[]{Intent.class}, IBinder.class);
        if (patchResult.isSupported) {
            return (IBinder) patchResult.result;
        }
        CommLogUtils.d(getTag(), "AccountAuthenticatorService onBind");
        // Depends on onCreate having assigned authenticator; otherwise this line dereferences
        // null.
        return this.authenticator.getIBinder();
    }
}
