/*
 * Gives game code read access to SDK runtime values: the environment, device identifiers, app
 * credentials, the channel id, ad attribution ids and server addresses. Values come from
 * repositories and use cases obtained through CacheFactory, or from Q1MetaUtils for the app id and
 * key. Four getters (radid, rsid, host url and thinking url) depend on the remote configuration.
 * When it has not finished loading, they report GET_CONFIG_ERROR to the exception listener but
 * still return whatever their source holds at that moment.
 */
package com.q1.sdk.entity;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Read-only accessors for runtime values. Each method first asks PatchProxy.proxy and returns
 * the patched value whenever isSupported is set. Otherwise it reads from a repository, a use case
 * or Q1MetaUtils, and nothing is cached here.
 */
public class Q1Configuration {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 获取当前sdk的运行环境
	 *
	 * @return 当前sdk的运行环境
	 */
	public int getEnvironment() {
		// Integer.TYPE declares the int return type to the dispatcher; a patched result arrives
		// boxed and the cast unboxes it.
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2956, new Class[0], Integer.TYPE);
		if (patchResult.isSupported) {
			return (Integer) patchResult.result;
		}
		GameConfigRepository gameConfigRepository = CacheFactory
				.obtainRepository(GameConfigRepository.class);
		// Reads the repository's environment; SdkConfig.getEnvironment returns its own builder-set
		// field, so the two are read from different places.
		return gameConfigRepository.getEnvironment();
	}

	/**
	 * 获取当前设备的uuid
	 *
	 * @return 当前设备的uuid
	 */
	public String getUuid() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2957, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		// Device identifiers come from DeviceUseCase, fetched from CacheFactory on each call.
		DeviceUseCase deviceUseCase = CacheFactory
				.obtainUseCase(DeviceUseCase.class);
		return deviceUseCase.getUuid();
	}

	/**
	 * 获取当前设备的IMEI
	 *
	 * @return 当前设备的IMEI
	 */
	public String getImei() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2958, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		DeviceUseCase deviceUseCase = CacheFactory
				.obtainUseCase(DeviceUseCase.class);
		return deviceUseCase.getImei();
	}

	/**
	 * 获取当前设备的MD5 IMEI
	 *
	 * @return 当前设备的MD5 IMEI
	 */
	public String getImeiMd5() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2959, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		DeviceUseCase deviceUseCase = CacheFactory
				.obtainUseCase(DeviceUseCase.class);
		return deviceUseCase.imeiMD5();
	}

	/**
	 * 获取当前设备的oaid
	 *
	 * @return 当前设备的oaid
	 */
	public String getmOaid() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2960, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		DeviceUseCase deviceUseCase = CacheFactory
				.obtainUseCase(DeviceUseCase.class);
		// Uses the Sync variant of the oaid lookup and returns its value directly to the caller.
		return deviceUseCase.getOaidSync();
	}

	/**
	 * 获取当前SDK接入的AppId
	 *
	 * @return 当前SDK接入的AppId
	 */
	public String getAppId() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2961, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		// The app id and key skip the configuration-ready check used by the getters below.
		return Q1MetaUtils.appId();
	}

	/**
	 * 获取当前SDK接入的AppKey
	 *
	 * @return 当前SDK接入的AppKey
	 */
	public String getAppKey() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2962, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		return Q1MetaUtils.appKey();
	}

	/**
	 * 获取当前sdk接入的pid
	 *
	 * @return 当前sdk接入的pid
	 */
	public String getPid() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2963, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		GameConfigRepository gameConfigRepository = CacheFactory
				.obtainRepository(GameConfigRepository.class);
		// Returned as a String here, while SdkConfig keeps its pid as an int.
		return gameConfigRepository.getPid();
	}

	/**
	 * 获取当前广告radid
	 *
	 * @return 当前广告radid
	 */
	public String getRadid() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2964, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		ConfigRepository configRepository = CacheFactory
				.obtainRepository(ConfigRepository.class);

		// An unfinished config only raises a developer exception; the method does not return
		// early, and the radid is still read and returned below.
		if (!configRepository.isGetConfigFinish()) {
			// The listener is fetched at call time from the Q1ExceptionManager singleton, so
			// whichever listener is installed at that point receives the error.
			Q1ExceptionManager
					.getInstance()
					.getExceptionListener()
					.onGameDevException(
							GameErrorEnum.GET_CONFIG_ERROR,
							"\u8bf7\u5728onGetConfigCallback\u56de\u8c03\u540e\u83b7\u53d6\u8be5\u914d\u7f6e");
		}
		// Radid and rsid come from AdInfoRepository, while the readiness check uses
		// ConfigRepository.
		AdInfoRepository mAdInfoRepository = CacheFactory
				.obtainRepository(AdInfoRepository.class);
		return mAdInfoRepository.getRadid();
	}

	/**
	 * 获取当前广告媒体rsid
	 *
	 * @return 当前广告媒体rsid
	 */
	public String getRsid() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2965, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		ConfigRepository configRepository = CacheFactory
				.obtainRepository(ConfigRepository.class);
		// Same readiness check as getRadid, with the same developer message and no early return.
		if (!configRepository.isGetConfigFinish()) {
			Q1ExceptionManager
					.getInstance()
					.getExceptionListener()
					.onGameDevException(
							GameErrorEnum.GET_CONFIG_ERROR,
							"\u8bf7\u5728onGetConfigCallback\u56de\u8c03\u540e\u83b7\u53d6\u8be5\u914d\u7f6e");
		}
		AdInfoRepository mAdInfoRepository = CacheFactory
				.obtainRepository(AdInfoRepository.class);
		return mAdInfoRepository.getRsid();
	}

	/**
	 * 获取初始url地址
	 */
	public String getHostUrl() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2967, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		ConfigRepository configRepository = CacheFactory
				.obtainRepository(ConfigRepository.class);

		// Same readiness warning; afterwards the domain is read from the ConfigRepository already
		// obtained for the check.
		if (!configRepository.isGetConfigFinish()) {
			Q1ExceptionManager
					.getInstance()
					.getExceptionListener()
					.onGameDevException(
							GameErrorEnum.GET_CONFIG_ERROR,
							"\u8bf7\u5728onGetConfigCallback\u56de\u8c03\u540e\u83b7\u53d6\u8be5\u914d\u7f6e");
		}
		return configRepository.getDomain();
	}

	/**
	 * 获取当前thinking url
	 */
	public String getThinkUrl() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false,
				2966, new Class[0], String.class);
		if (patchResult.isSupported) {
			return (String) patchResult.result;
		}
		ConfigRepository configRepository = CacheFactory
				.obtainRepository(ConfigRepository.class);
		if (!configRepository.isGetConfigFinish()) {
			Q1ExceptionManager
					.getInstance()
					.getExceptionListener()
					.onGameDevException(
							GameErrorEnum.GET_CONFIG_ERROR,
							"\u8bf7\u5728onGetConfigCallback\u56de\u8c03\u540e\u83b7\u53d6\u8be5\u914d\u7f6e");
		}
		// ConfigRepository is used here only for the readiness check; the url itself comes from
		// the ReportManager singleton.
		return ReportManager.getInstance().getThinkingUrl();
	}
}
