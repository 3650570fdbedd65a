/*
 * Reports whether OS-level parental control is on by reading vendor-specific system settings or
 * services chosen by Build.MANUFACTURER. isParentalControlActive first runs the vendor check
 * through isOsParentalControlActive and, only if that is false, also consults the generic Secure
 * flag. Vendor checks fall back on failure: Honor to the Huawei check, OPPO and VIVO to the
 * generic check, and Huawei and Xiaomi to a settings lookup. A setting counts as on only when it
 * equals 1, missing settings read as 0, and errors are logged and mostly turn into false.
 */
package com.q1.sdk.common.helper;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ParentalControlHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean checkGenericParentalControl(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 558,
                new Class[]{Context.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        try {
            // A missing setting returns the default 0, so the result is false; only the exact
            // value 1 means enabled.
            return Settings.Secure.getInt(context.getContentResolver(), "parental_control_enabled", 0) == 1;
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "ParentalControlUtils Fallback check failed；" + e.toString());
            return false;
        }
    }

    @SuppressLint("InlinedApi")
    private static boolean checkHonorParentalControl(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 557,
                new Class[]{Context.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        try {
            // API level 29 and above read the Secure key; older levels read a Global key instead.
            if (Build.VERSION.SDK_INT >= 29) {
                return Settings.Secure.getInt(context.getContentResolver(),"parental_controls_enabled", 0) == 1;
            } else {
                return Settings.Global.getInt(context.getContentResolver(), "honour_parental_control_switch", 0) == 1;
            }
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "ParentalControlUtils Honor detection failed, falling back to Huawei method；" + e.toString());
            // Any failure here is handed to the Huawei check rather than reported as off.
            return checkHuaweiParentalControl(context);
        }
    }

    @SuppressLint({"MissingPermission"})
    private static boolean checkHuaweiParentalControl(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 553,
                new Class[]{Context.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        try {
            // The health manager class is loaded by name through reflection, so on devices without
            // it Class.forName throws and the settings lookup below is used.
            Class<?> cls = Class.forName("com.huawei.hsm.healthmanager.HealthManager");
            Method method = cls.getMethod("checkHealthManagerStatus", new Class[0]);
            ((Boolean) method.invoke(cls.newInstance(), new Object[0])).booleanValue();
            return ((Boolean) method.invoke(cls.newInstance(), new Object[0])).booleanValue();
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "ParentalControlUtils Huawei check failed: " + e.toString());
            try {
                // This getInt has no default, so an absent key throws SettingNotFoundException and
                // yields false; other exceptions from this call are not caught here and reach the
                // catch in isOsParentalControlActive.
                return Settings.Secure.getInt(context.getContentResolver(), "parental_control_enabled") == 1;
            } catch (Settings.SettingNotFoundException notFound) {
                return false;
            }
        }
    }

    private static boolean checkXiaomiParentalControl(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 554,
                new Class[]{Context.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        try {
            // Starts a su shell, writes one cat command to it and reads only the first line of its
            // output. The check counts as on only if that line contains mi_mode=1, and a null line
            // means off.
            Process exec = Runtime.getRuntime().exec("su");
            DataOutputStream dataOutputStream = new DataOutputStream(exec.getOutputStream());
            dataOutputStream.writeBytes("cat /sys/devices/platform/msm_pm/modes\n");
            dataOutputStream.flush();
            String readLine = new BufferedReader(new InputStreamReader(exec.getInputStream())).readLine();
            return readLine != null && readLine.contains("mi_mode=1");
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "ParentalControlUtils Using alternative for Xiaomi；" + e.toString());
            // If su cannot be started or the stream fails, the Global parental_control_status key
            // is read instead.
            return Settings.Global.getInt(context.getContentResolver(), "parental_control_status", 0) == 1;
        }
    }

    private static boolean checkOppoParentalControl(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 555,
                new Class[]{Context.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        try {
            // OPPO uses the same Global key as the Xiaomi fallback; the generic Secure check runs
            // only when reading it throws.
            return Settings.Global.getInt(context.getContentResolver(), "parental_control_status", 0) == 1;
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "ParentalControlUtils Using generic check for OPPO；" + e.toString());
            return checkGenericParentalControl(context);
        }
    }

    private static boolean checkVivoParentalControl(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 556,
                new Class[]{Context.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        try {
            return Settings.Secure.getInt(context.getContentResolver(), "parental_control_active", 0) == 1;
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "ParentalControlUtils Using generic check for VIVO；" + e.toString());
            return checkGenericParentalControl(context);
        }
    }

    public static boolean isOsParentalControlActive(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 552,
                new Class[]{Context.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        try {
            // 按厂商选择检测方式，未知厂商使用通用检测
            switch (Build.MANUFACTURER.toUpperCase()) {
                // Matching is on the upper-cased manufacturer, so "Xiaomi" and "xiaomi" both reach
                // the XIAOMI branch.
                case "HUAWEI":
                    return checkHuaweiParentalControl(context);
                case "XIAOMI":
                    return checkXiaomiParentalControl(context);
                case "OPPO":
                    return checkOppoParentalControl(context);
                case "VIVO":
                    return checkVivoParentalControl(context);
                case "HONOR":
                    return checkHonorParentalControl(context);
                default:
                    return checkGenericParentalControl(context);
            }
        } catch (Exception e) {
            // Exceptions that escape a vendor check, such as those its own catch does not handle,
            // end here and are reported as off.
            Q1LogUtils.e(Q1Tag.Q1_OTHER, "ParentalControlUtils Detection failed: " + e.toString());
            return false;
        }
    }

    public static boolean isParentalControlActive(Context context) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 551,
                new Class[]{Context.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        boolean isOsParentalControlActive = isOsParentalControlActive(context);
        // A false vendor result still gets a second chance through the generic Secure flag. For
        // example, a VIVO device with parental_control_active 0 but parental_control_enabled 1 is
        // reported as active.
        if (!isOsParentalControlActive) {
            return checkGenericParentalControl(context);
        }
        return isOsParentalControlActive;
    }
}
