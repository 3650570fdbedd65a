/*
 * Holds the logged-in user's UserInfo in the memory cache under USER_INFO_KEY and derives the id
 * and status checks from it. setUserInfo2 writes it to both the UserData singleton and the cache.
 * getUserInfo, and every getter built on it, treats a missing entry as an error: it forces a
 * logout and returns an empty UserInfo. getCachedUserId reads the same entry without that side
 * effect. The start and pre-read hooks are empty overrides.
 */
package com.q1.sdk.user.repository;

import android.text.TextUtils;

import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.logout.ForcedLogoutHelper;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class UserRepository extends AbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String KEY_PREFIX = "UserRepository_";

    //--- userInfo
    /**
     * 内存中缓存的 UserInfo 数据
     */
    private static final String USER_INFO_KEY = KEY_PREFIX + "UserInfo";
    private static final String USER_INFO_KEY_ALT = KEY_PREFIX + "UserInfo";
    private static final String USER_INFO_BY_U8_KEY = KEY_PREFIX + "UserInfoByU8";

    @Override
    public void onStart() {
    }

    @Override
    public void doPreRead() {
    }

    public UserInfo getUserInfo() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1001,
                new Class[0], UserInfo.class);
        if (patchResult.isSupported)return (UserInfo) patchResult.result;

        // Never returns null: a missing entry calls ForcedLogoutHelper.showErrorAndLogout and then
        // falls back to a fresh UserInfo, so callers continue with default fields.
        UserInfo userInfo = Q1CacheUtils.getMemoryData(USER_INFO_KEY, UserInfo.class);
        if (userInfo == null) {
            ForcedLogoutHelper.showErrorAndLogout("userInfo 为空");
            userInfo = new UserInfo();
        }
        return userInfo;
    }

    public void setUserInfo2(UserInfo userInfo) {
        if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 1004,
                new Class[]{UserInfo.class}, void.class).isSupported)return;

        // Writes the same object to the UserData singleton and to the cache; getUserInfo and
        // getCachedUserId read only the cache.
        UserData.getInstance().setUserInfo(userInfo);
        Q1CacheUtils.setMemoryData(USER_INFO_KEY, userInfo);
    }

    public String getUserId2() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1002,
                new Class[0], String.class);
        if (patchResult.isSupported)return (String) patchResult.result;

        // Goes through getUserInfo, so with no cached user it triggers the forced logout and
        // returns the empty UserInfo's id.
        return getUserInfo().getUserId();
    }

    /**
     * 仅从缓存中获取 userId，不会闪退，id 为空时返回空串
     */
    public String getCachedUserId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1003,
                new Class[0], String.class);
        if (patchResult.isSupported)return (String) patchResult.result;

        // AccountManagerRepository uses this id to decide whether to store tokens. A null entry
        // and an empty id both give "".
        UserInfo userInfo = Q1CacheUtils.getMemoryData(USER_INFO_KEY, UserInfo.class);
        if (userInfo == null) {
            return "";
        }
        String userId = userInfo.getUserId();
        return !TextUtils.isEmpty(userId) ? userId : "";
    }

    public boolean isIdCardLocked() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1005,
                new Class[0], boolean.class);
        if (patchResult.isSupported)return (boolean) patchResult.result;

        // Calls getUserInfo, so a missing cached user also forces a logout here before the status
        // comparison.
        UserInfo userInfo = getUserInfo();
        return userInfo.getIdCardLockedStatus() == CommConstants.FANG_HAO_STATUES;
    }

    public boolean isNoneKid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1006,
                new Class[0], boolean.class);
        if (patchResult.isSupported)return (boolean) patchResult.result;

        // Any non-zero getNoneKid value counts as true; this also goes through getUserInfo and its
        // logout fallback.
        return getUserInfo().getNoneKid() != 0;
    }
}
