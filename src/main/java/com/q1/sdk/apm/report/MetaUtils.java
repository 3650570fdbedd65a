package com.q1.sdk.apm.report;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.apm.utils.EnvironmentUtils;

/** The app's build kind and the manifest meta-data the APM reads. */
public class MetaUtils {
    public static boolean isDebugMode() {
        return EnvironmentUtils.isApkInDebug();
    }

    /** The Bugly app id (meta-data BUGLY_APPID), "" when the manifest has none. */
    public static String buglyAppId() {
        Context context = Q1ContextWrapper.getContext();
        if (context == null) {
            return "";
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) {
                return "";
            }
            Object value = info.metaData.get("BUGLY_APPID");
            return value == null ? "" : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
