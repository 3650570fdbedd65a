package com.q1.sdk.user.repository;

import com.q1.sdk.user.entity.UserCenterMenuEntity;

import patch.ChangeToken;
import patch.PatchDispatcher;
import patch.PatchResult;

public class UserCenterMenuUtils {
    public static ChangeToken changeToken;

    public static UserCenterMenuEntity menuEntity;

    public static UserCenterMenuEntity.MenuEntryBean findMenuEntry(String menuUrl) {
        PatchResult patchResultS = PatchDispatcher.dispatch(new Object[]{menuUrl}, null, changeToken, true, 1000,
                new Class[]{String.class}, UserCenterMenuEntity.MenuEntryBean.class);
        if (patchResultS.handled)return (UserCenterMenuEntity.MenuEntryBean) patchResultS.result;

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
