/*
 * Implements LogStrategy by setting up the shared CommLogUtils logger each time one is
 * constructed, while its five level methods have empty bodies and drop every message.
 */
package com.q1.sdk.common.utils.log;

import com.q1.common.log.Logger;
import com.q1.common.util.CommLogUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.usecase.PropertiesUseCase;

import robust.ChangeQuickRedirect;

public class CommonLogStrategy implements LogStrategy {
	public static ChangeQuickRedirect changeQuickRedirect;

	public CommonLogStrategy() {
		// Both the cache file path and the level come from PropertiesUseCase, and the disk cache
		// is given a cap of 10000 lines.
		Logger.Builder builder = new Logger.Builder()
				.needDiskCache(true)
				.cacheFilePath(CacheFactory.obtainUseCase(PropertiesUseCase.class).getLogCachePatch())
				.maxCacheLine(10000)
				.level(CacheFactory.obtainUseCase(PropertiesUseCase.class).getLogLevel());
		CommLogUtils.init(builder);
	}

	@Override
	public void v(String tag, String msg) {
	}

	@Override
	public void d(String tag, String msg) {
	}

	@Override
	public void i(String tag, String msg) {
	}

	@Override
	public void w(String tag, String msg) {
	}

	@Override
	public void e(String tag, String msg) {
	}
}
