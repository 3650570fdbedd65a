/*
 * Supplies the entry limits for the two factory caches, each derived from the device's per-app
 * memory class. Each constant computes 0.002 times the memory class in megabytes times 1024,
 * truncates it to an int, then caps it at 50 for use cases and 100 for repositories.
 */
package com.q1.sdk.common.data.cache;

import android.app.ActivityManager;
import android.content.Context;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public interface CacheType {
  CacheType USE_CASE_FACTORY_CACHE = new CacheType() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int calculateCacheSize(Context context) {
      // Hot-fix hook: a loaded patch may supply this method's result instead.
      PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 395,
          new Class[]{Context.class}, int.class);
      if (patchResult.isSupported) {
        return (Integer) patchResult.result;
      }
      // Example: a 256 MB memory class gives 0.002 × 256 × 1024 = 524.288, truncated to 524.
      int result = (int) (MAX_SIZE_MULTIPLIER * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024);
      // The cap turns that 524 into 50; a 16 MB class gives 32, which stays under it.
      return result < MAX_SIZE ? result : MAX_SIZE;
    }

    private static final float MAX_SIZE_MULTIPLIER = 0.002f;
    private static final int MAX_SIZE = 50;
  };
  CacheType REPOSITORY_FACTORY_CACHE = new CacheType() {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public int calculateCacheSize(Context context) {
      // Hot-fix hook: a loaded patch may supply this method's result instead.
      PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 396,
          new Class[]{Context.class}, int.class);
      if (patchResult.isSupported) {
        return (Integer) patchResult.result;
      }
      int result = (int) (MAX_SIZE_MULTIPLIER * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() * 1024);
      // A 16 MB memory class yields 32 entries; a 64 MB class yields 131, which is capped to 100.
      return result < MAX_SIZE ? result : MAX_SIZE;
    }

    private static final float MAX_SIZE_MULTIPLIER = 0.002f;
    private static final int MAX_SIZE = 100;
  };

  int calculateCacheSize(Context context);
}
