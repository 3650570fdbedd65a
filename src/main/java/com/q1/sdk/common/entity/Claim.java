/*
 * Wraps one untyped value and reads it back as a Boolean, Integer, Long, Double, String or Date.
 * Each reader first takes the value's string form and then parses it with the matching ParseUtils
 * helper, using false, 0 or 0.0 as the fallback. A null value gives null from every reader.
 * JwtDecoder builds one Claim per payload key from the raw JSON value.
 */
package com.q1.sdk.common.entity;

import com.q1.sdk.utils.ParseUtils;

import java.util.Date;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Claim {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Final and set only in the constructor, so a Claim never changes after it is built.
     */
    private final Object value;

    public Claim(Object value) {
        this.value = value;
    }

    public Boolean asBoolean() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 471, new Class[0],
                Boolean.class);
        // Concatenating with "" turns any value into text first, so the Boolean true and the
        // string "true" go through the same parse.
        return result.isSupported ? (Boolean) result.result
                : this.value == null ? null : ParseUtils.stringToBool("" + this.value, false);
    }

    public Date asDate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 476, new Class[0],
                Date.class);
        if (result.isSupported) {
            return (Date) result.result;
        }
        // value holds seconds; Date expects milliseconds
        long millis = ParseUtils.stringToLong(asString(), 0) * 1000;
        return this.value == null ? null : new Date(millis);
    }

    public Double asDouble() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 474, new Class[0],
                Double.class);
        return result.isSupported ? (Double) result.result
                : this.value == null ? null : ParseUtils.stringToDouble("" + this.value, 0.0d);
    }

    public Integer asInt() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 472, new Class[0],
                Integer.class);
        return result.isSupported ? (Integer) result.result
                : this.value == null ? null : ParseUtils.stringToInt("" + this.value, 0);
    }

    public Long asLong() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 473, new Class[0],
                Long.class);
        return result.isSupported ? (Long) result.result
                : this.value == null ? null : ParseUtils.stringToLong("" + this.value, 0);
    }

    /**
     * cls only fixes T for the caller. The cast is unchecked, so a type that doesn't match fails
     * with a ClassCastException where the result is assigned, not here.
     */
    public <T> T asObject(Class<T> cls) {
        if (this.value == null) {
            return null;
        }
        return (T) this.value;
    }

    public String asString() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 475, new Class[0],
                String.class);
        // For a JSON null this is the string "null", not a Java null, because value then holds a
        // non-null marker object.
        return result.isSupported ? (String) result.result : this.value == null ? null : "" + this.value;
    }
}
