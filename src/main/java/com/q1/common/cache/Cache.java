package com.q1.common.cache;

import com.q1.common.cache.domain.Record;
import com.q1.common.cache.memory.IMemory;
import com.q1.common.cache.persistence.IPersistence;
import com.q1.common.util.GsonUtils;

import java.lang.reflect.Type;
import java.util.HashSet;
import java.util.Set;

/**
 * Two-level key/value cache: a memory level in front of a persistent level (JSON text). Reads try
 * memory first, then the persistent level (and keep what they found in memory).
 */
public class Cache {

    private final IMemory memory;
    private final IPersistence persistence;

    Cache(IMemory memory, IPersistence persistence) {
        this.memory = memory;
        this.persistence = persistence;
    }

    public <T> Record<T> get(String key, Class<T> type) {
        return read(key, type);
    }

    public <T> Record<T> get(String key, Type type) {
        return read(key, type);
    }

    @SuppressWarnings("unchecked")
    private <T> Record<T> read(String key, Type type) {
        if (key == null) {
            return null;
        }
        if (memory != null) {
            Object value = memory.get(key);
            if (value != null) {
                return new Record<>((T) value);
            }
        }
        if (persistence != null) {
            String json = persistence.getString(key);
            if (json != null) {
                T value = GsonUtils.toBean(json, type);
                if (value != null) {
                    if (memory != null) {
                        memory.put(key, value);
                    }
                    return new Record<>(value);
                }
            }
        }
        return null;
    }

    /**
     * Keeps the value for this process only.
     */
    public <T> void saveMemory(String key, T value) {
        if (memory != null) {
            memory.put(key, value);
        }
    }

    /**
     * Keeps the value in memory and in the persistent level.
     */
    public <T> void savePersistence(String key, T value) {
        saveMemory(key, value);
        if (persistence != null) {
            persistence.putString(key, GsonUtils.toJson(value));
        }
    }

    /**
     * The persistent level is the disk store, so this is savePersistence.
     */
    public <T> void saveDisk(String key, T value) {
        savePersistence(key, value);
    }

    public void remove(String key) {
        if (memory != null) {
            memory.remove(key);
        }
        if (persistence != null) {
            persistence.remove(key);
        }
    }

    public void clear() {
        if (memory != null) {
            memory.clear();
        }
        if (persistence != null) {
            persistence.clear();
        }
    }

    public Set<String> getAllKeys() {
        Set<String> keys = new HashSet<>();
        if (memory != null) {
            keys.addAll(memory.keys());
        }
        if (persistence != null) {
            keys.addAll(persistence.keys());
        }
        return keys;
    }
}
