package com.q1.sdk.common.usecase.interf;

/**
 * Marker for the use cases that CacheFactory.obtainUseCase creates and keeps.
 */
public interface IUseCase {
}
