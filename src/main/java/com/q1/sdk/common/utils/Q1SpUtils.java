/*
 * Reads and writes SDK settings in the key-value store behind SpUtils, each accessor bound to one
 * fixed key and default. Some identifiers are kept under two keys: a newer "_2" key holding Base64
 * text and an older plain key. convertEncrypt prefers the newer key and decodes it, falling back
 * to the older one so values saved in the plain form still load. Flags, tokens, counters and
 * config strings pass through unchanged, and a few keys are built per account or user by prefixing
 * the caller's string. No value is held in memory here, so each call reads the store again.
 */
package com.q1.sdk.common.utils;

import android.text.TextUtils;

import com.q1.common.util.SpUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @description 相关接口的储蓄，对原有的储蓄数据做了兼容
 */
@Deprecated
public class Q1SpUtils {

    /**
     * Each method first passes its arguments to PatchProxy with this token; a handled result
     * is returned as is and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Looks up newKey first and reads oldKey only when that value is null or empty. If oldKey is
     * empty too, the result is "" rather than null. A non-empty newKey value is Base64-decoded, so
     * anything stored under a newer key must be encoded.
     */
    private static String convertEncrypt(String newKey, String oldKey) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{newKey, oldKey}, null, changeQuickRedirect, true, 2249, new Class[]{String.class, String.class}, String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        String valueMD5 = SpUtils.getString(newKey);
        if (TextUtils.isEmpty(valueMD5)) {
            String value = SpUtils.getString(oldKey);
            // Turns a null old value into "", so the fallback path never returns null.
            if (TextUtils.isEmpty(value)) {
                return "";
            } else {
                return value;
            }
        }
        // The newer key wins even when oldKey also holds a value.
        return Base64Util.decode(valueMD5);
    }

    public static boolean hasAgreePrivacyPolicy() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2242, new Class[0], boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        // Uses the one-argument getter, so a missing key yields whatever default SpUtils applies,
        // unlike hasPolicy, which passes false explicitly.
        return SpUtils.getBoolean("q1_pri_policy");
    }

    public static boolean isReporterOnStart() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2243, new Class[0], boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        return SpUtils.getBoolean("is_reporter_onstart");
    }

    public static boolean hasPolicy() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2244, new Class[0], boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        return SpUtils.getBoolean("q1_policy", false);
    }

    public static String getDeviceId() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2245, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        // The same two-key lookup serves the old device id, IMEI and OAID below; each pair differs
        // only by the "_2" suffix on the newer key.
        return convertEncrypt("device_id_2", "device_id");
    }

    public static String getOldDeviceId() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2246, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return convertEncrypt("old_device_id_2", "old_device_id");
    }

    public static String getImei() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2247, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return convertEncrypt("imei_2", "imei");
    }

    public static String getOaid() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2248, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return convertEncrypt("q1_oaid_2", "q1_oaid");
    }

    public static int getStartNum() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2250, new Class[0], int.class);
        if (dispatch.isSupported)
            return (int) dispatch.result;

        // 0 when nothing has been saved under the key.
        return SpUtils.getInt("q1_start_num", 0);
    }

    public static String getAccessToken() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2251, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        // Both tokens are stored as plain strings, with none of the Base64 handling used for the
        // identifiers.
        return SpUtils.getString("q1_access_token");
    }

    public static String getRefreshToken() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2252, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return SpUtils.getString("q1_refresh_token");
    }

    public static String getSavePhone() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2253, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        // The phone number may be saved plain or Base64-encoded. A value of exactly 11 characters
        // is taken as plain and returned unchanged; any other length goes through
        // Base64Util.decode.
        String valueMD5 = SpUtils.getString("q1_save_phone");
        if (valueMD5.length() == 11) {
            return valueMD5;
        }
        return Base64Util.decode(valueMD5);
    }

    public static int getLoginType() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2254, new Class[0], int.class);
        if (dispatch.isSupported)
            return (int) dispatch.result;

        // 0 when nothing has been saved.
        return SpUtils.getInt("q1_save_login_type", 0);
    }

    public static String getRadid() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2255, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return SpUtils.getString("q1_radid");
    }

    public static String getRsid() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2256, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return SpUtils.getString("q1_rsid");
    }

    public static boolean shouldShowChannelPrivacyPolicy() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2257, new Class[0], boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        // Defaults to true, so this reports true until the flag is stored as false.
        return SpUtils.getBoolean("q1_channel_pri_policy", true);
    }

    public static boolean needMender() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2258, new Class[0], boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        // Also true when the key is unset.
        return SpUtils.getBoolean("q1_need_mender_flag", true);
    }

    public static long getAppVersion() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2259, new Class[0], long.class);
        if (dispatch.isSupported)
            return (long) dispatch.result;

        // Reads the long stored under "q1_protocol_version"; a missing key gets SpUtils' default
        // for the one-argument getter.
        return SpUtils.getLong("q1_protocol_version");
    }

    /**
     * state is the key and url the value, so each state name remembers one URL and a later save
     * overwrites it.
     */
    public static void saveReporterAdInitState(String state, String url) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{state, url}, null, changeQuickRedirect, true, 2260, new Class[]{String.class, String.class}, void.class);
        if (dispatch.isSupported)
            return;

        SpUtils.putString(state, url);
    }

    /**
     * Pairs with saveReporterAdInitState: true only when the URL saved under this key equals url.
     * A missing or empty entry gives false, and because equals is called on the cached string, a
     * null url also gives false.
     */
    public static boolean isNeedReporterADInitState(String stats, String url) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{stats, url}, null, changeQuickRedirect, true, 2261, new Class[]{String.class, String.class}, boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        String sGetCache = SpUtils.getString(stats);
        if (sGetCache == null || sGetCache.isEmpty())
            return false;
        return sGetCache.equals(url);
    }

    public static int getBindPhoneNumber(String account) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{account}, null, changeQuickRedirect, true, 2263, new Class[]{String.class}, int.class);
        if (dispatch.isSupported)
            return (int) dispatch.result;

        // The key is the account text followed by a fixed suffix; account "abc" reads
        // "abcq1_save_phone_number". A null account is concatenated as the text "null".
        return SpUtils.getInt(account + "q1_save_phone_number");
    }

    public static boolean getFirstLogin() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2264, new Class[0], boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        // Defaults to true until something stores false.
        return SpUtils.getBoolean("q1_first_login", true);
    }

    public static boolean hasAuthTipStatus(String uid) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{uid}, null, changeQuickRedirect, true, 2262, new Class[]{String.class}, boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        // A null or empty uid falls back to the bare suffix key instead of a "null" prefix; uid
        // "42" reads "42q1_auth_tip_status", and no uid reads "q1_auth_tip_status".
        if (TextUtils.isEmpty(uid))
            uid = "";
        return SpUtils.getBoolean(uid + "q1_auth_tip_status", false);
    }

    public static String getCheckId() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2265, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return SpUtils.getString("q1_check_id");
    }


    public static void saveThinkingDebug(boolean logDebug) {
        // The boolean goes to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{new Byte(logDebug ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2266, new Class[]{boolean.class}, void.class);
        if (dispatch.isSupported)
            return;

        /*
         * SDK入口TD开关
         * */
        SpUtils.putBoolean("thinking_debug_open", logDebug);
    }

    public static boolean getThinkingDebug() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2267, new Class[0], boolean.class);
        if (dispatch.isSupported)
            return (boolean) dispatch.result;

        // Reads the flag written by saveThinkingDebug under the same key; the default for a
        // missing key comes from SpUtils.
        return SpUtils.getBoolean("thinking_debug_open");
    }

    public static void saveDomain(String domain) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{domain}, null, changeQuickRedirect, true, 2268, new Class[]{String.class}, void.class);
        if (dispatch.isSupported)
            return;

        // Overwrites any stored domain; getDomain returns it unchanged.
        SpUtils.putString("q1_save_domain", domain);
    }

    public static String getDomain() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2269, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return SpUtils.getString("q1_save_domain");
    }

    public static void saveHostType(int type) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{type}, null, changeQuickRedirect, true, 2270, new Class[]{int.class}, void.class);
        if (dispatch.isSupported)
            return;

        // Stored under "hostType", without the "q1_" prefix most other keys carry; getHostType
        // must read the same key.
        SpUtils.putInt("hostType", type);
    }

    public static int getHostType() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2271, new Class[0], int.class);
        if (dispatch.isSupported)
            return (int) dispatch.result;

        return SpUtils.getInt("hostType");
    }

    public static void saveConfigVersion(String configVersion) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{configVersion}, null, changeQuickRedirect, true, 2272, new Class[]{String.class}, void.class);
        if (dispatch.isSupported)
            return;

        // Stored as given; getConfigVersion reads it back from the same key.
        SpUtils.putString("q1_config_version", configVersion);
    }

    public static String getConfigVersion() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2273, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return SpUtils.getString("q1_config_version");
    }

    public static void saveLaunchActivityName(String activityName) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{activityName}, null, changeQuickRedirect, true, 2274, new Class[]{String.class}, void.class);
        if (dispatch.isSupported)
            return;

        // Stored as given and overwritten on each call; getLaunchActivityName reads the same key.
        SpUtils.putString("q1_launch_activity_name", activityName);
    }

    public static String getLaunchActivityName() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2275, new Class[0], String.class);
        if (dispatch.isSupported)
            return (String) dispatch.result;

        return SpUtils.getString("q1_launch_activity_name");
    }
}
