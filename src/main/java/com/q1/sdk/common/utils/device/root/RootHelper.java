/*
 * Decides root from three signals checked in order, returning true at the first hit: an existing
 * file at any SU_PATHS entry, "test-keys" in Build.TAGS, and then an installed package from
 * ROOT_APPS.
 */
package com.q1.sdk.common.utils.device.root;

import android.app.Application;
import android.os.Build;

import java.io.File;

/**
 * Tells whether the device is rooted: a su binary on the usual paths, a test-keys build, or a
 * root manager app installed.
 */
public class RootHelper {

    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sbin/su",
            "/vendor/bin/su", "/su/bin/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};
    private static final String[] ROOT_APPS = {"com.topjohnwu.magisk", "eu.chainfire.supersu",
            "com.koushikdutta.superuser", "com.noshufou.android.su", "com.kingroot.kinguser"};

    public static boolean mobileRoot(Application application) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // A null application skips the package check, so only the file and build-tag signals
        // count.
        if (application != null) {
            for (String packageName : ROOT_APPS) {
                try {
                    // getPackageInfo throws when the package is not installed; the catch moves on
                    // to the next name.
                    application.getPackageManager().getPackageInfo(packageName, 0);
                    return true;
                } catch (Exception ignored) {
                }
            }
        }
        return false;
    }
}
