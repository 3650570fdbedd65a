/*
 * Builds a label for the running SDK from the environment stored in GameConfigRepository plus a
 * fixed version suffix, and returns it. A patch registered through PatchProxy can supply the
 * string instead.
 */
package com.q1.sdk.common.usecase;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * sdk 信息查询类
 */
public class SdkInfoUseCase implements IUseCase {
    // 热修复补丁入口，设置后方法调用可被补丁接管
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取当前SDK版本号和环境信息
     *
     * @return 环境-版本
     */
    public String getVersionAndEnv() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2024,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // The environment comes first, joined to the fixed version by a hyphen.
        return CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment() + "-3.22.0.2508";
    }
}
