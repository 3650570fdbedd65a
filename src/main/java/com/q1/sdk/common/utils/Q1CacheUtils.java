/*
 * Wraps CacheApi as a static facade: init configures it with MMKV persistence and an LRU memory
 * cache, and every later call goes through CacheApi.getCache(). The three setters share isToSave,
 * which turns a null or empty-string value into removal of the key. Each setter writes to its own
 * tier through saveMemory, savePersistence or saveDisk. All six getters end in the same
 * getCacheData overloads, so reading does not pick a tier, and any read error yields null instead
 * of an exception.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.cache.CacheApi;
import com.q1.common.cache.domain.Record;
import com.q1.common.cache.memory.impl.LRUMemoryImpl;
import com.q1.common.cache.persistence.disk.impl.MMKVImpl;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.lang.reflect.Type;

public class Q1CacheUtils {

    /**
     * With a null context this logs and returns without configuring CacheApi.
     */
    public static void init(Context context) {
        if (context == null) {
            Log.e("Q1SDK_SDK", Q1Tag.Q1_UTILS + "\tQ1CacheUtils.init context is null");
            return;
        }
        initCacheApi(context);
    }

    private static void initCacheApi(Context context) {
         // 1024L sets the capacity of the LRU memory layer.
         CacheApi.config(new CacheApi.Builder().persistence(new MMKVImpl(context)).memory(new LRUMemoryImpl(1024L)));
    }


    private static <T> boolean isToSave(String key, T value) {
        // An empty key is reported as a developer exception, but execution carries on to the value
        // checks.
        if (TextUtils.isEmpty(key)) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("Q1CacheUtil: key must not be null");
        }
        // A null value, or a String equal to "", deletes the existing key, so setting "token" to
        // "" clears it rather than storing it; false tells the setter to skip its save.
        if (value == null) {
            Q1LogUtils.d(Q1Tag.Q1_UTILS, "value为空，执行remove key: " + key);
            CacheApi.getCache().remove(key);
            return false;
        }
        if (value instanceof String && TextUtils.isEmpty((String) value)) {
            Q1LogUtils.d(Q1Tag.Q1_UTILS, "value为空，执行remove key: " + key);
            CacheApi.getCache().remove(key);
            return false;
        }

        return true;
    }

    public static <T> void setMemoryData(String key, T value) {
        if (!isToSave(key, value)) {
            return;
        }
        CacheApi.getCache().saveMemory(key, value);
    }


    public static <T> void setSPreferencesData(String key, T value) {
        if (!isToSave(key, value)) {
            return;
        }
        CacheApi.getCache().savePersistence(key, value);
    }

    public static <T> void setDiskData(String key, T value) {
        // Logs only the key, never the value.
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "setDiskData key = " + key);
        if (!isToSave(key, value)) {
            return;
        }
        CacheApi.getCache().saveDisk(key, value);
    }

    public static void clearAllData() {
        CacheApi.getCache().clear();
    }


    /**
     * The memory, preferences and disk getters all go through the same lookup, so the tier used
     * when saving does not affect the read.
     */
    public static <T> T getMemoryData(String key, Class<T> clazz) {
        return getCacheData(key, clazz);
    }

    public static <T> T getMemoryData(String key, Type type) {
        return getCacheData(key, type);
    }

    public static <T> T getSPreferencesData(String key, Class<T> clazz) {
        return getCacheData(key, clazz);
    }

    public static <T> T getSPreferencesData(String key, Type type) {
        return getCacheData(key, type);
    }

    public static <T> T getDiskData(String key, Class<T> clazz) {
        return getCacheData(key, clazz);
    }

    public static <T> T getDiskData(String key, Type type) {
        return getCacheData(key, type);
    }


    @SuppressWarnings("unchecked")
    private static <T> T getCacheData(String key, Class<T> clazz) {
        Record record = null;
        try {
            // A failure inside CacheApi is logged, and the method then behaves as if no record
            // were found.
            record = CacheApi.getCache().get(key, clazz);
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "Q1CacheUtils getCacheData error: " + e.toString());
        }
        if (record != null) {
            // The cast is unchecked, so a stored value of another type fails only where the caller
            // uses the result.
            return (T) record.getData();
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T getCacheData(String key, Type type) {
        Record record = null;
        try {
            // Same lookup as the Class overload, but with a generic Type such as a parameterized
            // list.
            record = CacheApi.getCache().get(key, type);
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "Q1CacheUtils getCacheData error: " + e.toString());
        }
        if (record != null) {
            return (T) record.getData();
        }
        return null;
    }

}
