/*
 * The LRU memory level is backed by an access-ordered LinkedHashMap. Each method locks the
 * instance, so the memory level can be shared across threads.
 */
package com.q1.common.cache.memory.impl;

import com.q1.common.cache.memory.IMemory;

import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Memory level holding at most maxSize entries; the least recently used entry goes first.
 */
public class LRUMemoryImpl implements IMemory {

    private final LinkedHashMap<String, Object> map;

    public LRUMemoryImpl(final long maxSize) {
        // accessOrder true makes both get and put move an entry to the end, so the eldest entry is
        // the least recently used one.
        this.map = new LinkedHashMap<String, Object>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, Object> eldest) {
                // Checked after each insertion. Example: with maxSize 2 and keys a, b, reading a
                // and then putting c evicts b.
                return size() > maxSize;
            }
        };
    }

    @Override
    public synchronized Object get(String key) {
        return map.get(key);
    }

    @Override
    public synchronized void put(String key, Object value) {
        map.put(key, value);
    }

    @Override
    public synchronized void remove(String key) {
        map.remove(key);
    }

    @Override
    public synchronized void clear() {
        map.clear();
    }

    @Override
    public synchronized Set<String> keys() {
        // The copy lets callers iterate without holding the lock or touching the access order.
        return new HashSet<>(map.keySet());
    }
}
