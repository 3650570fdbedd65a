/*
 * Reads the app's manifest meta-data once and answers each setting through a typed accessor.
 * metaData() loads and caches the Bundle. The private readers getString, getLong, getInt and
 * getBoolean turn whatever type the Bundle holds into the type the accessor returns, applying that
 * accessor's default. Every public method is one call of a reader with a fixed key. A new setting
 * needs the exact key spelling, because Bundle keys are case-sensitive.
 */
package com.q1.sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.Q1ContextWrapper;

/**
 * The game's AndroidManifest {@code <meta-data>} settings (app id and key, pid, hosts, third-party
 * and ad ids, switches). A missing text value reads as "", a missing number as its default, a
 * missing switch as off. A switch may be written as true/false or 1/0.
 */
public class Q1MetaUtils {
    private static final String TAG = "Q1SDK_SDK";

    /**
     * Set only after a successful read, so it stays null while no Context is available yet.
     */
    private static Bundle sMetaData;

    /**
     * Synchronized so concurrent first calls share one package-manager lookup. A failed attempt
     * returns Bundle.EMPTY without caching it, so the next call tries again.
     */
    private static synchronized Bundle metaData() {
        if (sMetaData == null) {
            Context context = Q1ContextWrapper.getContext();
            if (context == null) {
                Log.w(TAG, "Q1MetaUtils: no context yet, meta-data not read");
                return Bundle.EMPTY;
            }
            try {
                ApplicationInfo info = context.getPackageManager()
                        .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                // An app with no meta-data at all is cached as empty. From then on every text
                // reads "", every number reads its default and every switch reads off, without a
                // new lookup.
                sMetaData = info.metaData != null ? info.metaData : Bundle.EMPTY;
            } catch (Exception e) {
                Log.w(TAG, "Q1MetaUtils: meta-data not readable: " + e);
                return Bundle.EMPTY;
            }
        }
        return sMetaData;
    }

    /** aapt stores a number-looking value as a number, so any value is read back as text. */
    private static String getString(String key) {
        Object value = metaData().get(key);
        // Any stored type becomes trimmed text, e.g. an Integer 12345 reads as "12345" and a
        // Boolean true as "true".
        return value == null ? "" : String.valueOf(value).trim();
    }

