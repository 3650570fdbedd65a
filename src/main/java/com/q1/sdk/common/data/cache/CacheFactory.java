/*
 * Hands out one shared instance per repository class or use-case class, each kind kept in its own
 * lazily created cache. Both methods lock on the class, build their cache on first use with a size
 * from the matching CacheType, then look up the requested class's canonical name. Only on a miss
 * do they create an instance through Reflect.obtainClazz and store it.
 */
package com.q1.sdk.common.data.cache;

import android.util.Log;

import com.q1.common.Q1ContextWrapper;
import androidx.annotation.NonNull;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.Reflect;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CacheFactory {
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Both stay null until the first matching obtain call; each is sized once from the context
   * present then and never rebuilt.
   */
  private static Cache<String, Object> mCacheRepository;
  private static Cache<String, Object> mCacheUseCase;

  public static synchronized <T extends AbsRepository> T obtainRepository(@NonNull Class<T> tClass) {
    // Hot-fix hook: a loaded patch may supply this method's result instead.
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{tClass}, null, changeQuickRedirect, true, 394,
        new Class[]{Class.class}, AbsRepository.class);
    if (patchResult.isSupported) {
      return (T) patchResult.result;
    }
    // Only reports a missing context through the exception listener; execution continues to the
    // cache setup below.
    if (Q1ContextWrapper.getContext() == null) {
      Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("CacheFactory must init first.");
    }
    if (mCacheRepository == null) {
      // With a 32 MB memory class the repository cache gets 65 entries, while the use-case cache
      // below would be capped at 50.
      mCacheRepository = new LruCache<>(CacheType.REPOSITORY_FACTORY_CACHE.calculateCacheSize(Q1ContextWrapper.getContext()));
      Log.i("Q1SDK-CacheFactory", "obtainRepository getMaxSize =" + mCacheRepository.getMaxSize());
    }
    // Keyed by canonical name, so repeated calls for the same class return the same object while
    // it stays cached.
    AbsRepository absRepository = (AbsRepository) mCacheRepository.get(tClass.getCanonicalName());
    if (absRepository == null) {
      absRepository = Reflect.obtainClazz(tClass);
      mCacheRepository.put(tClass.getCanonicalName(), absRepository);
    }
    return (T) absRepository;
  }

  public static synchronized <T extends IUseCase> T obtainUseCase(@NonNull Class<T> tClass) {
    // Hot-fix hook: a loaded patch may supply this method's result instead.
    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{tClass}, null, changeQuickRedirect, true, 393,
        new Class[]{Class.class}, IUseCase.class);
    if (patchResult.isSupported) {
      return (T) patchResult.result;
    }
    if (Q1ContextWrapper.getContext() == null) {
      Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("CacheFactory must init first.");
    }
    if (mCacheUseCase == null) {
      mCacheUseCase = new LruCache<>(CacheType.USE_CASE_FACTORY_CACHE.calculateCacheSize(Q1ContextWrapper.getContext()));
      Log.i("Q1SDK-CacheFactory", "obtainUseCase getMaxSize=" + mCacheUseCase.getMaxSize());
    }
    IUseCase useCase = (IUseCase) mCacheUseCase.get(tClass.getCanonicalName());
    // Same lookup-or-create flow as obtainRepository, but against the separate use-case cache.
    if (useCase == null) {
      useCase = Reflect.obtainClazz(tClass);
      mCacheUseCase.put(tClass.getCanonicalName(), useCase);
    }
    return (T) useCase;
  }
}
