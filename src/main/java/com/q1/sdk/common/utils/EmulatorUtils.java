/*
 * Guesses whether the app runs on an emulator through separate checks that callers choose from.
 * These are a list of known emulator launcher and store packages, the ro.kernel.qemu system
 * property, build fields with the network operator name, and whether a light sensor exists.
 * compareSimulator matches a given package against the list and, for the app's own package, falls
 * back on the light sensor test.
 */
package com.q1.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.lang.reflect.Method;

/**
 * @ClassName: EmulatorUtils
 * @Description: 模拟器相关工具
 */
public class EmulatorUtils
{
    /**
     * Shared by compareSimulator and getEmulatorFromPkg; the array is public and mutable, so edits
     * change both checks.
     */
    public static String[] mSimulators = new String[] {
            "com.mumu.launcher",// MuMu
            "com.mumu.store",
            "com.android.launcher3",
            "com.microvirt.launcher2",// 逍遥
            "com.bluestacks.home", };
    public static boolean compareSimulator(Activity activity, String sPkg)
    {
        if (activity == null)
        {
            return false;
        }
        if (TextUtils.isEmpty(sPkg)) {
            return false;
        }

        for(String cp : mSimulators) {
            if (cp.equals(sPkg)) {
                return true;
            }
        }

        // A package outside the list counts only when it is the caller's own package and the
        // device has no light sensor; any other package gives false.
        if (sPkg.equals(activity.getPackageName())) {
            boolean isSensor = notHasLightSensorManager(activity);
            Q1LogUtils.d(Q1Tag.Q1_UTILS, "notHasLightSensorManager" + sPkg + ".getActivity:" + activity.getPackageName() + ",isSensor:" + isSensor);
            if (isSensor) {
                return true;
            }
        }
        return false;
    }

    /**
     * 通过包名检测模拟器
     * @param context
     * @return
     * @throws InterruptedException
     */
    @Deprecated
    public static boolean getEmulatorFromPkg(Context context) throws InterruptedException
    {
        // ro.kernel.qemu 为 1 时视为模拟器
        String qemuStr = "";
        try
        {
            // SystemProperties is reached by reflection, and because get is static the receiver
            // passed to invoke does not matter. Any failure leaves qemuStr unchanged and falls
            // through to the package scan.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Method method = clazz.getMethod("get", String.class);
            qemuStr = (String) method.invoke(clazz, "ro.kernel.qemu");
        }
        catch (Exception localException)
        {
            // 读取失败时继续按包名检测
        }
        if (!"1".equals(qemuStr))
        {
            for (String simulatorPkg : mSimulators)
            {
                boolean isInstall = checkInstall(context, simulatorPkg);
                if (isInstall)
                {
                    Q1LogUtils.d(Q1Tag.Q1_UTILS, simulatorPkg + " -> simulatorPkg isInstall = " + isInstall);
                    return true;
                }
                // Sleeps one second after each package that is not installed. A device with none
                // of the five blocks the caller for about five seconds, so keep this off the main
                // thread.
                Thread.sleep(1000);
            }
            return false;
        }
        return true;
    }

    /**
     * @param context
     * @param packageName
     * @return
     * @Title: checkInstall
     * @Description: 检查包是否安装
     */
    private static boolean checkInstall(Context context, String packageName)
    {
        if (TextUtils.isEmpty(packageName))
        {
            return false;
        }
        try
        {
            // getPackageInfo throws for a package that is not installed, and every exception is
            // read as not installed.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * @param context
     * @return
     * @Title: isEmulator
     * @Description: 判断是否模拟器
     */
    public static boolean isEmulator(Context context)
    {
        // Checks stop at the first hit: the fingerprint first, then the model and vendor fields,
        // then the operator name.
        String p = Build.FINGERPRINT;
        if (p.startsWith("generic") || p.toLowerCase().contains("vbox") || p.toLowerCase().contains("test-keys")) {
            return true;
        }

        String m = Build.MODEL;
        if (m.contains("google_sdk") || m.contains("Emulator") || m.contains("Android SDK built for x86") || Build.MANUFACTURER.contains("Genymotion") || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic")) || "google_sdk".equals(Build.PRODUCT)) {
            return true;
        }

        TelephonyManager tm = DeviceUtils.getTelephonyManager();
        String op = tm != null ? tm.getNetworkOperatorName() : null;
        // A missing TelephonyManager or operator name becomes an empty string, which never
        // matches, so such devices pass this check.
        if (op == null) {
            op = "";
        }
        if (op.toLowerCase().equals("android")) {
            return true;
        }

        return false;
    }

    public static Boolean notHasLightSensorManager(Context context) {
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT); //光线传感器
        if (null == sensor) {
            return true;
        } else {
            return false;
        }
    }

}
