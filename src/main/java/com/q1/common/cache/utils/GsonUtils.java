package com.q1.common.cache.utils;

/**
 * JSON helpers of the cache, on the shared Gson of com.q1.common.util.GsonUtils.
 */
public class GsonUtils {

    public static <T> T fromJson(String json, Class<T> type) {
        return com.q1.common.util.GsonUtils.toBean(json, type);
    }

    public static String toJson(Object object) {
        return com.q1.common.util.GsonUtils.toJson(object);
    }
}
