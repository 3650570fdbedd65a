/*
 * Describes one permission to request: its identifier, display name and description, all given at
 * construction and replaceable through setters. The nested PermissionUi is a separate mutable
 * holder pairing text content with a permission page id, and it has no link to any
 * PermissionEntity instance.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 权限实体
 */
public class PermissionEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    /** 授权权限 */
    private String mPermission;

    /** 授权权限名称 */
    private String mPermissionName;

    /** 授权权限描述 */
    private String mPermissionDesc;

    /**
     * Arguments are stored in the order permission, name, description; all three are Strings, so
     * swapped arguments still compile.
     */
    public PermissionEntity(String permission, String permissionName, String permissionDesc) {
        this.mPermission = permission;
        this.mPermissionName = permissionName;
        this.mPermissionDesc = permissionDesc;
    }

    public String getPermission() {
        return mPermission;
    }

    public String getPermissionDesc() {
        return mPermissionDesc;
    }

    public String getPermissionName() {
        return mPermissionName;
    }

    public void setPermission(String mPermission) {
        this.mPermission = mPermission;
    }

    public void setPermissionDesc(String permissionDesc) {
        this.mPermissionDesc = permissionDesc;
    }

    public void setPermissionName(String permissionName) {
        this.mPermissionName = permissionName;
    }

    /**
     * Static nested, so it can be created without an outer instance; both of its fields are null
     * until set.
     */
    public static class PermissionUi {

        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * 内容
         */
        private String content;

        /**
         * 授权权限说明页面id
         */
        private String permissionPageId;

        public String getContent() {
            return content;
        }

        public String getPermissionPageId() {
            return permissionPageId;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setPermissionPageId(String permissionPageId) {
            this.permissionPageId = permissionPageId;
        }

        @Override
        public String toString() {
            // A handled patch call returns its string instead.
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 496, new Class[0], String.class);
            if (patchResult.isSupported) {
                return (String) patchResult.result;
            }
            // Both values are single-quoted, and unset ones print as 'null', e.g.
            // PermissionUi{content='null', permissionPageId='null'}.
            return "PermissionUi{" + "content='" + content + '\'' + ", permissionPageId='" + permissionPageId + '\'' + '}';
        }
    }
}
