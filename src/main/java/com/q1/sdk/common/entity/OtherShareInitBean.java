/*
 * Immutable bundle of six ints: visibility values for the qq friends, qq zone, wx friends and wx
 * zone views and text colors for the qq and wx entries; all are set once in the constructor and
 * only read afterwards.
 */
package com.q1.sdk.common.entity;

import robust.ChangeQuickRedirect;

public class OtherShareInitBean {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * All six parameters are int, so the compiler cannot catch swapped arguments; the order is the
     * four visibilities (qq friends, qq zone, wx friends, wx zone), then the qq color and the wx
     * color.
     */
    public OtherShareInitBean(int qqFriendsVisibility, int qqZoneVisibility, int wxFriendsVisibility, int wxZoneVisibility, int qqTextInstallColor,
        int wxTextInstallColor) {
        this.qqFriendsVisibility = qqFriendsVisibility;
        this.qqZoneVisibility = qqZoneVisibility;
        this.wxFriendsVisibility = wxFriendsVisibility;
        this.wxZoneVisibility = wxZoneVisibility;
        this.qqTextInstallColor = qqTextInstallColor;
        this.wxTextInstallColor = wxTextInstallColor;
    }

    // QQ好友view可视度
    private final int qqFriendsVisibility;

    // QQ空间view可视度
    private final int qqZoneVisibility;

    // 微信好友view可视度
    private final int wxFriendsVisibility;

    // 微信朋友圈view可视度
    private final int wxZoneVisibility;

    // QQ功能条目文字颜色
    private final int qqTextInstallColor;

    // 微信功能条目文字颜色
    private final int wxTextInstallColor;

    public int getQqFriendsVisibility() {
        return qqFriendsVisibility;
    }

    public int getQqTextInstallColor() {
        return qqTextInstallColor;
    }

    public int getQqZoneVisibility() {
        return qqZoneVisibility;
    }

    public int getWxFriendsVisibility() {
        return wxFriendsVisibility;
    }

    public int getWxTextInstallColor() {
        return wxTextInstallColor;
    }

    public int getWxZoneVisibility() {
        return wxZoneVisibility;
    }
}
