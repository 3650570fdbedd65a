/*
 * Stand-in for Tencent Matrix (IDynamicConfig): the values a plugin asks for by key, with its own
 * default.
 */
package com.tencent.mrs.plugin;

public interface IDynamicConfig {
    String get(String key, String defValue);

    int get(String key, int defValue);

    long get(String key, long defValue);

    boolean get(String key, boolean defValue);

    float get(String key, float defValue);
}
