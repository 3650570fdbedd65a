/*
 * Stand-in for the ZX device-id SDK (ZXApi): init keeps the application context for the SDK
 * internals (com.zx.a.I8b7.s2.a), and getZXID answers at once with onFailed, as no id can be had
 * here.
 */
package com.zx.sdk.api;

import android.content.Context;

import com.zx.a.I8b7.s2;

public class ZXApi {

    /** The code given to onFailed: the ZX id is not supported here. */
    private static final int NOT_SUPPORTED = -1;

    private final String appId;
    private volatile boolean permissionDialogAllowed;

    ZXApi(String appId) {
        this.appId = appId;
    }

    public void init(Context context) {
        if (context != null) {
            s2.a = context.getApplicationContext();
        }
    }

    public void allowPermissionDialog(boolean allow) {
        permissionDialogAllowed = allow;
    }

    public void getZXID(ZXIDListener listener) {
        if (listener != null) {
            listener.onFailed(NOT_SUPPORTED, "the ZX id is not available in this build");
        }
    }
}
