/*
 * Static helpers for an Android SDK: app and device details, checks for installed packages, local
 * IP and MAC lookups, number formatting and parsing, searches over sorted recharge thresholds,
 * permission prompt text, and switching the screen orientation. Most methods first hand their
 * arguments to PatchProxy and run their own body only when no patch claims the call. Application
 * and context objects come from repositories obtained through CacheFactory, so that cache must be
 * filled before the context-dependent helpers run. Shared mutable state is small: the cached model
 * string, the orientation flag written by replaceOrientation, and the SharedPreferences key that
 * holds the last IP address.
 */
package com.q1.sdk.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.PayRechargeEntity;
import com.q1.sdk.common.entity.PermissionEntity;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.device.DeviceHelper;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 工具类
 */
public class Q1Utils {

    // 补丁重定向入口，每个方法先交给补丁分发处理
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Empty until the first getModel call fills it from Build.MODEL. Every later caller then gets
     * that same value.
     */
    private static String mModel = "";// 当前手机型号
    /**
     * Only replaceOrientation reads or writes this flag, so two calls to that method form a pair
     * that forces portrait and then restores landscape.
     */
    private static int originalIsLandScape = -1; //-1 表示无需恢复方向，2 表示原为横屏且已切为竖屏

    /**
     * True when a fixed package name resolves through packageInstalled. The map checks below
     * follow the same pattern with other package names.
     */
    public static boolean supportWechat(Activity activity) {
        // Every method first offers its call to PatchProxy. When the result is marked
        // supported, the patched result is returned and the body below is skipped.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3265, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return packageInstalled(activity, "com.tencent.mm");
    }

    public static boolean supportAlipay(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3264, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return packageInstalled(activity, "com.eg.android.AlipayGphone");
    }

