package com.q1.common.cache;

import com.q1.common.cache.memory.IMemory;
import com.q1.common.cache.memory.impl.LRUMemoryImpl;
import com.q1.common.cache.persistence.IPersistence;

/**
 * Entry of the cache: config() sets its levels once at start-up, getCache() hands it out. Before
 * config() the cache is memory only.
 */
public final class CacheApi {

    private static volatile Cache sCache = new Cache(new LRUMemoryImpl(1024L), null);

    private CacheApi() {
    }

    public static void config(Builder builder) {
        sCache = new Cache(builder.memory, builder.persistence);
    }

    public static Cache getCache() {
        return sCache;
    }

    public static class Builder {
        private IMemory memory;
        private IPersistence persistence;

        public Builder memory(IMemory memory) {
            this.memory = memory;
            return this;
        }

        public Builder persistence(IPersistence persistence) {
            this.persistence = persistence;
            return this;
        }
    }
}
