package com.q1.sdk.apm.report;

import com.q1.sdk.apm.utils.EnvironmentUtils;

/** The app's build kind and the manifest meta-data the APM reads. */
public class MetaUtils {
    public static boolean isDebugMode() {
        return EnvironmentUtils.isApkInDebug();
    }

    /** The Bugly app id (meta-data BUGLY_APPID), "" when the manifest has none. */
    public static String buglyAppId() {
        return com.q1.common.util.MetaUtils.getString("BUGLY_APPID");
    }
}