    /**
     * The activity argument is not used for the lookup. The package manager comes from the
     * application context held by ContextRepository.
     */
    private static boolean packageInstalled(Activity activity, String packageName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, packageName}, null, changeQuickRedirect, true, 3266, new Class[]{Activity.class, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        Context mContext =CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
        // An empty or null name is logged and treated as not installed without touching the
        // package manager.
        if (TextUtils.isEmpty(packageName)) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS,"packageInstalled prams packageName is null");
            return false;
        }
        try {
            // With flags 0 this only tests whether the package exists. An absent package throws
            // NameNotFoundException, which the catch below turns into false.
            mContext.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS,"packageInstalled Exception:" + e.getMessage());
            return false;
        }
    }

    /**
     * 将毫秒时间戳按指定格式转为字符串
     */
    public static String getStrTime(String timestamp, String type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{timestamp, type}, null, changeQuickRedirect, true, 3283, new Class[]{String.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String re_StrTime;
        // The pattern comes from the caller, and the result uses the device's default time zone
        // and locale. The same timestamp can therefore print differently on devices set to
        // different zones.
        SimpleDateFormat sdf = new SimpleDateFormat(type);
        // The timestamp must be a decimal count of milliseconds. A non-numeric or null string
        // throws NumberFormatException, which is not caught here.
        long lcc_time = Long.valueOf(timestamp);
        re_StrTime = sdf.format(new Date(lcc_time));
        return re_StrTime;
    }

    /**
     * 是否可以显示sdk
     */
    public static boolean isSdkShow(int[] isShow) {
        // Returns true as soon as any element equals 1. A null or empty array gives false. Unlike
        // most methods here, there is no patch dispatch.
        boolean showResult = false;
        if (isShow == null) {
            showResult = false;
        } else {
            for (int p : isShow) {
                if (p == 1) {
                    showResult = true;
                    break;
                }
            }
        }
        return showResult;
    }

    /**
     * 是否只由数字组成
     */
    public static boolean isNumeric(String phone) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{phone}, null, changeQuickRedirect, true, 3292, new Class[]{String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // The star lets the empty string match, so "" counts as numeric. A null argument throws
        // NullPointerException from matcher.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(phone).matches();
    }

    /**
     * 保留小数点后两位
     */
    public static String formatDecimal(double number) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Double(number)}, null, changeQuickRedirect, true, 3293, new Class[]{Double.TYPE}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Rounds to two places using the default locale. For example, 1.5 gives "1.50", and some
        // locales print a comma as the decimal separator.
        return String.format("%.2f", number);
    }

    /**
     * Same installed-package test as supportWechat, with a different fixed package name.
     * supportBaidu and supportTencent work the same way.
     */
    public static boolean supportGaode(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3295, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return packageInstalled(activity, "com.autonavi.minimap");
    }

    public static boolean supportBaidu(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3294, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return packageInstalled(activity, "com.baidu.BaiduMap");
    }

    public static boolean supportTencent(Activity activity) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3296, new Class[]{Activity.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return packageInstalled(activity, "com.tencent.map");
    }

    /**
     * Null activity or empty url only logs an error and returns. Nothing is thrown in those cases.
     */
    public static void openBrowser(Activity activity, String url) {
        if (PatchProxy.proxy(new Object[]{activity, url}, null, changeQuickRedirect, true, 3298, new Class[]{Activity.class, String.class}, Void.TYPE).isSupported) {
            return;
        } else if (activity == null) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "openBrowser activity is null");
        } else if (TextUtils.isEmpty(url)) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "openBrowser url is empty");
        } else {
            Uri uri = Uri.parse(url);
            // Sends a generic VIEW intent so the system picks a handler. If no app can handle the
            // URI, startActivity throws ActivityNotFoundException.
            activity.startActivity(new Intent("android.intent.action.VIEW", uri));
        }
    }

    /**
     * Returns null for a null bitmap. Otherwise it tries to bring the encoded size down to
     * maxLength bytes, but the result can still be larger when even the lowest quality tried is
     * too big.
     */
    public static byte[] bmpToByteArray(Bitmap bmp, int maxLength) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{bmp, new Integer(maxLength)}, null, changeQuickRedirect, true, 3297, new Class[]{Bitmap.class, Integer.TYPE}, byte[].class);
        if (patchResult.isSupported) {
            return (byte[]) patchResult.result;
        } else if (bmp == null) {
            return null;
        } else {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The first attempt is lossless PNG. JPEG re-encoding starts only when that PNG is
            // larger than maxLength.
            bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
            int options = 100;
            // Trace: options steps through 100, 90, and so on down to 20, one JPEG encode per
            // pass. After the pass at 20 it becomes 10 and the loop stops. That makes at most nine
            // JPEG attempts, and the last buffer written is returned.
            while (output.toByteArray().length > maxLength && options != 10) {
                // The stream is cleared so each attempt replaces the previous bytes instead of
                // appending to them.
                output.reset();
                bmp.compress(Bitmap.CompressFormat.JPEG, options, output);
                options -= 10;
            }
            return output.toByteArray();
        }
    }

    /**
     * Returns the integer versionCode as a string, for example "42". Returns "" when no
     * Application is cached yet or DeviceHelper gives no package info.
     */
    public static String getAppVer() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3285, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String appVer = "";
        Application context = CacheFactory.obtainRepository(ContextRepository.class).getApplication();
        if (context == null) {
            return "";
        } else {
            PackageInfo packageInfo = DeviceHelper.getCurPackageInfo(context);
            if (packageInfo != null) {
                return "" + packageInfo.versionCode;
            }
            return appVer;
        }
    }

    /**
     * Returns the versionName from the package info. Gives "" for a null context or missing
     * package info.
     */
    public static String getAppVerName(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3286, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (context == null) {
            return "";
        }
        PackageInfo packageInfo = DeviceHelper.getCurPackageInfo(context);
        if (packageInfo != null) {
            return packageInfo.versionName;
        }
        return "";
    }

    /**
     * Delegates to Q1MetaUtils; the value is whatever that helper reads.
     */
    public static String getAppId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3271, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return Q1MetaUtils.appId();
    }

    /**
     * Reads the pid held by GameConfigRepository.
     */
    public static String getPid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3270, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(GameConfigRepository.class).getPid();
    }

    /**
     * Reads Build.MODEL at most once while mModel stays non-empty. Later calls return the cached
     * string.
     */
    public static String getModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3267, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Q1Tag tag = Q1Tag.Q1_UTILS;
        Q1LogUtils.d(tag, "get phone info for mModel:" + mModel);
        if (TextUtils.isEmpty(mModel)) {
            mModel = Build.MODEL;
            Q1LogUtils.d(tag, "get phone info for mModel for loc:" + mModel);
        }
        return mModel;
    }

    /**
     * Returns a non-loopback address of the requested family, or "" when privacy consent is still
     * pending, nothing matches, or the lookup throws. Found addresses are stored under one
     * SharedPreferences key shared by both families, so asking for the other family overwrites the
     * stored value.
     */
    public static String getHostAddress(boolean ipv4) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(ipv4 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3269, new Class[]{Boolean.TYPE}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // No interface is read until the privacy policy has been agreed.
        boolean shouldAgreePrivacyPolicy = CacheFactory.obtainRepository(PrivacyRepository.class).shouldAgreePrivacyPolicy();
        if (shouldAgreePrivacyPolicy) {
            Q1LogUtils.w(Q1Tag.Q1_UTILS, "Privacy not agreed,get phone info for IpAddress is null");
            return "";
        }
        // The value stored under "q1_net_ip_adder" is returned only when its family matches ipv4;
        // otherwise the interfaces are scanned again.
        try {
            String ipAdder = SpUtils.getString("q1_net_ip_adder");
            Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for sp IpAddress:" + ipAdder);
            if (!TextUtils.isEmpty(ipAdder) && (ipAdder.indexOf(58) < 0) == ipv4) {
                return ipAdder;
            }
            // The first matching address found, in interface and address enumeration order, wins
            // and is stored.
            for (NetworkInterface intf : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(intf.getInetAddresses())) {
                    if (!addr.isLoopbackAddress()) {
                        String sAddr = addr.getHostAddress();
                        boolean isIPv4 = sAddr.indexOf(58) < 0;
                        if (ipv4) {
                            if (isIPv4) {
                                Q1LogUtils.d(Q1Tag.Q1_UTILS, "get loc IpAddress:" + sAddr);
                                SpUtils.putString("q1_net_ip_adder", sAddr);
                                return sAddr;
                            }
                        } else if (!isIPv4) {
                            // 37 is the char code of '%', which starts an IPv6 scope suffix. For
                            // example, "fe80::1%wlan0" becomes "FE80::1" after the cut and
                            // upper-casing.
                            int delim = sAddr.indexOf(37);
                            String sAddr02;
                            if (delim < 0) {
                                sAddr02 = sAddr.toUpperCase();
                                Q1LogUtils.d(Q1Tag.Q1_UTILS, "get loc 1IpAddress:" + sAddr02);
                                SpUtils.putString("q1_net_ip_adder", sAddr02);
                                return sAddr02;
                            }
                            sAddr02 = sAddr.substring(0, delim).toUpperCase();
                            Q1LogUtils.d(Q1Tag.Q1_UTILS, "get loc 1IpAddress:" + sAddr02);
                            SpUtils.putString("q1_net_ip_adder", sAddr02);
                            return sAddr02;
                        }
                    }
                }
            }
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "get IpAddress Exception:" + e.getMessage());
        } catch (Error error) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "get IpAddress Error:" + error.getMessage());
        }
        return "";
    }

    /**
     * Repeats the privacy check, then returns getHostAddress's result unchanged after logging it.
     */
    @SuppressLint({"DefaultLocale"})
    public static String getIpAddress(boolean ipv4) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(ipv4 ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 3268, new Class[]{Boolean.TYPE}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        boolean shouldAgreePrivacyPolicy = CacheFactory.obtainRepository(PrivacyRepository.class).shouldAgreePrivacyPolicy();
        if (shouldAgreePrivacyPolicy) {
            Q1LogUtils.w(Q1Tag.Q1_UTILS, "Privacy not agreed,get phone info for IpAddress is null");
            return "";
        }
        String Address = getHostAddress(ipv4);
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for sp IpAddress:" + Address);
        return Address;
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneModel() {
        return Build.MODEL;
    }

    public static String getVersionRelease() {
        return Build.VERSION.RELEASE;
    }

    /**
     * True when the device's major Android version is at or below the given version, whose
     * fraction is dropped.
     */
    public static boolean isRefuseOsVersion(double version) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Double(version)}, null, changeQuickRedirect, true, 3281, new Class[]{Double.TYPE}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        int versionInt = 0;
        // 取版本号前两位作为主版本号，如 "8.1" -> "8"，"10" -> "10"
        String osVersionStr = Build.VERSION.RELEASE.substring(0, Math.min(2, Build.VERSION.RELEASE.length())).replace(".", "");
        try {
            versionInt = ParseUtils.stringToInt(osVersionStr, -0);
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS,"isRefuseOsVersion 解析系统版本号类型错误, exception msg:" + e.getMessage());
            return false;
        }
        // Example: on release "12.1" the parsed value is 12. With version 12.9, (int) gives 12, so
        // 12 <= 12 and the result is true. With version 11.0 the result is false.
        return versionInt <= ((int) version);
    }

    /**
     * Returns the first line of a sysfs file for the wlan0 interface. On IOException it returns a
     * fixed fallback string. An empty file gives null from readLine.
     */
    private static String getMacFromFile() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3274, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String mac;
        try {
            String content = new BufferedReader(new FileReader(new File("/sys/class/net/wlan0/address"))).readLine();
            mac = content;
        } catch (IOException e) {
            e.printStackTrace();
            mac = "02:00:00:00:00:00";
        }
        return mac;
    }

    /**
     * Walks the network interfaces looking for one named wlan0, ignoring case. Returns "" when
     * that interface has no hardware address, and returns the fixed fallback when no such
     * interface exists or an exception occurs.
     */
    private static String getMacFromHardware() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3275, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String mac = "02:00:00:00:00:00";
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            while (it.hasNext()) {
                NetworkInterface nif = (NetworkInterface) it.next();
                if (nif.getName().equalsIgnoreCase("wlan0")) {
                    byte[] macBytes = nif.getHardwareAddress();
                    if (macBytes == null) {
                        return "";
                    }
                    StringBuilder macBuilder = new StringBuilder();
                    int length = macBytes.length;
                    int i = 0;
                    while (i < length) {
                        // %02X prints each byte as two upper-case hex digits, with negative bytes
                        // treated as unsigned. For example, bytes 0x0A and -1 give "0A:FF:" before
                        // the trailing colon is removed.
                        macBuilder.append(String.format("%02X:", new Object[]{Byte.valueOf(macBytes[i])}));
                        i++;
                    }
                    // A zero-length address array leaves the builder empty, so "" is returned.
                    // Otherwise the last ':' is deleted.
                    if (macBuilder.length() <= 0) {
                        return macBuilder.toString();
                    }
                    macBuilder.deleteCharAt(macBuilder.length() - 1);
                    return macBuilder.toString();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return mac;
    }

    public static String getOs() {
        return "Android";
    }

    /**
     * The application must be non-null, because getApplicationContext is called on it before any
     * try block.
     */
    public static String getApplicationName(Application application) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 3272, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Context context = application.getApplicationContext();
        String applicationName;
        try {
            PackageManager packageManager = context.getPackageManager();
            // The label is cast to String. A CharSequence of another type, or a missing
            // ApplicationInfo, lands in the catch and leaves "".
            applicationName = (String) packageManager.getApplicationLabel(packageManager.getApplicationInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            e.printStackTrace();
            applicationName = "";
        }
        try {
            // The name is returned URL-encoded in UTF-8, so a label such as "My Game" becomes
            // "My+Game".
            applicationName = URLEncoder.encode(applicationName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 始终可用，编码失败时保留原名称
        }
        return applicationName;
    }

    /**
     * Expects rules sorted ascending. Returns the index m with rules[m] <= amount < rules[m+1], or
     * the last index when amount is above every entry. Returns -1 for a null or empty list or an
     * amount below the first entry.
     */
    public static int binarySearchPosition(List<Double> rules, double amount) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{rules, new Double(amount)}, null, changeQuickRedirect, true, 3279, new Class[]{List.class, Double.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        } else if (rules == null) {
            return -1;
        } else {
            int low = 0;
            int high = rules.size() - 1;
            while (low <= high) {
                // Trace for rules [10, 30, 50]. Amount 35: m=1, and 30 < 35 < 50 gives 1. Amount
                // 60: m=1 fails, low becomes 2, m=2 is the last index, and 60 > 50 gives 2. Amount
                // 5: high drops to 0 and then to -1, giving -1.
                int m = (low + high) / 2;
                if (amount == rules.get(m).doubleValue()) {
                    return m;
                }
                // When m is the last index in range, there is no m+1 to compare against. The only
                // remaining success is amount above rules[m] at the very end of the range.
                if (m + 1 > high) {
                    if (m == high && amount > rules.get(m).doubleValue()) {
                        return m;
                    }
                } else if (amount > rules.get(m).doubleValue() && amount < rules.get(m + 1).doubleValue()) {
                    return m;
                }
                // The two checks are exclusive because equality already returned above. Exactly
                // one bound moves on each pass, which guarantees the loop ends.
                if (amount > rules.get(m).doubleValue()) {
                    low = m + 1;
                }
                if (amount < rules.get(m).doubleValue()) {
                    high = m - 1;
                }
            }
            return -1;
        }
    }

    /**
     * Same search as binarySearchPosition, but each threshold is getPayTotalDouble divided by 100.
     * For example, a rule whose pay total is 600 is compared as 6.0. The list must be sorted by
     * that value and must not be null, since size() is called without a check.
     */
    public static int binaryRechargeSearch(List<PayRechargeEntity.RulesBean> rules, double amount) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{rules, new Double(amount)}, null, changeQuickRedirect, true, 3284, new Class[]{List.class, Double.TYPE}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        int low = 0;
        int high = rules.size() - 1;
        while (low <= high) {
            int m = (low + high) / 2;
            if (amount == rules.get(m).getPayTotalDouble() / 100.0) {
                return m;
            }
            if (m + 1 > high) {
                if (m == high && amount > rules.get(m).getPayTotalDouble() / 100.0) {
                    return m;
                }
            } else if (amount > rules.get(m).getPayTotalDouble() / 100.0 && amount < rules.get(m + 1).getPayTotalDouble() / 100.0) {
                return m;
            }
            if (amount > rules.get(m).getPayTotalDouble() / 100.0) {
                low = m + 1;
            }
            if (amount < rules.get(m).getPayTotalDouble() / 100.0) {
                high = m - 1;
            }
        }
        return -1;
    }

    /**
     * Maps types 10 to 14 to a permission string, a short label and a description. Any other type
     * returns null.
     */
    public static PermissionEntity getPermissionByType(int type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(type)}, null, changeQuickRedirect, true, 3262, new Class[]{Integer.TYPE}, PermissionEntity.class);
        if (patchResult.isSupported) {
            return (PermissionEntity) patchResult.result;
        }
        String permissionName;
        String permissionDesc;
        PermissionEntity permissionBean = null;
        switch (type) {
            case 10:
                permissionName = "android.permission.READ_EXTERNAL_STORAGE";
                permissionDesc = "提供写入、读取外部存储功能，实现应用对游戏资源文件的缓存与取用，保存玩家数据到本地，以便后续登录自动填充。";
                permissionBean = new PermissionEntity(permissionName, "存储", permissionDesc);
                break;
            case 11:
                permissionName = "android.permission.RECORD_AUDIO";
                permissionDesc = "提供音频录入体验游戏内[语音聊天]功能";
                permissionBean = new PermissionEntity(permissionName, "录音", permissionDesc);
                break;
            case 12:
                permissionName = "android.permission.READ_PHONE_STATE";
                permissionDesc = "识别设备信息，为保证账号登录设备环境正常";
                permissionBean = new PermissionEntity(permissionName, "设备", permissionDesc);
                break;
            case 13:
                permissionName = "android.permission.CAMERA";
                permissionDesc = "提供拍摄照片体验[图片上传]功能";
                permissionBean = new PermissionEntity(permissionName, "相机", permissionDesc);
                break;
            case 14:
                permissionName = "android.permission.ACCESS_NOTIFICATION_POLICY";
                permissionDesc = "支持游戏消息推送";
                permissionBean = new PermissionEntity(permissionName, "通知", permissionDesc);
                break;
        }
        return permissionBean;
    }

    public static String getPermissionInfo(PermissionEntity permission, int permissionType, String desc) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{permission, new Integer(permissionType), desc}, null, changeQuickRedirect, true, 3289, new Class[]{PermissionEntity.class, Integer.TYPE, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        } else if (permission == null) {
            return "";
        } else {
            // 未传入自定义说明时使用默认说明
            if (!((permissionType == 10 && !TextUtils.isEmpty(desc)) || (permissionType == 11 && !TextUtils.isEmpty(desc)) || ((permissionType == 12 && !TextUtils.isEmpty(desc)) || ((permissionType == 13 && !TextUtils.isEmpty(desc)) || (permissionType == 14 && !TextUtils.isEmpty(desc)))))) {
                desc = "我们将使用" + permission.getPermissionName() + "权限，用以" + permission.getPermissionDesc();
            }
            Q1LogUtils.d(Q1Tag.Q1_UTILS,"getPermissionInfo::" + permissionType + ",content:" + desc);
            return desc;
        }
    }

    /**
     * Looks up the platform status_bar_height dimension by name. Returns -1 when the resource id
     * is not found.
     */
    public static int getStatusBarHeight(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 3291, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        int result;
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        } else {
            result = -1;
        }
        return result;
    }

    /**
     * Builds a new list on every call, so callers may modify it freely. The entries are report
     * field keys.
     */
    public static List<String> getStartReportList() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3290, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        List<String> startReportList = new ArrayList();
        startReportList.add("installtime");
        startReportList.add("isSimulator");
        startReportList.add("cpuArchitecture");
        startReportList.add("cpuCore");
        startReportList.add("cpuUsage");
        startReportList.add("ram");
        startReportList.add("freeRam");
        startReportList.add("appRam");
        startReportList.add("rom");
        startReportList.add("freeRom");
        startReportList.add("screenResolution");
        startReportList.add("screenOrientation");
        startReportList.add("gyroscopeMotion");
        startReportList.add("batteryLevel");
        startReportList.add("appUpdateDate");
        startReportList.add("root");
        startReportList.add("xposedApp");
        startReportList.add("screenOffTimeout");
        startReportList.add("densityDpi");
        startReportList.add("statusBarHeight");
        startReportList.add("navigationBarHeight");
        startReportList.add("ua");
        startReportList.add("model");
        startReportList.add("power");
        return startReportList;
    }

    /**
     * Field keys, in a new list per call, whose names suggest values gathered once rather than
     * refreshed. The shown code does not read this list.
     */
    private static List<String> getNoRefreshList() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3288, new Class[0], List.class);
        if (patchResult.isSupported) {
            return (List) patchResult.result;
        }
        List<String> noRefreshList = new ArrayList();
        noRefreshList.add("appName");
        noRefreshList.add("appVersion");
        noRefreshList.add("SDKVersion");
        noRefreshList.add("userPhoneName");
        noRefreshList.add("systemName");
        noRefreshList.add("systemVersion");
        noRefreshList.add("deviceModel");
        noRefreshList.add("packageName");
        noRefreshList.add("appid");
        noRefreshList.add("sdkType");
        noRefreshList.add("toutiao_id");
        noRefreshList.add("kuaishou_id");
        noRefreshList.add("kuaishou_name");
        noRefreshList.add("gdt_id");
        noRefreshList.add("gdt_secret");
        noRefreshList.add("baidu_id");
        noRefreshList.add("baidu_secret");
        noRefreshList.add("uc_id");
        noRefreshList.add("uc_name");
        noRefreshList.add("installtime");
        noRefreshList.add("cpuArchitecture");
        noRefreshList.add("cpuCore");
        noRefreshList.add("cpuUsage");
        noRefreshList.add("rom");
        noRefreshList.add("screenResolution");
        noRefreshList.add("gyroscopeMotion");
        noRefreshList.add("root");
        noRefreshList.add("xposedApp");
        noRefreshList.add("densityDpi");
        noRefreshList.add("statusBarHeight");
        noRefreshList.add("navigationBarHeight");
        noRefreshList.add("ua");
        return noRefreshList;
    }

    public static String getLogCachePatch() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3273, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Resolves the file "log.cache" under the application's external cache directory and
        // returns its absolute path. The application context must already be cached.
        return new File(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext().getExternalCacheDir(), "log.cache").getAbsolutePath();
    }

    /**
     * True when AppRepository holds no check id, meaning null or empty.
     */
    public static boolean checkIdIsNull() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3263, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        return TextUtils.isEmpty(CacheFactory.obtainRepository(AppRepository.class).getCheckId());
    }

    /**
     * Reads the display label through DeviceHelper's ApplicationInfo. Returns "" when no
     * Application is cached or the lookup throws.
     */
    public static String getAppName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3287, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplication();
        if (context == null) {
            return "";
        }
        try {
            String appName = "" + DeviceHelper.getCurApplicationInfo(context).loadLabel(context.getPackageManager());
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Returns the application context's package name, or "" when no context is cached.
     */
    public static String getPackName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3280, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String packName = "";
        if (CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext() != null) {
            return CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext().getPackageName();
        }
        return packName;
    }

    /**
     * Returns the install time in epoch milliseconds from PackageInfo, or 0 when DeviceHelper
     * gives none.
     */
    public static long getPackageFirstInstallTime() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 3282, new Class[0], Long.TYPE);
        if (patchResult.isSupported) {
            return ((Long) patchResult.result).longValue();
        }
        long firstInstallTime;
        PackageInfo packageInfo = DeviceHelper.getCurPackageInfo(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext());
        if (packageInfo != null) {
            firstInstallTime = packageInfo.firstInstallTime;
            Q1LogUtils.d(Q1Tag.Q1_UTILS,"first install time : " + StringUtil.timeStampDate(firstInstallTime) + " last update time :" + StringUtil.timeStampDate(packageInfo.lastUpdateTime));
        } else {
            firstInstallTime = 0;
        }
        return firstInstallTime;
    }

    /**
     * The activity must be non-null. The first call while in landscape forces portrait and sets
     * the flag. A later call while in portrait with the flag set requests landscape and clears the
     * flag.
     */
    public static void replaceOrientation(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 3278, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        int orientation = activity.getResources().getConfiguration().orientation; //获取横竖屏状态
        // Configuration orientation 2 is landscape and 1 is portrait. The values passed to
        // setRequestedOrientation, 1 and 0, request portrait and landscape respectively.
        if (orientation == 2) {
            activity.setRequestedOrientation(1);
            originalIsLandScape = 2;
        } else if (orientation == 1 && originalIsLandScape == 2) {
            activity.setRequestedOrientation(0);
            originalIsLandScape = -1;
        }
    }

    /**
     * Returns -1 for empty or null input and when parsing throws. Otherwise it returns what
     * ParseUtils.stringToInt gives with default 0.
     */
    public static int stringTransitionInt(String data){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 3276, new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if(TextUtils.isEmpty(data)){
            return -1;
        }
        try {
            return ParseUtils.stringToInt(data,0);
        } catch (Exception E) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS,E.getMessage());
            return -1;
        }
    }

    /**
     * Long counterpart of stringTransitionInt. It returns -1 for empty input or a parse exception,
     * and otherwise returns ParseUtils.stringToLong's result with default 0.
     */
    public static long stringTransitionLong(String data){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data}, null, changeQuickRedirect, true, 3277, new Class[]{String.class}, long.class);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        if(TextUtils.isEmpty(data)){
            return -1;
        }
        try {
            return ParseUtils.stringToLong(data,0);
        } catch (Exception E) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS,E.getMessage());
            return -1;
        }
    }
}
