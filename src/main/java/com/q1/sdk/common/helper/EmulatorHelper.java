/*
 * Decides from the cached device emulator flag and the cached init config whether login or
 * registration is blocked. Both methods apply the same rule, each to its own config value and its
 * own OS-version check from ConfigUseCase.
 */
package com.q1.sdk.common.helper;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 根据模拟器及系统版本配置判断是否禁止登录/注册
 */
public class EmulatorHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isForbidLogin() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 539, new Class[0],
                boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        boolean isEmulator = CacheFactory.obtainRepository(DeviceRepository.class).isEmulator();
        // Config values other than 0, 2 and 3 fall through every branch and yield false, so the
        // action is allowed.
        int allowLogin = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSimulatorLogin();
        // 0: 禁止模拟器, 2: 按系统版本限制, 3: 两者皆限制
        if (allowLogin == 0 && isEmulator) {
            return true;
        } else if (allowLogin == 2 && CacheFactory.obtainUseCase(ConfigUseCase.class).unNeedOsVersionLogin()) {
            return true;
        } else
            return allowLogin == 3 && (CacheFactory.obtainUseCase(ConfigUseCase.class).unNeedOsVersionLogin() || isEmulator);
    }

    public static boolean isForbidRegister() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 540, new Class[0],
                boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result).booleanValue();
        }
        boolean isEmulator = CacheFactory.obtainRepository(DeviceRepository.class).isEmulator();
        // Same decision as isForbidLogin but driven by the register setting, e.g. value 3 on a
        // non-emulator whose OS-version check returns false yields false.
        int allowLogin = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getSimulatorRegister();
        if (allowLogin == 0 && isEmulator) {
            return true;
        } else if (allowLogin == 2 && CacheFactory.obtainUseCase(ConfigUseCase.class).unNeedOSVersionRegister()) {
            return true;
        } else
            return allowLogin == 3 && (CacheFactory.obtainUseCase(ConfigUseCase.class).unNeedOSVersionRegister() || isEmulator);
    }
}
