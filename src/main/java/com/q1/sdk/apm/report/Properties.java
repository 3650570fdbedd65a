/*
 * Builds the property map attached to APM events. It takes a fresh copy of the base data from
 * ReportDataManager and adds OS, device and CPU facts. When a context exists, it also adds the
 * package name and app version. The JSON form and the single-key lookup read the same base data.
 */
package com.q1.sdk.apm.report;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.apm.utils.cpu.CpuInfo;

import java.util.Map;

import org.json.JSONObject;

/** The properties every APM event carries: the base data plus device and app facts. */
public class Properties {
    public static Map<String, Object> getPublicProperties() {
        // getAll returns a new map on each call, so the device keys added here never change the
        // shared base data. Keys set below replace base entries of the same name.
        Map<String, Object> properties = ReportDataManager.getInstance().getAll();
        properties.put("os", "android");
        properties.put("os_version", Build.VERSION.RELEASE);
        properties.put("sdk_int", Build.VERSION.SDK_INT);
        properties.put("brand", String.valueOf(Build.BRAND));
        properties.put("model", String.valueOf(Build.MODEL));
        properties.put("cpu_arc", CpuInfo.getCpuArchitecture());
        Context context = Q1ContextWrapper.getContext();
        if (context != null) {
            properties.put("package_name", context.getPackageName());
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                if (info.versionName != null) {
                    properties.put("app_version", info.versionName);
                }
            } catch (Exception ignored) {
                // the app's own package is always found
            }
        }
        return properties;
    }

    public static JSONObject getJsonPublicProperties() {
        return new JSONObject(getPublicProperties());
    }

    public static Object getParam(String key) {
        return ReportDataManager.getInstance().getData(key);
    }
}
