/*
 * Carries four int visibility values for third-party login options, fixed once by the constructor.
 * The fields are final and there are no setters, so an instance never changes after creation. The
 * class gives the values no meaning and returns them unchanged.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;

public class ThirdLoginInitBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final int weixinLoginVisibility;
    private final int qqLoginVisibility;
    private final int tapLoginVisibility;
    private final int douYinLoginVisibility;

    public ThirdLoginInitBean(int weixinLoginVisibility, int qqLoginVisibility, int tapLoginVisibility, int douYinLoginVisibility) {
        this.weixinLoginVisibility = weixinLoginVisibility;
        this.qqLoginVisibility = qqLoginVisibility;
        this.tapLoginVisibility = tapLoginVisibility;
        this.douYinLoginVisibility = douYinLoginVisibility;
    }

    public int getDouYinLoginVisibility() {
        return douYinLoginVisibility;
    }

    public int getQqLoginVisibility() {
        return qqLoginVisibility;
    }

    public int getTapLoginVisibility() {
        return tapLoginVisibility;
    }

    public int getWeixinLoginVisibility() {
        return weixinLoginVisibility;
    }
}
