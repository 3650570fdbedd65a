/*
 * Looks up a user-center menu entry in the static menuEntity, which has to be assigned before
 * findMenuEntry can find anything.
 */
package com.q1.sdk.user.repository;

import com.q1.sdk.user.entity.UserCenterMenuEntity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class UserCenterMenuUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static UserCenterMenuEntity menuEntity;

    public static UserCenterMenuEntity.MenuEntryBean findMenuEntry(String menuUrl) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{menuUrl}, null, changeQuickRedirect, true, 1000,
                new Class[]{String.class}, UserCenterMenuEntity.MenuEntryBean.class);
        if (patchResult.isSupported)return (UserCenterMenuEntity.MenuEntryBean) patchResult.result;

        // Returns the first entry whose item id contains menuUrl as a substring, so item id
        // "a/b/c" matches "b". An empty menuUrl matches the first entry, and a null menuEntity
        // gives null.
        if (menuEntity != null) {
            for (UserCenterMenuEntity.MenuEntryBean entity : menuEntity.getMenuEntry()) {
                if (entity.getItemId().contains(menuUrl)) {
                    return entity;
                }
            }
        }

        return null;
    }
}
