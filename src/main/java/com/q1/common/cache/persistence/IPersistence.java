package com.q1.common.cache.persistence;

import java.util.Set;

/**
 * The persistent level of the cache: values as JSON text that outlive the process.
 */
public interface IPersistence {

    String getString(String key);

    void putString(String key, String value);

    void remove(String key);

    void clear();

    Set<String> keys();
}
