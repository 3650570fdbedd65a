/*
 * Maps an Android permission string to the two-letter page id used when reporting permission
 * events. getPageId compares the permission with the first entry of each permission array in
 * CommConstants. It returns the matching constant's id, or an empty string when none matches.
 */
package com.q1.sdk.common.constants.enums;

import com.q1.sdk.common.constants.CommConstants;

import java.util.Arrays;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 权限对应的打点pageId
 * 注意：pageId必须唯一
 */
public enum PermissionEnum {
    PERMISSION_SDCARD("CC"), PERMISSION_RECORD("AU"), PERMISSION_READ_PHONE_STATE("SB"), PERMISSION_CAMERA("CR"),;

    public static ChangeQuickRedirect changeQuickRedirect;
    private final String permissionPageId;

    PermissionEnum(String permissionPageId) {
        this.permissionPageId = permissionPageId;
    }

    public static String getPageId(String permission) {
        // When PatchProxy reports the call as supported, its result replaces the whole body below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{permission}, null, changeQuickRedirect, true, 389, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        // Checks run storage, then audio, phone state and camera, and the first hit wins. Storage
        // uses contains while the others use equals, so any string containing the first storage
        // entry maps to "CC". A null permission throws a NullPointerException at the first
        // contains.
        return permission.contains(Arrays.asList(CommConstants.PERMISSIONS_ARR_SDCARD).get(0)) ? PERMISSION_SDCARD.getPageId() : permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO).get(0)) ? PERMISSION_RECORD.getPageId() : permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE).get(0)) ? PERMISSION_READ_PHONE_STATE.getPageId() : permission.equals(Arrays.asList(CommConstants.PERMISSIONS_ARR_CAMERA).get(0)) ? PERMISSION_CAMERA.getPageId() : "";
    }

    public String getPageId() {
        return permissionPageId;
    }
}
