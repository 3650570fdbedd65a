/*
 * Wraps one SharedPreferences file as a singleton created on first use from the shared application
 * context. Every write is committed synchronously. The typed getters fall back to defaults when a
 * key is absent: "" for getString(key) and 0 for getLong.
 */
package com.q1.sdk.apm.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.Q1ContextWrapper;

/**
 * The APM's persistent key-value store (crash tasks, upload counters), kept in the app's private
 * preferences file "q1_apm_kv".
 */
public class MmkvUtils {
    private static final String NAME = "q1_apm_kv";
    private static volatile MmkvUtils sInstance;
    private final SharedPreferences sp;

    private MmkvUtils(Context context) {
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static MmkvUtils getInstance() {
        // Double-checked locking on a volatile field builds at most one instance, even when first
        // calls run at the same time. The context must exist by then, or getSharedPreferences is
        // called on null.
        if (sInstance == null) {
            synchronized (MmkvUtils.class) {
                if (sInstance == null) {
                    sInstance = new MmkvUtils(Q1ContextWrapper.getContext());
                }
            }
        }
        return sInstance;
    }

    public String getString(String key) {
        return sp.getString(key, "");
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    /** Stores a String, Integer, Long or Boolean; any other value as its text. */
    public void put(String key, Object value) {
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else {
            // Null is stored through putString(key, null), which SharedPreferences treats as
            // removing the key on commit.
            editor.putString(key, value == null ? null : String.valueOf(value));
        }
        editor.commit();
    }

    public void remove(String key) {
        sp.edit().remove(key).commit();
    }
}
