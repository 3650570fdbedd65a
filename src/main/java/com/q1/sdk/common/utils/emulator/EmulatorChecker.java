/*
 * Scores how likely the running device is an Android emulator by probing telephony, the dialer,
 * battery, a DRM ID, build and system properties, cameras, Bluetooth, sensors, installed apps, CPU
 * info and screen size. isEmulator is the main entry point: it runs the probes in turn, adds a
 * weight for each hit to one score, marks matched probes in a TargetMatchBuilder, reports every
 * collected value through Q1Logger, and returns true once the score reaches 3. The other public
 * methods expose single probes, and the screen size, CPU info and SIM operator helpers are shared
 * by both paths. Static state persists across calls: the SIM operator result is cached for an
 * hour, and checkOsAndCpu writes its raw inputs into the public pubInfo map.
 */
package com.q1.sdk.common.utils.emulator;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Point;
import android.hardware.SensorManager;
import android.media.MediaDrm;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ObjectUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.emulator.bean.EmCheckReportInfo;
import com.q1.sdk.common.utils.emulator.bean.TargetMatchBuilder;
import com.q1.sdk.common.utils.emulator.config.ConfigBean;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 模拟器检测工具类
 */
public class EmulatorChecker {

    /**
     * Every method below first calls PatchProxy.proxy with this token and its own number.
     * When the result reports isSupported, that result is returned and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Turns bytes into uppercase hex, two characters per byte in input order; an empty array
     * yields an empty string. getWidevineId uses it to render a SHA-256 digest as 64 characters.
     */
    public static String bytesToHex(byte[] bytes) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{bytes}, null, changeQuickRedirect, true, 2517, new Class[]{byte[].class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        char[] hexChars = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            byte b = bytes[i];
            // The mask drops sign extension so the high nibble is read correctly; for byte 0xAB
            // (value -85) unsigned is 171, and 171 >>> 4 = 10 picks 'A'.
            int unsigned = b & 255;
            int index = i * 2;
            char[] hexArray = HEX_ARRAY;
            hexChars[index] = hexArray[unsigned >>> 4];
            // The low nibble needs no unsigned copy because masking with 0xf already discards the
            // sign bits; for the same byte -85 & 0xf = 11 picks 'B', giving "AB".
            hexChars[index + 1] = hexArray[b & 0xf];
        }
        return new String(hexChars);
    }

    /**
     * Thin alias for getSimOperatorName, so it shares that method's one-hour cache and returns "",
     * "OTHER" or one of the mapped operator names.
     */
    public static String checkOperatorName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2498, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return getSimOperatorName(context);
    }

    /**
     * Standalone form of the x86 test that also stores its raw inputs in pubInfo under
     * physicsScreenSize, cpuAbi and cpuInfo; each call overwrites the previous entries.
     */
    public static boolean checkOsAndCpu(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2494, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String readCpuInfo = readCpuInfo();
        String cpuAbi = "";
        // SystemProperties is reached through reflection; any failure leaves cpuAbi as "", which
        // can then only fail the x86 part of the test.
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            cpuAbi = (String) cls.getMethod("get", String.class).invoke(cls, "ro.product.cpu.abi");
        } catch (Exception e) {
        }
        double physicsScreenSize = getPhysicsScreenSize(context);
        pubInfo.put("physicsScreenSize", Double.valueOf(physicsScreenSize));
        pubInfo.put("cpuAbi", cpuAbi);
        pubInfo.put("cpuInfo", readCpuInfo);
        // This needs all three: a screen under 7 inches, API 29 or higher, and an Intel/AMD
        // cpuinfo or an x86 ABI. isEmulator repeats this exact test as isX86OsVersionIsNew, so the two
        // must change together.
        return physicsScreenSize < 7.0d && Build.VERSION.SDK_INT >= 29 && (isSimulatorByCpu(readCpuInfo) || cpuAbi.contains("x86"));
    }

    /**
     * Returns true as soon as the fingerprint, model, manufacturer or brand/device markers match;
     * only when none do does the result fall to whether PRODUCT equals "google_sdk". isEmulator
     * repeats the same expression inline as propertyMatched.
     */
    public static boolean checkProperty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2496, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        String fingerprint = Build.FINGERPRINT;
        if (!fingerprint.startsWith("generic") && !fingerprint.toLowerCase().contains("vbox") && !fingerprint.toLowerCase().contains("test-keys")) {
            String model = Build.MODEL;
            // The brand/device clause matches only when both BRAND and DEVICE start with
            // "generic"; one of them alone does not count.
            if (!model.contains("google_sdk") && !model.contains("Emulator") && !model.contains("Android SDK built for x86") && !Build.MANUFACTURER.contains("Genymotion") && (!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic"))) {
                return "google_sdk".equals(Build.PRODUCT);
            }
        }
        return true;
    }

    /**
     * Returns the raw ro.kernel.qemu property, or "" when reflection fails; callers decide what
     * counts, and isEmulator treats only the exact value "1" as a hit.
     */
    public static String checkQemu() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2495, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            return (String) cls.getMethod("get", String.class).invoke(cls, "ro.kernel.qemu");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Flags a brand that BrandChecker reports as having no tablets when its screen exceeds the
     * physicsScreenSize limit from the current ConfigBean; isEmulator makes the same test with a
     * fixed 7.1-inch limit instead.
     */
    public static boolean checkScreenSizeAndBrand(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2493, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return getPhysicsScreenSize(context) > ConfigBean.getCurrConfig().customConfig.physicsScreenSize && BrandChecker.brandNoTab();
    }

    /**
     * True when getWidevineId gives "", which also covers any exception raised during the DRM
     * query.
     */
    public static boolean drmIdIsEmpty() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2515, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return TextUtils.isEmpty(getWidevineId());
    }

    /**
     * Reads the rated battery capacity from the internal PowerProfile class by reflection,
     * building a PowerProfile with the context and calling getBatteryCapacity. Any failure prints
     * the stack trace and returns 0.0, which isEmulator's 1000 threshold then counts as an
     * emulator sign.
     */
    public static double getBatteryCapacity(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2504, new Class[]{Context.class}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        try {
            return ((Double) Class.forName("com.android.internal.os.PowerProfile").getMethod("getBatteryCapacity", new Class[0]).invoke(Class.forName("com.android.internal.os.PowerProfile").getConstructor(Context.class).newInstance(context), new Object[0])).doubleValue();
        } catch (Exception e) {
            e.printStackTrace();
            return 0.0d;
        }
    }

    /**
     * Returns the installed package list after logging each package name, or null if the package
     * manager throws any Exception or Error, so callers must handle null.
     */
    public static List<PackageInfo> getPackageInfoList(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2502, new Class[]{Context.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        try {
            List<PackageInfo> installedPackages = context.getPackageManager().getInstalledPackages(4096);
            for (int i = 0; i < installedPackages.size(); i++) {
                Log.d(TAG, "getPackageInfoList, packageName: " + installedPackages.get(i).packageName);
            }
            return installedPackages;
        } catch (Exception e) {
            return null;
        } catch (Error e) {
            return null;
        }
    }

    /**
     * Computes the screen diagonal in inches from the real pixel size, system bars included,
     * divided by the per-axis dpi. For example 1080 x 2340 px at 400 dpi on both axes gives 2.7
     * and 5.85 inches, squares of 7.29 and 34.2225, and a diagonal of about 6.44.
     */
    public static double getPhysicsScreenSize(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2505, new Class[]{Context.class}, Double.TYPE);
        if (proxyResult.isSupported) {
            return ((Double) proxyResult.result).doubleValue();
        }
        WindowManager windowManager = (WindowManager) context.getSystemService("window");
        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int densityDpi = displayMetrics.densityDpi;
        // Each term is already squared inches, so the logged x and y are squared widths, not pixel
        // counts.
        double pow = Math.pow(point.x / displayMetrics.xdpi, 2.0d);
        double pow2 = Math.pow(point.y / displayMetrics.ydpi, 2.0d);
        Log.i(TAG, "densityDpi: " + densityDpi + ", x: " + pow + ", y: " + pow2);
        return Math.sqrt(pow + pow2);
    }

    /**
     * Counts the sensors the SensorManager lists; isEmulator scores fewer than 10 as 2 points and
     * 10 to 14 as 1.
     */
    public static int getSensorNumber(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2503, new Class[]{Context.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        return ((SensorManager) context.getSystemService("sensor")).getSensorList(-1).size();
    }

    /**
     * Maps the SIM's MCC+MNC code to an operator name and caches it in sOpeType. The result is ""
     * when the SIM is not ready, one of four mapped names for listed codes, or "OTHER" for
     * anything else.
     */
    public static String getSimOperatorName(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2500, new Class[]{Context.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        long currentTimeMillis = System.currentTimeMillis();
        long lastCarrier = lastCarrierTime;
        // Within the hour this returns sOpeType. An early empty return for a missing or locked SIM
        // sets sOpeType to "", so later calls within the hour also get "".
        if (lastCarrier > 0 && currentTimeMillis - lastCarrier <= 3600000) {
            return sOpeType;
        }
        // The timestamp is stored before any query, so even a call that ends with "" opens a new
        // one-hour window. On the first call lastCarrierTime is 0 and the cache check above fails.
        lastCarrierTime = currentTimeMillis;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        // simOperator is re-read only when isNewInfoTime reports more than 2000 ms since lastTime;
        // otherwise the previously stored code, possibly null, is used below.
        if (isNewInfoTime()) {
            simOperator = telephonyManager.getSimOperator();
        }
        // State 5 is TelephonyManager's ready state; every other state logs a reason where one is
        // known and then returns "".
        if (telephonyManager.getSimState() != 5) {
            int simState = telephonyManager.getSimState();
            if (simState != 1) {
                if (simState != 2) {
                    if (simState != 3) {
                        if (simState == 4) {
                            Log.i(TAG, "需要网络PIN码解锁");
                        }
                    } else {
                        Log.i(TAG, "Sim卡状态锁定，需要PUK解锁");
                    }
                } else {
                    Log.i(TAG, "Sim卡状态锁定，需要PIN解锁");
                }
            } else {
                Log.i(TAG, "没有Sim卡");
            }
            sOpeType = "";
            return "";
        }
        Log.i(TAG, "getSimOperator()获取的MCC+MNC为：$" + simOperator);
        if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
            sOpeType = "中国联通";
        } else if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46004".equals(simOperator) || "46007".equals(simOperator)) {
            sOpeType = "中国移动";
        } else if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
            sOpeType = "中国电信";
        } else if ("46020".equals(simOperator)) {
            sOpeType = "中国铁通";
        } else {
            // Any code not listed above, including a null simOperator, ends up here.
            sOpeType = "OTHER";
        }
        Log.i(TAG, "通过getSimOperator()人为判断的运营商名称是:" + sOpeType);
        return sOpeType;
    }

    /**
     * Report tag for Q1Logger, taken from the shared Q1DeviceObject.
     */
    private static Q1Tag getTag() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2492, new Class[0], Q1Tag.class);
        return proxyResult.isSupported ? (Q1Tag) proxyResult.result : Q1Object.Q1DeviceObject.getTag();
    }

    /**
     * Counts "package:" entries in pm list output by splitting on that prefix:
     * "package:a\npackage:b" splits into three parts, giving 2. Empty or null input gives 0, and
     * text without the prefix also gives 0 because split returns a single part.
     */
    public static int getUserAppNum(String output) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{output}, null, changeQuickRedirect, true, 2506, new Class[]{String.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        if (TextUtils.isEmpty(output)) {
            return 0;
        }
        return output.split("package:").length - 1;
    }

    /**
     * Runs "pm list package -3" through CommandUtil and counts the entries with getUserAppNum;
     * isEmulator uses PackageChecker.checkUserApp instead.
     */
    @Deprecated
    public static int getUserAppNumber() {
        String userApps = CommandUtil.getSingleInstance().exec("pm list package -3");
        Log.d(TAG, "userApps: " + userApps);
        return getUserAppNum(userApps);
    }

    /**
     * Opens a MediaDrm session for the fixed scheme UUID, reads its device unique ID and returns
     * the SHA-256 of it as 64 uppercase hex characters. Any Exception is logged and yields "";
     * other Throwables are rethrown. The MediaDrm is released on every path where it was created.
     */
    public static String getWidevineId() {
        String hash;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2516, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        UUID uuid = new UUID(-1301668207276963122L, -6645017420763422227L);
        MediaDrm mediaDrm = null;
        try {
            try {
                mediaDrm = new MediaDrm(uuid);
                byte[] propertyByteArray = mediaDrm.getPropertyByteArray(MediaDrm.PROPERTY_DEVICE_UNIQUE_ID);
                MessageDigest instance = MessageDigest.getInstance("SHA-256");
                instance.update(propertyByteArray);
                hash = bytesToHex(instance.digest());
            } catch (Exception e) {
                Log.w(TAG, "getWidevineSN.WIDEVINE is not available", e);
                // mediaDrm is still null when the constructor itself threw, so release runs only
                // for a session that was actually opened.
                if (Build.VERSION.SDK_INT >= 28) {
                    if (mediaDrm != null) {
                        mediaDrm.release();
                    }
                } else if (mediaDrm != null) {
                    mediaDrm.release();
                }
                return "";
            }
        } catch (Throwable t) {
            if (Build.VERSION.SDK_INT >= 28) {
                if (mediaDrm != null) {
                    mediaDrm.release();
                }
            } else if (mediaDrm != null) {
                mediaDrm.release();
            }
            throw t;
        }
        if (Build.VERSION.SDK_INT >= 28) {
            mediaDrm.release();
        } else {
            mediaDrm.release();
        }
        return hash;
    }

    /**
     * Returns 0 only when ro.secure reads exactly "0"; a null or any other value yields 1.
     */
    private static int getroSecureProp() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2512, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return ((Integer) proxyResult.result).intValue();
        }
        String property = CommandUtil.getSingleInstance().getProperty("ro.secure");
        return (property == null || !"0".equals(property)) ? 1 : 0;
    }

    /**
     * True when some activity can handle a DIAL intent for a tel: URI; isEmulator adds 3 points
     * when none can.
     */
    public static boolean isCheckDial(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2499, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        Intent intent = new Intent();
        intent.setData(Uri.parse("tel:123456"));
        intent.setAction("android.intent.action.DIAL");
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Each probe adds a fixed weight to the score i and in most cases marks itself in
     * targetMatchBuilder. The result is true at 3 or more, so one 3-point hit (no dialer, build
     * property match, qemu "1", three emulator apps, x86 test, big screen on a no-tablet brand,
     * blacklisted brand) decides alone, while weaker hits must combine: an "OTHER" operator (2)
     * plus no camera flash (1) makes 3. A report is sent on every call whatever the outcome.
     */
    public static boolean isEmulator(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2491, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        TargetMatchBuilder targetMatchBuilder = new TargetMatchBuilder();
        EmCheckReportInfo emCheckReportInfo = new EmCheckReportInfo();
        String simOperatorName = getSimOperatorName(context);
        int i;
        // An empty name (SIM not ready, or an empty result cached within the hour) scores 1 and
        // "OTHER" scores 2; the two cannot both hold, so this step adds at most 2.
        if (TextUtils.isEmpty(simOperatorName)) {
            targetMatchBuilder.simOperatorNameEmpty();
            i = 1;
        } else {
            i = 0;
        }
        if ("OTHER".equals(simOperatorName)) {
            i += 2;
            targetMatchBuilder.simOperatorNameOther();
        }
        boolean isCheckDial = isCheckDial(context);
        if (!isCheckDial) {
            i += 3;
            targetMatchBuilder.checkDial();
        }
        double batteryCapacity = getBatteryCapacity(context);
        // A reflection failure returns 0.0, so an unreadable capacity also counts as a hit here.
        if (batteryCapacity <= 1000.0d) {
            i += 2;
            targetMatchBuilder.batteryCapacity();
        }
        String widevineId = getWidevineId();
        // This adds 2 to the score without marking targetMatchBuilder; the ID itself still reaches
        // the report as drmId.
        if (TextUtils.isEmpty(widevineId)) {
            i += 2;
        }
        String fingerprint = Build.FINGERPRINT;
        boolean propertyMatched = true;
        // Same expression as checkProperty, inlined so its outcome can be scored and marked here;
        // the two must be kept in step.
        if (!(fingerprint.startsWith("generic") || fingerprint.toLowerCase().contains("vbox") || fingerprint.toLowerCase().contains("test-keys")) && !Build.MODEL.contains("google_sdk") && !Build.MODEL.contains("Emulator") && !Build.MODEL.contains("Android SDK built for x86") && !Build.MANUFACTURER.contains("Genymotion") && (!Build.BRAND.startsWith("generic") || !Build.DEVICE.startsWith("generic")) && !"google_sdk".equals(Build.PRODUCT)) {
            propertyMatched = false;
        }
        String cpuAbi = "";
        String qemu;
        // Both properties come from one reflective getter; if either read fails, the catch sets
        // qemu to "" and cpuAbi stays "", so both reach the report empty.
        try {
            Class<?> cls = Class.forName("android.os.SystemProperties");
            Method method = cls.getMethod("get", String.class);
            qemu = (String) method.invoke(cls, "ro.kernel.qemu");
            cpuAbi = (String) method.invoke(cls, "ro.product.cpu.abi");
        } catch (Exception e) {
            qemu = "";
        }
        boolean supportCamera = supportCamera(context);
        if (!supportCamera(context)) {
            i += 2;
            targetMatchBuilder.supportCamera();
        }
        boolean supportCameraFlash = supportCameraFlash(context);
        if (!supportCameraFlash) {
            i++;
            targetMatchBuilder.supportCameraFlash();
        }
        boolean supportBluetooth = supportBluetooth(context);
        if (!supportBluetooth) {
            i++;
            targetMatchBuilder.supportBluetooth();
        }
        if (propertyMatched) {
            i += 3;
            targetMatchBuilder.checkProperty();
        }
        int sensorNumber = getSensorNumber(context);
        if (sensorNumber < 10) {
            i += 2;
            targetMatchBuilder.sensorNum();
        } else if (sensorNumber < 15) {
            i++;
            targetMatchBuilder.sensorNum();
        }
        if ("1".equals(qemu)) {
            i += 3;
            targetMatchBuilder.qemu();
        }
        // Fewer than 5 user apps scores 2 and 5 to 9 scores 1; the raw count goes into the report
        // either way.
        int checkUserApp = PackageChecker.checkUserApp(context);
        if (checkUserApp < 5) {
            i += 2;
            targetMatchBuilder.userAppNum();
        } else if (checkUserApp < 10) {
            i++;
            targetMatchBuilder.userAppNum();
        }
        // Emulator-specific apps are weighted by count: 3 or more gives 3, exactly 2 gives 2,
        // exactly 1 gives 1.
        int checkEmulatorSelfApp = PackageChecker.checkEmulatorSelfApp(context);
        if (checkEmulatorSelfApp >= 3) {
            i += 3;
            targetMatchBuilder.emulatorSelfAppNum();
        } else if (checkEmulatorSelfApp >= 2) {
            i += 2;
            targetMatchBuilder.emulatorSelfAppNum();
        } else if (checkEmulatorSelfApp >= 1) {
            i++;
            targetMatchBuilder.emulatorSelfAppNum();
        }
        String readCpuInfo = readCpuInfo();
        double physicsScreenSize = getPhysicsScreenSize(context);
        // Same test as checkOsAndCpu, but this path does not write pubInfo.
        if (physicsScreenSize < 7.0d && Build.VERSION.SDK_INT >= 29 && (isSimulatorByCpu(readCpuInfo) || cpuAbi.contains("x86"))) {
            i += 3;
            targetMatchBuilder.isX86OsVersionIsNew();
        }
        // Uses a fixed 7.1-inch limit rather than the ConfigBean value used by
        // checkScreenSizeAndBrand; a screen between 7.0 and 7.1 inches matches neither screen
        // test.
        if (physicsScreenSize > 7.1d && BrandChecker.brandNoTab()) {
            i += 3;
            targetMatchBuilder.brandNoTabButScreenSizeBig();
        }
        if (BrandChecker.isCustomBrand()) {
            i++;
            targetMatchBuilder.isCustomBrands();
        }
        if (BrandChecker.brandInBlackList()) {
            i += 3;
            targetMatchBuilder.brandInBlackList();
        }
        // Report fields are filled only after all probes have run, so they carry the same values
        // that produced the score.
        emCheckReportInfo.build_brand = Build.BRAND;
        emCheckReportInfo.drmId = widevineId;
        emCheckReportInfo.simOperatorName = simOperatorName;
        emCheckReportInfo.qemu = qemu;
        emCheckReportInfo.cpuAbi = cpuAbi;
        emCheckReportInfo.build_fingerprint = Build.FINGERPRINT;
        emCheckReportInfo.build_manufacturer = Build.MANUFACTURER;
        emCheckReportInfo.build_device = Build.DEVICE;
        emCheckReportInfo.build_product = Build.PRODUCT;
        emCheckReportInfo.build_model = Build.MODEL;
        emCheckReportInfo.sensorNum = sensorNumber;
        emCheckReportInfo.userAppNum = checkUserApp;
        emCheckReportInfo.cpuInfo = readCpuInfo;
        emCheckReportInfo.emulatorAppNum = checkEmulatorSelfApp;
        emCheckReportInfo.checkDial = isCheckDial;
        emCheckReportInfo.batteryCapacity = batteryCapacity;
        emCheckReportInfo.supportCamera = supportCamera;
        emCheckReportInfo.supportCameraFlash = supportCameraFlash;
        emCheckReportInfo.supportBluetooth = supportBluetooth;
        emCheckReportInfo.build_brand = Build.BRAND;
        emCheckReportInfo.osVersion = Build.VERSION.SDK_INT;
        emCheckReportInfo.physicsScreenSize = physicsScreenSize;
        // The builder is finalized after scoring so the report lists every probe that matched.
        emCheckReportInfo.targetMatch = targetMatchBuilder.build();
        emCheckReportInfo.score = i;
        // Sent through Q1Logger with the device tag; the JSON log line below is a local debug copy
        // of the same object.
        Q1Logger.report("checkEmulator", emCheckReportInfo.toMap(), getTag());
        Log.d("checkEmulator", GsonUtils.toJson(emCheckReportInfo));
        return i >= 3;
    }

    /**
     * True when more than 2000 ms have passed since lastTime; this gates the re-read of
     * simOperator.
     */
    private static boolean isNewInfoTime() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2501, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : System.currentTimeMillis() - lastTime > 2000;
    }

    /**
     * Treats the device as rooted when ro.secure is "0" or an su binary exists at one of the fixed
     * paths; the property check runs first and short-circuits the file scan.
     */
    public static boolean isRoot() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2510, new Class[0], Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : getroSecureProp() == 0 || isSUExist();
    }

    private static boolean isSUExist() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2511, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // The scan stops at the first path that exists.
        for (String path : new String[]{"/sbin/su", "/system/bin/su", "/system/xbin/su", "/data/local/xbin/su", "/data/local/bin/su", "/system/sd/xbin/su", "/system/bin/failsafe/su", "/data/local/su"}) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Case-sensitive match on "intel" or "amd"; it depends on readCpuInfo having lowercased the
     * text, so raw mixed-case input would not match.
     */
    public static boolean isSimulatorByCpu(String cpuInfo) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cpuInfo}, null, changeQuickRedirect, true, 2513, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        if (TextUtils.isEmpty(cpuInfo)) {
            return false;
        }
        return cpuInfo.contains("intel") || cpuInfo.contains("amd");
    }

    public static boolean operatorNameIsEmpty(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2497, new Class[]{Context.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        return TextUtils.isEmpty(getSimOperatorName(context));
    }

    /**
     * Reads /proc/cpuinfo by running cat and returns its lines joined without separators; an
     * IOException gives "". The finally block closes the reader and destroys the process on every
     * path.
     */
    public static String readCpuInfo() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2514, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        Process process = null;
        BufferedReader bufferedReader = null;
        try {
            process = new ProcessBuilder("/system/bin/cat", "/proc/cpuinfo").start();
            StringBuffer stringBuffer = new StringBuffer();
            bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream(), "utf-8"));
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    bufferedReader.close();
                    // Lowercasing here is what lets isSimulatorByCpu match with lowercase
                    // keywords.
                    return stringBuffer.toString().toLowerCase();
                }
                stringBuffer.append(readLine);
            }
        } catch (IOException e) {
            return "";
        } finally {
            ObjectUtils.closeQuietly(bufferedReader);
            if (process != null) {
                process.destroy();
            }
        }
    }

    /**
     * Reads PackageManager's declared Bluetooth feature; isEmulator gives 1 point when it is
     * missing, the same weight as a missing flash, while a missing camera gives 2.
     */
    public static boolean supportBluetooth(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2509, new Class[]{Context.class}, Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : context.getPackageManager().hasSystemFeature("android.hardware.bluetooth");
    }

    public static boolean supportCamera(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2507, new Class[]{Context.class}, Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : context.getPackageManager().hasSystemFeature("android.hardware.camera");
    }

    public static boolean supportCameraFlash(Context context) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2508, new Class[]{Context.class}, Boolean.TYPE);
        return proxyResult.isSupported ? ((Boolean) proxyResult.result).booleanValue() : context.getPackageManager().hasSystemFeature("android.hardware.camera.flash");
    }
    /**
     * Time mark read by isNewInfoTime; starting at 0 makes the first comparison count as new.
     */
    private static long lastTime = 0;

    /**
     * Cached operator name returned within the hour; it starts as "OTHER", but the first call
     * always recomputes it because lastCarrierTime is 0.
     */
    private static String sOpeType = "OTHER";
    /**
     * Last MCC+MNC read from the SIM; stays null until isNewInfoTime allows a read.
     */
    private static String simOperator;
    /**
     * Hex digits indexed by nibble value, 0 to 15, for bytesToHex.
     */
    private static final char[] HEX_ARRAY = "0123456789ABCDEF".toCharArray();
    public static final String TAG = "EmulatorCheck02";
    /**
     * Time of the last full operator lookup; 0 means no lookup has run yet.
     */
    private static long lastCarrierTime = 0;


    /**
     * Written only by checkOsAndCpu; a public mutable map that callers can read after that call.
     */
    public static HashMap<String, Object> pubInfo = new HashMap<>();
    /**
     * JSON text holding brand lists (brands, brandsWithOutTab), the flags useNewCheckFun and
     * useX86, and an empty x86Phones list; as an instance field it exists per object, while every
     * check in this class is static.
     */
    private String defaultCheckConfig = "{\"brands\":[\"HUAWEI\",\"OnePlus\",\"Xiaomi\",\"OPPO\",\"asus\",\"vivo\",\"samsung\",\"blackshark\",\"meizu\",\"MEITU\",\"GOOGLE\",\"HMDGLOBAL\",\"SONY\",\"HONOR\",\"NUBIA\",\"realme\",\"MOTOROLA\",\"Nokia\",\"Lenovo\",\"LG\"],\"brandsWithOutTab\":[\"OnePlus\",\"MEITU\",\"SONY\",\"blackshark\",\"LG\",\"asus\",\"HMDGLOBAL\",\"MOTOROLA\",\"NUBIA\"],\"useNewCheckFun\":true,\"useX86\":true,\"x86Phones\":[]}";

    public EmulatorChecker() {
    }
}
