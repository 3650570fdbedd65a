/*
 * Collects device facts for the SDK as static calls: the Android ID, IMEI and OAID identifiers,
 * the carrier, battery, storage, RAM, screen, language and time-zone offset. The identifier
 * lookups read the application context from ContextRepository. Each one checks privacy consent or
 * phone-state permission before it reads anything. Carrier lookups go through static fields so
 * that only one real query runs per hour. getTelephonyManager lazily creates one TelephonyManager
 * that getCarrier and getImei share, and getDisk relies on the private reflective getStoragePath.
 * The OAID is not returned; it arrives later through an InnerCallback.
 */
package com.q1.sdk.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.BatteryManager;
import android.os.Build;
import android.os.LocaleList;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.adapter.MdidAdapter;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.usecase.InitUseCase;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.Q1Sdk;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Static helpers that read device facts. Every patched method first offers the call to
 * PatchProxy; when it reports handled, its result is returned and the body below does not
 * run.
 */
public class DeviceUtils {

    /**
     * The one TelephonyManager that getCarrier and getImei share. It stays null until
     * getTelephonyManager first runs, and is then kept for the life of the process.
     */
    private static TelephonyManager sTelephonyManager;

    /**
     * Private, so the class is used only through its static methods.
     */
    private DeviceUtils() {
    }

