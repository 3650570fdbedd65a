/*
 * Reads and writes single values in one private preferences file named by SP_NAME, reached through
 * the context held by Q1ContextWrapper. Every call looks the file up again, so Q1ContextWrapper
 * must be initialised before the first call, or sp() throws.
 */
package com.q1.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.Q1ContextWrapper;

/**
 * The SDK's default SharedPreferences. Missing keys read as "", 0 or false unless a default is
 * given.
 */
public class SpUtils {

    private static final String SP_NAME = "q1_sdk_sp";

    private static SharedPreferences sp() {
        Context context = Q1ContextWrapper.getContext();
        if (context == null) {
            throw new IllegalStateException("SpUtils used before Q1ContextWrapper.init");
        }
        // Android returns the same cached instance for the same name, so repeated lookups cost
        // little.
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String getString(String key) {
        return getString(key, "");
    }

    public static String getString(String key, String def) {
        return sp().getString(key, def);
    }

    public static int getInt(String key) {
        return getInt(key, 0);
    }

    public static int getInt(String key, int def) {
        // A key stored with another type makes this throw ClassCastException rather than return
        // def.
        return sp().getInt(key, def);
    }

    public static long getLong(String key) {
        return getLong(key, 0L);
    }

    public static long getLong(String key, long def) {
        return sp().getLong(key, def);
    }

    public static boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean def) {
        return sp().getBoolean(key, def);
    }

    public static void putString(String key, String value) {
        // apply() updates memory at once, so a following read sees the value, and it writes to
        // disk in the background without reporting failure.
        sp().edit().putString(key, value).apply();
    }

    public static void putInt(String key, int value) {
        sp().edit().putInt(key, value).apply();
    }

    public static void putLong(String key, long value) {
        sp().edit().putLong(key, value).apply();
    }

    public static void putBoolean(String key, boolean value) {
        sp().edit().putBoolean(key, value).apply();
    }
}
