package com.q1.common.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;

/**
 * Reads the application's manifest meta-data.
 */
public class MetaUtils {

    /**
     * The value as text ("" when missing); numbers are given as written.
     */
    public static String getString(String key) {
        Bundle metaData = metaData();
        if (metaData == null) {
            return "";
        }
        Object value = metaData.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    /**
     * True for a boolean true or the text "true"; false when missing.
     */
    public static boolean getBoolean(String key) {
        Bundle metaData = metaData();
        if (metaData == null) {
            return false;
        }
        Object value = metaData.get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        return value != null && Boolean.parseBoolean(String.valueOf(value).trim());
    }

    private static Bundle metaData() {
        Context context = Q1ContextWrapper.getContext();
        if (context == null) {
            return null;
        }
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (Exception e) {
            return null;
        }
    }
}