    /**
     * Returns the path of the first storage volume whose removable flag equals is_removale.
     * Returns null when no volume matches or when any reflective step throws. The volume list and
     * its accessors are reached only through reflection.
     */
    private static String getStoragePath(Context context, boolean is_removale) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, new Byte(is_removale ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2113, new Class[]{Context.class, Boolean.TYPE}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        StorageManager mStorageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        try {
            Class<?> storageVolumeClazz = Class.forName("android.os.storage.StorageVolume");
            Method getVolumeList = mStorageManager.getClass().getMethod("getVolumeList");
            Method getPath;
            // From API 30 (R) each volume is read through getDirectory, which yields a File,
            // instead of getPath, which yields a String. This branch and the one in the loop must
            // stay in step, or the cast below fails.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                getPath = storageVolumeClazz.getMethod("getPath");
            } else {
                getPath = storageVolumeClazz.getMethod("getDirectory");
            }
            Method isRemovable = storageVolumeClazz.getMethod("isRemovable");
            Object result = getVolumeList.invoke(mStorageManager);
            // Array.getLength is used because getVolumeList returns an array whose element type is
            // known only through reflection.
            final int length = Array.getLength(result);
            for (int i = 0; i < length; i++) {
                Object storageVolumeElement = Array.get(result, i);
                String path;
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                    path = (String) getPath.invoke(storageVolumeElement);
                } else {
                    path = ((File) getPath.invoke(storageVolumeElement)).getAbsolutePath();
                }

                boolean removable = (Boolean) isRemovable.invoke(storageVolumeElement);
                // Volumes are checked in list order. With is_removale false, the first
                // non-removable volume in the list is the one returned.
                if (is_removale == removable) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" before any lookup while PrivacyRepository reports that the policy still needs
     * agreeing, so nothing is read before consent.
     */
    public static String getAndroidId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2109, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (CacheFactory.obtainRepository(PrivacyRepository.class).shouldAgreePrivacyPolicy()) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "Privacy not agreed,get phone info for AndroidId is null");
            return "";
        }
        String android_id = "";
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
        try {
            // The first attempt reads the ANDROID_ID key from the System settings table. Any
            // Exception or Error here is only logged and leaves the empty string, so the Secure
            // lookup below still runs.
            android_id = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception | Error e) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "Cannot get androidId," + e.toString());
        }
        try {
            // The Secure table is consulted only when the first attempt gave null or empty; its
            // result is returned as is.
            if (TextUtils.isEmpty(android_id)) {
                android_id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
        } catch (Exception | Error e) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "Cannot get Secure androidId," + e.toString());
        }
        return android_id;
    }

    /**
     * Reads the remaining charge from BatteryManager's capacity property, which the platform
     * reports as a percentage.
     */
    public static long getBatteryLevel(Application application) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2117, new Class[]{Application.class}, Long.TYPE);
        if (patchResult.isSupported) {
            return (Long) patchResult.result;
        }
        return ((BatteryManager) application.getSystemService(Context.BATTERY_SERVICE))
                .getLongProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    /**
     * Epoch millis of the last real carrier lookup. 0 means none has run yet, which lets the first
     * call through.
     */
    private static long lastCarrierTime;
    /**
     * The name from the last real lookup, which is served again while the one-hour window is open.
     */
    private static String sSimOperatorName;
    //做强制获取运营商1小时控制
    private static final long CARRIER_CACHE_DURATION = 3600 * 1000L;

    //获取移动运营商，防止传入null
    public static String getCarrier(Application application) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2116, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Worked window: a lookup at t=0 sets lastCarrierTime. A call at t=30 min returns the
        // cached name, or the fixed fallback label when that is empty. At exactly 60 min the <=
        // test still serves the cache. At 60 min plus 1 ms a new lookup runs.
        long currentTime = System.currentTimeMillis();
        //做强制获取运营商1小时控制
        if (lastCarrierTime > 0 && (currentTime - lastCarrierTime) <= CARRIER_CACHE_DURATION) {
            Q1LogUtils.w(Q1Tag.Q1_UTILS, " 当前时间 - 上一次获取的时间 < 1小时，不能获取网络运营商信息");
            return TextUtils.isEmpty(sSimOperatorName) ? "未知" : sSimOperatorName;
        }
        // The timestamp is set before the lookup, so a lookup that throws or finds nothing still
        // blocks further attempts for an hour.
        lastCarrierTime = currentTime;
        // Maps MCC+MNC codes, in the form getSimOperator returns, to display names. Several codes
        // share one name, and the table is rebuilt on every real lookup.
        Map<String, String> sSimOperatorsMap = new HashMap<String, String>() {
            {
                put("46000", "中国移动");
                put("46002", "中国移动");
                put("46007", "中国移动");
                put("46008", "中国移动");

                put("46001", "中国联通");
                put("46006", "中国联通");
                put("46009", "中国联通");

                put("46003", "中国电信");
                put("46005", "中国电信");
                put("46011", "中国电信");

                put("46004", "中国卫通");
                put("46020", "中国铁通");
            }
        };
        try {
            TelephonyManager telephonyManager = getTelephonyManager();
            // A code in the table, such as "46001", returns its mapped name. An unlisted or empty
            // code falls through to getSimOperatorName.
            String simOperator = telephonyManager.getSimOperator();
            // 通过当前运营商获取描述信息
            if (!TextUtils.isEmpty(simOperator) && sSimOperatorsMap.containsKey(simOperator)) {
                sSimOperatorName = sSimOperatorsMap.get(simOperator);
                return sSimOperatorName;
            }
            // sSimOperatorName is overwritten even when this call returns empty, so the cache
            // window then serves the fallback label.
            sSimOperatorName = telephonyManager.getSimOperatorName();
            if (!TextUtils.isEmpty(sSimOperatorName)) {
                // 获取当前运营商的描述信息
                return sSimOperatorName;
            }
        } catch (Exception e) {
            // Any failure here, such as a missing telephony service, ends in the "" return below.
            e.printStackTrace();
        }
        //返回空防止传入null
        return "";
    }

    /**
     * Compares the screenLayout size bits against SCREENLAYOUT_SIZE_LARGE. Small and normal
     * screens give "Phone"; large and xlarge give "Tablet".
     */
    public static String getDeviceType(Application application) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2110, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // 屏幕宽度 >= 3 为平板
        return (application.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) < Configuration.SCREENLAYOUT_SIZE_LARGE ? "Phone" : "Tablet";
    }

    /**
     * Reports the free and total space of the first non-removable volume as "available/total" in
     * GiB, each value passed through FormatUtils.formatNumber. Returns "0" when no path is found
     * or the path does not exist.
     */
    @SuppressLint("MissingPermission")
    public static String getDisk(Application application) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2112, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String path = null;
        String storage = getStoragePath(application, false);
        if (TextUtils.isEmpty(path)) {
            path = storage;
        }
        if (TextUtils.isEmpty(path)) {
            return "0";
        }
        final File pathFile = new File(path);
        if (!pathFile.exists()) {
            return "0";
        }
        // Sizes are block counts times block size. For example, 30,000,000 blocks of 4096 bytes
        // make 122,880,000,000 bytes, which divided by 1024^3 is about 114.44 GiB before
        // formatting.
        StatFs stat = new StatFs(pathFile.getPath());
        long count = stat.getBlockCountLong();
        long size = stat.getBlockSizeLong();
        long availableSize = stat.getAvailableBlocksLong() * size;
        long totalBytes = size * count;
        double totalDiskGB = totalBytes / (1024.0 * 1024.0 * 1024.0);
        double availableDiskGB = availableSize / (1024.0 * 1024.0 * 1024.0);
        availableDiskGB = FormatUtils.formatNumber(availableDiskGB);
        totalDiskGB = FormatUtils.formatNumber(totalDiskGB);
        return availableDiskGB + "/" + totalDiskGB;
    }

    /**
     * Reads the device id from the shared TelephonyManager only when PermissionUseCase reports
     * phone-state access. Without that permission it returns "". Any Exception or Error is
     * swallowed and also leaves "".
     */
    @SuppressLint("MissingPermission")
    public static String getImei() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2107, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String imei = "";
        try {
            if (!CacheFactory.obtainUseCase(PermissionUseCase.class).hasPhoneStatePermission()) {
                Q1LogUtils.w(Q1Tag.Q1_OTHER, "not permission:READ_PHONE_STATE");
                return "";
            }
            Q1LogUtils.d(Q1Tag.Q1_DEVICE, "start get deviceId:");
            Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
            imei = getTelephonyManager().getDeviceId();
        } catch (Exception | Error e) {
        }
        return imei;
    }

    /**
     * Starts an OAID lookup through MdidAdapter and returns at once. The id arrives later in
     * OnIdsAvalid, which hands it to callback.onSuccess. A failure thrown while starting the
     * lookup is only logged; this method does not call the callback itself.
     */
    public static void getOaidAsyc(InnerCallback<String> callback) {
        if (PatchProxy.proxy(new Object[]{callback}, null, changeQuickRedirect, true, 2108, new Class[]{InnerCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        final Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
        try {
            MdidAdapter idManager = new MdidAdapter(new MdidAdapter.AppIdsUpdater() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnIdsAvalid(String oaid, String vaid, String aaid) {
                    if (PatchProxy.proxy(new Object[]{oaid, vaid, aaid}, this, changeQuickRedirect, false, 2119, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    Q1LogUtils.d(Q1Tag.Q1_DEVICE, "get oaid succeed, oaid = [" + oaid + "]");
                    // Only the oaid is forwarded, with an empty second argument; vaid and aaid are
                    // dropped.
                    callback.onSuccess(oaid, "");
                }
            });
            int result = idManager.getDeviceIds(context);
            // This result code from getDeviceIds selects the error path below. That path is posted
            // to the MAIN pool because it shows a toast on the current activity.
            if (result == 1008616) {
                ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2120, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // In channel SDK mode the failure is only logged. Otherwise the user sees
                        // a toast, and the same code and message are reported through InitUseCase.
                        if (Q1Sdk.sharedInstance().isChannelSDK()) {
                            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "证书未初始化或证书无效");
                            return;
                        }
                        ToastCode toastCode = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_THIRD_CALLBACK_01);
                        Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), toastCode);
                        //初始化错误，上报BC
                        CacheFactory.obtainUseCase(InitUseCase.class).reportInitError(toastCode.errorCode, toastCode.errorMsg);
                    }
                });
            }
        } catch (Exception | Error e) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "Cannot get oaid," + e.toString());
        }
    }

    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    public static String getPhoneManufacturer() {
        return Build.MANUFACTURER;
    }

    //获取系统运行内存大小
    public static String getRam(Application application) {
        // Reads total and available memory from ActivityManager.MemoryInfo and returns
        // "available/total" in GiB after FormatUtils.formatNumber. For example, 8,000,000,000
        // bytes divided by 1024^3 is about 7.45.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2111, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        ActivityManager activityManager = (ActivityManager) application.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(mi);
        long totalMem = mi.totalMem;
        long availMem = mi.availMem;
        double totalRAM = totalMem / (1024.0 * 1024 * 1024);
        double availableRAM = availMem / (1024.0 * 1024 * 1024);
        availableRAM = FormatUtils.formatNumber(availableRAM);
        totalRAM = FormatUtils.formatNumber(totalRAM);
        return availableRAM + "/" + totalRAM;
    }

    //获取分辨率
    public static String getScreenResolution(Application application) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{application}, null, changeQuickRedirect, true, 2118, new Class[]{Application.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // getRealSize includes the system bar areas and follows the current rotation. A portrait
        // panel 1080 wide and 2400 tall gives "2400*1080", height first, then width.
        int width, height;
        WindowManager windowManager = (WindowManager) application.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        display.getRotation();
        Point point = new Point();
        display.getRealSize(point);
        width = point.x;
        height = point.y;
        return height + "*" + width;
    }

    public static String getSystemLanguage() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2114, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // From API 24 the first entry of the user's LocaleList is used; below that, the default
        // Locale. Both yield a bare language code such as "en".
        String language = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
                LocaleList.getDefault().get(0).getLanguage() : Locale.getDefault().getLanguage();
        return language;
    }

    /**
     * Creates the manager lazily with a double check. The outer null test skips the lock once the
     * field is set. The inner test stops two racing threads from both creating it.
     * ContextRepository must already hold the application context.
     */
    public static TelephonyManager getTelephonyManager() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2106, new Class[0], TelephonyManager.class);
        if (patchResult.isSupported) {
            return (TelephonyManager) patchResult.result;
        }
        if (sTelephonyManager == null) {
            synchronized (DeviceUtils.class) {
                if (sTelephonyManager == null) {
                    Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
                    sTelephonyManager = (TelephonyManager) (context.getSystemService(Context.TELEPHONY_SERVICE));
                    Q1LogUtils.d(Q1Tag.Q1_DEVICE, "getTelephonyManager 调用了");
                }
            }
        }
        return sTelephonyManager;
    }

    /**
     * Takes the default zone's offset at the current instant, which includes daylight saving, and
     * converts it from millis to hours, truncating toward zero. +5:30 gives 5.5 and then 5; -3:30
     * gives -3.
     */
    public static int getZoneOffset() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2115, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return (int) (TimeZone.getDefault().getOffset(new Date().getTime()) / (60 * 60 * 1000d));
    }

    /**
     * Static hook that every PatchProxy.proxy call in this class reads, each call paired with its
     * own method index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
