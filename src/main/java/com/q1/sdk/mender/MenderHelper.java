/*
 * Deprecated hot-patch entry points whose every method has an empty body, so calls still compile
 * but do nothing.
 */
package com.q1.sdk.mender;

import android.app.Application;
import android.content.Context;

import com.q1.mender.callback.MenderParseCallback;

import java.io.File;

import robust.ChangeQuickRedirect;

@Deprecated
public class MenderHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Deprecated
    public static void init(Application application) {
    }

    @Deprecated
    public static void init(Application application, boolean enabled) {
    }

    @Deprecated
    public static void onPatchReceived(Context context, File file, MenderParseCallback callback) {
    }

    @Deprecated
    public static void uninstall() {
    }
}
