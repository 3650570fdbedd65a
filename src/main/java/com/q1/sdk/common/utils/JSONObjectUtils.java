package com.q1.sdk.common.utils;

import org.json.JSONObject;

/**
 * JSON helpers.
 */
public class JSONObjectUtils {

    /**
     * The value as something a JSONObject holds: JSON types and primitives as they are,
     * collections, maps and arrays converted, other objects as their text, null as
     * JSONObject.NULL.
     */
    public static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        Object wrapped = JSONObject.wrap(value);
        return wrapped != null ? wrapped : value.toString();
    }
}
