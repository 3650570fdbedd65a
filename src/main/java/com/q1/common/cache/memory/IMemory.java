package com.q1.common.cache.memory;

import java.util.Set;

/**
 * The in-memory level of the cache: objects as they are.
 */
public interface IMemory {

    Object get(String key);

    void put(String key, Object value);

    void remove(String key);

    void clear();

    Set<String> keys();
}
