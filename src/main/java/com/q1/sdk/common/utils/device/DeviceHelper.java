/*
 * Static helpers that gather CPU, memory, screen, package, battery and runtime details and return
 * each one as a string, giving "" or "unknown" when a value can't be read. Every method first
 * calls PatchProxy.proxy and, when the result is marked isSupported, returns that result instead
 * of running its own body. CPU, memory, screen and Xposed data come from CpuHelper, MemoryHelper,
 * ScreenHelper and XposedHookHelper as JSONObjects. Each is fetched into a static field on first
 * use and then read by key, so later calls reuse that first snapshot. Package info and the first
 * install time are cached the same way, while orientation, battery values and the user agent are
 * read on every call.
 */
package com.q1.sdk.common.utils.device;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.BatteryManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebSettings;

import androidx.annotation.RequiresApi;

import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.device.cpu.CpuHelper;
import com.q1.sdk.common.utils.device.memory.MemoryHelper;
import com.q1.sdk.common.utils.device.screen.ScreenHelper;
import com.q1.sdk.common.utils.device.xposed.XposedHookHelper;

import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONObject;

public class DeviceHelper {
    private static String TAG = "DeviceHelper";
    // Hook through which a hot-fix patch may replace the methods below
    public static ChangeQuickRedirect changeQuickRedirect;
    private static double batteryCapacity;
    /**
     * Set by the first successful getCurApplicationInfo or getCurPackageInfo call and never
     * cleared. Null means the value hasn't been fetched yet or the lookup failed.
     */
    private static ApplicationInfo sApplicationInfo;
    private static PackageInfo sPackageInfo;
    /**
     * Formatted first install time. An empty string means it hasn't been computed yet, so a failed
     * lookup is retried on the next call.
     */
    private static String firstInstall = "";
    /**
     * Snapshots filled lazily by the first getter that needs each one. There is no reset, so
     * values stay as first read for as long as the class is loaded.
     */
    private static JSONObject jsonObjectCpu;
    private static JSONObject jsonObjectMemory;
    private static JSONObject jsonObjectMobScreen;
    private static JSONObject jsonObjectXposed;

