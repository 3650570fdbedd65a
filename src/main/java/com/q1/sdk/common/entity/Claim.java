package com.q1.sdk.common.entity;

import com.q1.sdk.utils.ParseUtils;

import java.util.Date;

import l0.a_2;
import l0.f_2;
import l0.g_2;

/**
 * Wraps one decoded claim. Each asX method returns null when the value is null. Otherwise it
 * parses the value's text form and passes false, 0 or 0.0 as the default.
 */
public class Claim {
    public static a_2 changeQuickRedirect;
    private final Object value;

    public Claim(Object value) {
        this.value = value;
    }

    public Boolean asBoolean() {
        g_2 result = f_2.h(new Object[0], this, changeQuickRedirect, false, 471, new Class[0],
                Boolean.class);
        return result.a ? (Boolean) result.b
                : this.value == null ? null : ParseUtils.stringToBool("" + this.value, false);
    }

    public Date asDate() {
        g_2 result = f_2.h(new Object[0], this, changeQuickRedirect, false, 476, new Class[0],
                Date.class);
        if (result.a) {
            return (Date) result.b;
        }
        // value holds seconds; Date expects milliseconds
        long millis = ParseUtils.stringToLong(asString(), 0) * 1000;
        // asString() runs before the null check, but a null value still returns null. A value of
        // 90 becomes 90000 ms.
        return this.value == null ? null : new Date(millis);
    }

    public Double asDouble() {
        g_2 result = f_2.h(new Object[0], this, changeQuickRedirect, false, 474, new Class[0],
                Double.class);
        return result.a ? (Double) result.b
                : this.value == null ? null : ParseUtils.stringToDouble("" + this.value, 0.0d);
    }

    public Integer asInt() {
        g_2 result = f_2.h(new Object[0], this, changeQuickRedirect, false, 472, new Class[0],
                Integer.class);
        return result.a ? (Integer) result.b
                : this.value == null ? null : ParseUtils.stringToInt("" + this.value, 0);
    }

    public Long asLong() {
        g_2 result = f_2.h(new Object[0], this, changeQuickRedirect, false, 473, new Class[0],
                Long.class);
        return result.a ? (Long) result.b
                : this.value == null ? null : ParseUtils.stringToLong("" + this.value, 0);
    }

    public <T> T asObject(Class<T> cls) {
        if (this.value == null) {
            return null;
        }
        // The stored object is returned as it is, with no conversion.
        return (T) this.value;
    }

    public String asString() {
        g_2 result = f_2.h(new Object[0], this, changeQuickRedirect, false, 475, new Class[0],
                String.class);
        return result.a ? (String) result.b : this.value == null ? null : "" + this.value;
    }
}
