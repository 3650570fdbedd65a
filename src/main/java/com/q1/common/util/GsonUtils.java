/*
 * Wraps one static Gson for writing objects and maps as JSON and for reading JSON into a class or
 * a generic Type.
 */
package com.q1.common.util;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * JSON through one shared Gson. Text that does not parse gives null.
 */
public class GsonUtils {

    private static final String TAG = "Q1SDK_GsonUtils";
    /**
     * A Gson instance can be shared across threads, so one is kept for the whole process.
     */
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static String mapToJson(Map<?, ?> map) {
        return GSON.toJson(map);
    }

    public static <T> T toBean(String json, Class<T> type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "toBean " + type.getName() + " failed: " + e.getMessage());
            return null;
        }
    }

    public static <T> T toBean(String json, Type type) {
        try {
            return GSON.fromJson(json, type);
        } catch (JsonParseException e) {
            Log.w(TAG, "toBean " + type + " failed: " + e.getMessage());
            return null;
        }
    }
}
