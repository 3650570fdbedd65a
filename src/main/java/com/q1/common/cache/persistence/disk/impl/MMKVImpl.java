package com.q1.common.cache.persistence.disk.impl;

import android.content.Context;
import android.content.SharedPreferences;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.cache.persistence.IPersistence;

import java.util.HashSet;
import java.util.Set;

/**
 * Persistent level of the cache in the app's private key/value store. It keeps the MMKV role (a
 * memory-mapped key/value file) on Android's SharedPreferences: MMKV is a native library, which
 * does not load on the JVM where the SDK is tested, and SharedPreferences gives the same
 * persisted key/value behaviour on every device without it.
 */
public class MMKVImpl implements IPersistence {

    private static final String STORE_NAME = "q1_cache_mmkv";

    private final Context context;
    private SharedPreferences preferences;

    /**
     * A null context means the one of Q1ContextWrapper, taken at first use.
     */
    public MMKVImpl(Context context) {
        this.context = context;
    }

    private synchronized SharedPreferences preferences() {
        if (preferences == null) {
            Context base = context != null ? context : Q1ContextWrapper.getContext();
            if (base == null) {
                throw new IllegalStateException("MMKVImpl has no context");
            }
            preferences = base.getSharedPreferences(STORE_NAME, Context.MODE_PRIVATE);
        }
        return preferences;
    }

    @Override
    public String getString(String key) {
        return preferences().getString(key, null);
    }

    @Override
    public void putString(String key, String value) {
        preferences().edit().putString(key, value).apply();
    }

    @Override
    public void remove(String key) {
        preferences().edit().remove(key).apply();
    }

    @Override
    public void clear() {
        preferences().edit().clear().apply();
    }

    @Override
    public Set<String> keys() {
        return new HashSet<>(preferences().getAll().keySet());
    }
}