    /**
     * Applies a fixed set of system UI visibility flags to the activity's decor view. There is no
     * null check here, so the activity and its window must be non-null.
     */
    public static void hideNavigationBar(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2374, new Class[]{Activity.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        activity.getWindow().getDecorView().setSystemUiVisibility(3846);
    }

    /**
     * Reads "cpuAbi" from the cached CPU snapshot. The lazy fetch sits inside the try, so an
     * exception from CpuHelper, a null snapshot or a missing key all give an empty string. A null
     * snapshot stays null, so the next call fetches again.
     */
    public static String getCpuAbi() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 2375, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            if (jsonObjectCpu == null) {
                jsonObjectCpu = CpuHelper.mobGetCpuInfo();
            }
            String cpuAbi = jsonObjectCpu.getString("cpuAbi");
            Log.e(TAG, "get cpuAbi:" + cpuAbi);
            return cpuAbi;
        } catch (Exception e) {
            Log.e(TAG, "get cpuAbi exception" + e.getMessage());
            return "";
        }
    }

    public static String getCpuCores() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 2376, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Unlike getCpuAbi, the fetch runs before the try, so an exception thrown by CpuHelper
        // reaches the caller. Only the key lookup, including one on a null snapshot, falls back to
        // "".
        if (jsonObjectCpu == null) {
            jsonObjectCpu = CpuHelper.mobGetCpuInfo();
        }
        try {
            String cpuCores = jsonObjectCpu.getString("cpuCores");
            Log.e(TAG, "get cpuCores:" + cpuCores);
            return cpuCores;
        } catch (Exception e) {
            Log.e(TAG, "get cpuCores exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Reads "sdCardMemoryTotal" from the memory snapshot and appends "GB", so a stored "64" comes
     * back as "64GB". The snapshot is shared with the three other memory getters and is fetched
     * outside the try. A null application, a null snapshot or a missing key give "".
     */
    public static String getSdCardMemoryTotal(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2377, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        if (jsonObjectMemory == null) {
            jsonObjectMemory = MemoryHelper.getMemoryInfo(application);
        }
        try {
            String resut = jsonObjectMemory.getString("sdCardMemoryTotal");
            Log.e(TAG, "get sdCardMemoryTotal:" + resut);
            return resut + "GB";
        } catch (Exception e) {
            Log.e(TAG, "get sdCardMemoryTotal exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Same pattern as getSdCardMemoryTotal, using "sdCardMemoryAvailable". The unit is appended to
     * the stored text as it is, so "12.5" becomes "12.5GB".
     */
    public static String getSdCardMemoryAvailable(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2378, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        if (jsonObjectMemory == null) {
            jsonObjectMemory = MemoryHelper.getMemoryInfo(application);
        }
        try {
            String resut = jsonObjectMemory.getString("sdCardMemoryAvailable");
            Log.e(TAG, "get sdCardMemoryAvailable:" + resut);
            return resut + "GB";
        } catch (Exception e) {
            Log.e(TAG, "get sdCardMemoryAvailable exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Same pattern as getSdCardMemoryTotal, reading "romMemoryTotal" from the shared snapshot.
     */
    public static String getRomMemoryTotal(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2379, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        if (jsonObjectMemory == null) {
            jsonObjectMemory = MemoryHelper.getMemoryInfo(application);
        }
        try {
            String resut = jsonObjectMemory.getString("romMemoryTotal");
            Log.e(TAG, "get romMemoryTotal:" + resut);
            return resut + "GB";
        } catch (Exception e) {
            Log.e(TAG, "get romMemoryTotal exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Same pattern as getSdCardMemoryTotal, reading "romMemoryAvailable" from the shared snapshot.
     */
    public static String getRomMemoryAvailable(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2380, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        if (jsonObjectMemory == null) {
            jsonObjectMemory = MemoryHelper.getMemoryInfo(application);
        }
        try {
            String resut = jsonObjectMemory.getString("romMemoryAvailable");
            Log.e(TAG, "get romMemoryAvailable:" + resut);
            return resut + "GB";
        } catch (Exception e) {
            Log.e(TAG, "get romMemoryAvailable exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Returns the cached text once it is set. Otherwise it formats firstInstallTime from the
     * cached PackageInfo through StringUtil.timeStampDate. If no PackageInfo is available the
     * field stays "", and the next call tries again.
     */
    public static String getPackageFirstInstallTime(Application application) {
        PackageInfo packageInfo;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2381, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        if (!TextUtils.isEmpty(firstInstall)) {
            return firstInstall;
        }
        if ((packageInfo = getCurPackageInfo(application)) != null) {
            firstInstall = StringUtil.timeStampDate(packageInfo.firstInstallTime);
        }
        return firstInstall;
    }

    /**
     * Not cached itself, but it reads lastUpdateTime from the PackageInfo cached by
     * getCurPackageInfo, so the value reflects whatever was fetched first.
     */
    public static String getPackageLaseInstallTime(Application application) {
        PackageInfo packageInfo;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2382, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        if ((packageInfo = getCurPackageInfo(application)) != null) {
            return StringUtil.timeStampDate(packageInfo.lastUpdateTime);
        }
        return "";
    }

    /**
     * Returns one BatteryManager integer property, chosen by the fixed ID in the call, as a
     * decimal string, read fresh each time. The annotation matches BatteryManager.getIntProperty,
     * which exists from API level 21.
     */
    @RequiresApi(api = 21)
    public static String getProperty(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2383, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        return "" + ((BatteryManager) application.getSystemService(Context.BATTERY_SERVICE)).getIntProperty(4);
    }

    /**
     * Reads "densityDpi" from the screen snapshot. That snapshot is built from whichever activity
     * first reaches any of the screen getters and is then reused, so a later activity gets the
     * first one's values.
     */
    public static String getDensityDpi(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2384, new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (activity == null) {
            return "";
        }
        if (jsonObjectMobScreen == null) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(activity, activity.getWindow());
        }
        try {
            String densityDpi = jsonObjectMobScreen.getString("densityDpi");
            Log.e(TAG, "get densityDpi:" + densityDpi);
            return densityDpi;
        } catch (Exception e) {
            Log.e(TAG, "get densityDpi exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Not cached, so the result follows the current configuration. Orientation values other than 1
     * or 2 fall through to "unknown".
     */
    public static String getScreenOrientation(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2385, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        if (application.getResources().getConfiguration().orientation == 1) {
            return "portrait";
        }
        if (application.getResources().getConfiguration().orientation == 2) {
            return "landscape";
        }
        return "unknown";
    }

    /**
     * Joins height before width with "*", so width "1080" and height "2340" give "2340*1080". A
     * missing key for either value gives "".
     */
    public static String getScreenResolution(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2386, new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (activity == null) {
            return "";
        }
        if (jsonObjectMobScreen == null) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(activity, activity.getWindow());
        }
        try {
            String width = jsonObjectMobScreen.getString("width");
            String height = jsonObjectMobScreen.getString("height");
            Log.e(TAG, "get height*width:" + height + "*" + width);
            return height + "*" + width;
        } catch (Exception e) {
            Log.e(TAG, "get height*width exception" + e.getMessage());
            return "";
        }
    }

    /**
     * The snapshot key is literally "getNavigationBarHeight", and the stored text is returned
     * without a unit.
     */
    public static String getNavigationBarHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2388, new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (activity == null) {
            return "";
        }
        if (jsonObjectMobScreen == null) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(activity, activity.getWindow());
        }
        try {
            String resut = jsonObjectMobScreen.getString("getNavigationBarHeight");
            Log.e(TAG, "get getNavigationBarHeight:" + resut);
            return resut;
        } catch (Exception e) {
            Log.e(TAG, "get getNavigationBarHeight exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Looks up WebSettings.getDefaultUserAgent by reflection and invokes it with the activity. The
     * class object passed as receiver is ignored because that method is static.
     */
    public static String getDefaultUserAgent(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2389, new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String userAgent = null;
        try {
            Method getDefaultUserAgent = WebSettings.class.getDeclaredMethod("getDefaultUserAgent", new Class[]{Context.class});
            if (getDefaultUserAgent != null) {
                userAgent = (String) getDefaultUserAgent.invoke(WebSettings.class, new Object[]{activity});
            }
            // This fallback is inside the try, so when the reflective lookup or call throws it is
            // skipped and the method ends with "unknown".
            if (userAgent == null) {
                userAgent = System.getProperty("http.agent");
            }
        } catch (Exception e) {
        }
        // Covers a null or empty agent from either source.
        if (TextUtils.isEmpty(userAgent)) {
            return "unknown";
        }
        return userAgent;
    }

    /**
     * Reads the "getStatusBarHeight" key from the shared screen snapshot and, like the navigation
     * bar getter, returns the stored text unchanged.
     */
    public static String getStatusBarHeight(Activity activity) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{activity}, (Object) null, changeQuickRedirect, true, 2387, new Class[]{Activity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (activity == null) {
            return "";
        }
        if (jsonObjectMobScreen == null) {
            jsonObjectMobScreen = ScreenHelper.mobGetMobScreen(activity, activity.getWindow());
        }
        try {
            String resut = jsonObjectMobScreen.getString("getStatusBarHeight");
            Log.e(TAG, "get getStatusBarHeight:" + resut);
            return resut;
        } catch (Exception e) {
            Log.e(TAG, "get getStatusBarHeight exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Builds the internal PowerProfile class by reflection and calls its getBatteryCapacity. Any
     * failure leaves capacity at 0.0, so the result is then "0.0mAh". On success the double is
     * printed as is, so 4000.0 gives "4000.0mAh". Nothing is cached, and the reflection runs on
     * each call.
     */
    public static String getBatteryCapacity(Context context) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2390, new Class[]{Context.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        double capacity = 0.0d;
        try {
            Object mPowerProfile = Class.forName("com.android.internal.os.PowerProfile").getConstructor(new Class[]{Context.class}).newInstance(new Object[]{context});
            capacity = ((Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity", new Class[0]).invoke(mPowerProfile, new Object[0])).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return capacity + "mAh";
    }

    /**
     * Runs XposedHookHelper's check once, keeps the JSON in jsonObjectXposed and returns its
     * "xposedApp" value. A null result or missing key gives "". The check isn't rerun after it
     * first returns a non-null object.
     */
    public static String getXposedApp(Application application) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{application}, (Object) null, changeQuickRedirect, true, 2391, new Class[]{Application.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        if (application == null) {
            return "";
        }
        if (jsonObjectXposed == null) {
            jsonObjectXposed = XposedHookHelper.checkXposedInjet(application);
        }
        try {
            String resut = jsonObjectXposed.getString("xposedApp");
            Log.e(TAG, "get xposedApp:" + resut);
            return resut;
        } catch (Exception e) {
            Log.e(TAG, "get xposedApp exception" + e.getMessage());
            return "";
        }
    }

    /**
     * Returns the cached PackageInfo when present. Otherwise it asks the application context's
     * package manager for this package with no extra flags and caches the answer. On
     * NameNotFoundException the stack trace is printed and null is returned, so the next call
     * tries again.
     */
    public static PackageInfo getCurPackageInfo(Context context) {
        PackageInfo packageInfo;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2392, new Class[]{Context.class}, PackageInfo.class);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        if (sPackageInfo != null) {
            return sPackageInfo;
        }
        try {
            packageInfo = context.getApplicationContext().getPackageManager().getPackageInfo(context.getPackageName(), 0);
            sPackageInfo = packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sPackageInfo;
    }

    /**
     * Same caching as getCurPackageInfo, but it uses the given context's own package manager and a
     * fixed flag value in the request. A failed lookup returns null and is retried on the next
     * call.
     */
    public static ApplicationInfo getCurApplicationInfo(Context context) {
        ApplicationInfo applicationInfo;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context}, (Object) null, changeQuickRedirect, true, 2393, new Class[]{Context.class}, ApplicationInfo.class);
        if (result.isSupported) {
            return (ApplicationInfo) result.result;
        }
        if (sApplicationInfo != null) {
            return sApplicationInfo;
        }
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
            sApplicationInfo = applicationInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return sApplicationInfo;
    }
}
