/*
 * Holds the immutable display settings for the "other login" screen: an int visibility for the
 * third-party area and each login button, plus a boolean for the tip under the third-party
 * buttons. All values are fixed by the single constructor and exposed only through getters. The
 * ints are stored exactly as passed, with no checking.
 */
package com.q1.sdk.user.entity;

import robust.ChangeQuickRedirect;

public class OtherLoginInitBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    //第三方登录按钮显示隐藏
    private final int thirdLoginVisibility;
    //第三方登录按钮下面的提示是否显示
    private final boolean showThirdLoginTip;
    //账号登录按钮显示隐藏
    private final int accountLoginVisibility;
    //手机号登录按钮显示隐藏
    private final int mobileLoginVisibility;
    //游客登录按钮显示隐藏
    private final int guestLoginVisibility;
    //一键登录按钮显示隐藏
    private final int quickLoginVisibility;
    //QQ登录按钮显示隐藏
    private final int qqLoginVisibility;
    //微信登录按钮显示隐藏
    private final int weixinLoginVisibility;
    // TapTap登录按钮显示隐藏
    private final int taptapLoginVisibility;

    /**
     * Visibility value for the DouYin login button. It is set as the last constructor argument.
     */
    private final int douYinLoginVisibility;

    /**
     * The arguments are all ints except the second, so a swapped argument still compiles. Order is
     * third-party, tip, account, mobile, guest, quick, QQ, WeChat, TapTap, DouYin.
     */
    public OtherLoginInitBean(int thirdLoginVisibility, boolean showThirdLoginTip,
        int accountLoginVisibility, int mobileLoginVisibility, int guestLoginVisibility,
        int quickLoginVisibility, int qqLoginVisibility, int weixinLoginVisibility, int taptapLoginVisibility
        ,int douYinLoginVisibility ) {
        this.thirdLoginVisibility = thirdLoginVisibility;
        this.showThirdLoginTip = showThirdLoginTip;
        this.accountLoginVisibility = accountLoginVisibility;
        this.mobileLoginVisibility = mobileLoginVisibility;
        this.guestLoginVisibility = guestLoginVisibility;
        this.quickLoginVisibility = quickLoginVisibility;
        this.qqLoginVisibility = qqLoginVisibility;
        this.weixinLoginVisibility = weixinLoginVisibility;
        this.taptapLoginVisibility = taptapLoginVisibility;
        this.douYinLoginVisibility = douYinLoginVisibility;
    }

    /**
     * These getters return the constructor values unchanged. No field can change after
     * construction.
     */
    public int getAccountLoginVisibility() {
        return accountLoginVisibility;
    }

    public int getDouYinLoginVisibility() {
        return douYinLoginVisibility;
    }

    public int getGuestLoginVisibility() {
        return guestLoginVisibility;
    }

    public int getMobileLoginVisibility() {
        return mobileLoginVisibility;
    }

    public int getQqLoginVisibility() {
        return qqLoginVisibility;
    }

    public int getQuickLoginVisibility() {
        return quickLoginVisibility;
    }

    public int getTaptapLoginVisibility() {
        return taptapLoginVisibility;
    }

    public int getThirdLoginVisibility() {
        return thirdLoginVisibility;
    }

    public int getWeixinLoginVisibility() {
        return weixinLoginVisibility;
    }

    public boolean isShowThirdLoginTip() {
        return showThirdLoginTip;
    }
}
