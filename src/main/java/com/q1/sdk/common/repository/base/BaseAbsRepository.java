package com.q1.sdk.common.repository.base;

/**
 * Life cycle of a repository kept by CacheFactory.
 */
public interface BaseAbsRepository {

    void onStart();

    void onDestroy();
}
