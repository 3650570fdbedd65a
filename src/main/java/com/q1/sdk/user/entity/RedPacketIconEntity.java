/*
 * Holds the three icon strings for the red-packet entry (collapsed, expanded and banner), each set
 * and read on its own with no checks. toString prints all three in single quotes, so a missing
 * banner shows as iconBanner='null'.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Description: 红包图标<br></br>
 */

public class RedPacketIconEntity {
    /**
     * Static hook passed to PatchProxy.proxy in toString; it is never assigned here.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private String iconCollapse;
    private String iconExpand;
    private String iconBanner;

    public String getIconBanner() {
        return iconBanner;
    }

    public String getIconCollapse() {
        return iconCollapse;
    }

    public String getIconExpand() {
        return iconExpand;
    }

    public void setIconBanner(String iconBanner) {
        this.iconBanner = iconBanner;
    }

    public void setIconCollapse(String iconCollapse) {
        this.iconCollapse = iconCollapse;
    }

    public void setIconExpand(String iconExpand) {
        this.iconExpand = iconExpand;
    }

    @Override
    public String toString() {
        // 补丁拦截：已被补丁接管时直接返回补丁结果
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 320, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Follows declaration order (collapse, expand, banner), with each value wrapped in single
        // quotes.
        return "RedPacketIconEntity{" +
                "iconCollapse='" + iconCollapse + '\'' +
                ", iconExpand='" + iconExpand + '\'' +
                ", iconBanner='" + iconBanner + '\'' +
                '}';
    }
}