    private static long getLong(String key, long defValue) {
        Object value = metaData().get(key);
        // Numbers are narrowed with longValue, so a stored 3.7 reads as 3.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            // Text is trimmed and parsed, so " 42 " gives 42. Text such as "abc", or a stored
            // Boolean (text "true"), fails to parse and falls back to defValue.
            return value == null ? defValue : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    private static int getInt(String key, int defValue) {
        // The long is cast without a range check, so a value beyond the int range wraps, e.g.
        // 4294967297 reads as 1.
        return (int) getLong(key, defValue);
    }

    private static boolean getBoolean(String key) {
        Object value = metaData().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        String text = value == null ? "" : String.valueOf(value).trim();
        // Only "1" and "true" in any case count as on. A stored Integer 1 is on, while 2, "yes" or
        // a Float 1.0 (text "1.0") are off.
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    /*============================== app ==============================*/

    public static String appId() {
        return getString("Q1_APPID");
    }

    public static String appKey() {
        return getString("Q1_APPKEY");
    }

    public static String getPid() {
        return getString("Q1_PID");
    }

    /** 0 production, 3 review, 4 test; -1 when the manifest names none. */
    public static int getEnvironment() {
        // A value that is present but not a number also yields -1.
        return getInt("Q1_ENVIRONMENT", -1);
    }

    public static String hostProUrl() {
        return getString("Q1_HOST_PRO_URL");
    }

    public static String hostAppDataSA() {
        return getString("Q1_HOST_APPDATA_SA");
    }

    public static String hostAppDataEA() {
        return getString("Q1_HOST_APPDATA_EA");
    }

    public static String couponKey() {
        return getString("Q1_COUPON_KEY");
    }

    public static String uploadImageKey() {
        return getString("Q1_UPLOAD_IMAGE_KEY");
    }

    public static String getAccountType() {
        return getString("Q1_ACCOUNT_TYPE");
    }

    /*============================== switches ==============================*/

    /** A build for the licensing review (版署包). */
    public static boolean isBanShu() {
        return getBoolean("Q1_BANSHU");
    }

    /** Who shows the privacy policy: 0 the SDK, 1 the game, 2 U8. */
    public static int getPrivacyType() {
        // An absent or unparseable value gives 0, the SDK case.
        return getInt("Q1_PRIVACY_TYPE", 0);
    }

    /** 0: ad SDKs start after privacy consent; 1: before it; other: split by platform. */
    public static int getDelayAdStatus() {
        // Read as a plain int, so the "other" case covers every value besides 0 and 1, including
        // negatives and unparseable text only if it is not 0.
        return getInt("Q1_DELAY_AD_STATUS", 0);
    }

    public static boolean getVisitorUpgrade() {
        return getBoolean("Q1_VISITOR_UPGRADE");
    }

    public static boolean isVisitorUpgrade() {
        return getVisitorUpgrade();
    }

    /** Q1_PERMISSION_STATUS 0 (the default) keeps a refused permission refused; 1 asks again. */
    public static boolean isPermanentRefusalPer() {
        // Only an exact 0 gives true, and 1 or any other number gives false. A missing or
        // unparseable value falls back to 0 and so gives true.
        return getInt("Q1_PERMISSION_STATUS", 0) == 0;
    }

    public static boolean isNotShowPermission() {
        return getBoolean("Q1_NO_SHOW_PERMISSION");
    }

    public static boolean isOpenPaste() {
        return getBoolean("Q1_OPEN_PASTE");
    }

    public static boolean isOpenRegisterReport() {
        return getBoolean("Q1_OPEN_REGISTER_REPORT");
    }

    public static boolean isShowAuthenticationVideo() {
        return getBoolean("Q1_SHOW_AUTHENTICATION_VIDEO");
    }

    public static boolean isUnitySDK() {
        return getBoolean("Q1_UNITY_SDK");
    }

    /** Fully qualified name of the Unity game's main activity. */
    public static String getUnityActivity() {
        // Trimmed like every text value, so surrounding spaces in the manifest value are dropped.
        return getString("Q1_UNITY_ACTIVITY");
    }

    /*============================== reports ==============================*/

    public static String radid() {
        return getString("Q1_RADID");
    }

    public static String rsid() {
        return getString("Q1_RSID");
    }

    public static String thinkingAppId() {
        return getString("Q1_THINKING_APPID");
    }

    public static String thinkingHost() {
        // The key ends in lower-case "Host", and the manifest entry must match that spelling
        // exactly to be found.
        return getString("Q1_THINKING_Host");
    }

    public static int getThinkingIdentify() {
        // An absent or unparseable value gives 0.
        return getInt("Q1_THINKING_IDENTIFY", 0);
    }

    /*============================== login / share ==============================*/

    public static String getWxAppId() {
        return getString("Q1_WEIXIN_APPID");
    }

    public static String getWxSecret() {
        return getString("Q1_WEIXIN_SECRET");
    }

    public static String getQqAppId() {
        return getString("Q1_QQ_APPID");
    }

    public static String getTapClientId() {
        return getString("Q1_TAP_CLIENT_ID");
    }

    public static String getTapClientToken() {
        return getString("Q1_TAP_CLIENT_TOKEN");
    }

    public static boolean getTapEnableToast() {
        return getBoolean("Q1_TAP_ENABLE_TOAST");
    }

    public static boolean getTapAchievement() {
        return getBoolean("Q1_TAP_ACHIEVEMENT");
    }

    public static String getZXAppId() {
        return getString("Q1_ZHUOXIN_APPID");
    }

    public static String getZXChannelLId() {
        return getString("Q1_ZHUOXIN_CHANNELID");
    }

    /*============================== ad platforms ==============================*/

    public static String toutiaoAppId() {
        return getString("Q1_TOUTIAO_APPID");
    }

    public static String getKuaishouAppId() {
        return getString("Q1_KUAISHOU_APPID");
    }

    public static String getKuaishouAppName() {
        return getString("Q1_KUAISHOU_APPNAME");
    }

    public static long getBaiduUserActionSetId() {
        // Read as a long with no int cast, so an id above 2147483647 keeps all its digits; absent
        // gives 0.
        return getLong("Q1_BAIDU_SET_ID", 0);
    }

    public static String getBaiduAppSecret() {
        return getString("Q1_BAIDU_APP_SECRET");
    }

    public static String getTencentUserActionSetId() {
        // Unlike the long id above, this set id is returned as text, so a numeric manifest value
        // comes back as its decimal string.
        return getString("Q1_TENCENT_SET_ID");
    }

    public static String getTencentAppSecret() {
        return getString("Q1_TENCENT_APP_SECRET");
    }

    public static String getUcAppId() {
        return getString("Q1_UC_APPID");
    }

    public static String getUcAppName() {
        return getString("Q1_UC_APPNAME");
    }
}
