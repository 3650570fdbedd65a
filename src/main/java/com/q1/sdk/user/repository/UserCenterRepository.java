/*
 * Keeps a single show-user-center flag, written with Q1CacheUtils.setMemoryData and read back with
 * getMemoryData under one fixed key.
 */
package com.q1.sdk.user.repository;

import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 用户中心仓库
 */
public class UserCenterRepository extends AbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String KEY_PREFIX = "UserCenterRepository_";
    private static final String SHOW_USER_CENTER_KEY = KEY_PREFIX + "ShowUserCenter";

    public void setShowUserCenter(boolean showUserCenter) {
        // The boolean reaches PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{new Byte(showUserCenter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 999, new Class[]{boolean.class}, void.class).isSupported)return;

        Q1CacheUtils.setMemoryData(SHOW_USER_CENTER_KEY, showUserCenter);
    }

    public boolean isShowUserCenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 998,
                new Class[0], boolean.class);
        if (patchResult.isSupported)return (boolean) patchResult.result;

        // An unset value reads as false, so the user center stays hidden until
        // setShowUserCenter(true) has been called.
        Boolean showUserCenter = Q1CacheUtils.getMemoryData(SHOW_USER_CENTER_KEY, Boolean.class);
        return showUserCenter != null && showUserCenter;
    }

}
