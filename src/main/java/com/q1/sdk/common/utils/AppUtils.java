/*
 * Reads facts about the host app and the device: app label, package name, version code and name,
 * OS release and model, a coarse last-known location, and whether an activity can handle a fixed
 * app-scheme URI. PackageInfo and ApplicationInfo come from the package manager once and are
 * cached in static fields. After that, later calls return the first successful result whatever
 * context is passed, and the version getters build on the PackageInfo cache. Package name and the
 * URI check read the context held by ContextRepository through CacheFactory. Each patchable method
 * first asks PatchProxy and returns the patched result when it reports support.
 */
package com.q1.sdk.common.utils;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * App工具类.
 */
public class AppUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the first successful lookup for the life of the process; it is never cleared.
     */
    private static PackageInfo sPackageInfo;
    private static ApplicationInfo sApplicationInfo;

    /**
     * 获取app名字;
     *
     * @param app Application对象
     * @return 应用名称
     */
    public static String getApplicationName(Application app) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 2072, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Context context = app.getApplicationContext();
        String applicationName = "";
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(
                    context.getPackageName(), 0);
            // The label is cast to String. A label of another CharSequence type throws here and is
            // caught, which leaves "".
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The name is URL-encoded as UTF-8, so spaces become "+" and non-ASCII characters
            // become percent escapes; for example, "My Game" becomes "My+Game".
            applicationName = URLEncoder.encode(applicationName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported; keep the unencoded name
        }
        return applicationName;
    }

    /**
     * 获取版本号.
     *
     * @return SDK版本名称
     */
    public static String getVersion() {
        // A fixed SDK version string that does not depend on the host app's own versionName.
        return "3.22.0.2508";
    }

    /**
     * 获取系统版本号.
     *
     * @return 当前系统的版本号
     */
    public static String getRelease() {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     * 手机型号.
     *
     * @return 手机型号
     */
    public static String getModel() {
        return android.os.Build.MODEL;
    }

    /**
     * 获取包名.
     *
     * @return 当前应用的包名
     */
    public static String getPackName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2071, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Returns "" until the repository holds an application context.
        if (CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext() != null) {
            return CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext().getPackageName();
        }
        return "";
    }

    /**
     * 获取当前应用的PackageInfo.
     *
     * @param context 应用上下文
     */
    public static PackageInfo getCurPackageInfo(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2076, new Class[]{Context.class}, PackageInfo.class);
        if (patchResult.isSupported) {
            return (PackageInfo) patchResult.result;
        }
        // Once the cache is filled, the context argument is not used at all.
        if (sPackageInfo != null) {
            return sPackageInfo;
        }
        try {
            PackageInfo packageInfo = context.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            sPackageInfo = packageInfo;
            return sPackageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // sPackageInfo is still null on this path, so callers get null when the lookup fails.
            return sPackageInfo;
        }
    }

    /**
     * 获取当前应用的ApplicationInfo（含meta-data）.
     *
     * @param context 应用上下文
     */
    public static ApplicationInfo getCurApplicationInfo(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2077, new Class[]{Context.class}, ApplicationInfo.class);
        if (patchResult.isSupported) {
            return (ApplicationInfo) patchResult.result;
        }
        if (sApplicationInfo != null) {
            return sApplicationInfo;
        }
        try {
            ApplicationInfo applicationInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            sApplicationInfo = applicationInfo;
            return sApplicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return sApplicationInfo;
        }
    }

    /**
     * 得到当前的版本号.
     *
     * @param app Application
     * @return 当前版本号
     */
    public static synchronized int getVersionCode(Application app) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 2073, new Class[]{Application.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }
        int versioncode = 0;////初始化versioncode
        try {
            // A null PackageInfo throws here and is caught, so a failed lookup yields 0.
            versioncode = getCurPackageInfo(app).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versioncode;
    }

    /**
     * 得到当前app的版本名称.
     *
     * @param app Application
     * @return 当前版本名称
     */
    public static synchronized String getVersionName(Application app) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 2074, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        //初始化versionName
        String versionName = "";
        try {
            // A failure leaves ""; a package with no versionName returns null.
            versionName = getCurPackageInfo(app).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * 获取手机坐标.
     *
     * @param app context
     * @return 字符串经纬度
     */
    @SuppressLint("MissingPermission")
    public static String location(Application app) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{app}, null, changeQuickRedirect, true, 2075, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // These defaults come back as "0,0" whenever no fix is found.
        String longtitude = "0";
        String latitude = "0";
        String location = "0,0";
        Criteria mCriteria = new Criteria();
        mCriteria.setAccuracy(Criteria.ACCURACY_MEDIUM);
        // 是否要求海拨
        mCriteria.setAltitudeRequired(false);
        // 是否要求方位
        mCriteria.setBearingRequired(false);
        mCriteria.setCostAllowed(true);
        // 设置电源要求
        mCriteria.setPowerRequirement(Criteria.POWER_LOW);
        try {
            LocationManager locationManager = (LocationManager) app.getApplicationContext()
                    .getSystemService(Context.LOCATION_SERVICE);
            // Only enabled providers are considered. With none, provider is null, the next call
            // throws, and the catch below keeps the "0,0" default.
            String provider = locationManager.getBestProvider(mCriteria, true);
            // Returns the last cached fix without requesting a new one, so the value may be old or
            // absent.
            Location bestLocation = locationManager.getLastKnownLocation(provider);
            if (bestLocation != null) {
                // Keeps four decimal places, so a latitude of 31.230416 becomes "31.2304".
                NumberFormat numberFormat = new DecimalFormat("#####0.0000");
                latitude = numberFormat.format(bestLocation.getLatitude());
                longtitude = numberFormat.format(bestLocation.getLongitude());
                location = latitude + "," + longtitude;
            }
        } catch (Exception | Error ignored) {

        }
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for location:" + location);
        return location;
    }

    /**
     * 判断是否安装支付宝.
     *
     * @return boolean值
     */
    public static boolean isAlipayInstalled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2078, new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        Intent intent = new Intent();
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        intent.setData(uri);
        intent.setAction(Intent.ACTION_VIEW);
        // Requires the repository to hold a current activity. The result is true when any
        // installed activity resolves the VIEW intent for this URI.
        ComponentName componentName = intent
                .resolveActivity(CacheFactory.obtainRepository(ContextRepository.class).getActivity().getPackageManager());
        return componentName != null;
    }
}
