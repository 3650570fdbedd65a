/*
 * Generic key-value cache contract with lookup, insert, remove, clear, key listing, and current
 * and maximum size, plus a factory that builds one per CacheType.
 */
package com.q1.sdk.common.data.cache;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Set;

public interface Cache<K, V> {
  interface Factory {
    @NonNull Cache build(CacheType cacheType);
  }

  @Nullable V get(K key);

  @Nullable V put(K key, V value);

  @Nullable V remove(K key);

  void clear();

  Set<K> keySet();

  int size();

  int getMaxSize();

  boolean containsKey(K key);
}
