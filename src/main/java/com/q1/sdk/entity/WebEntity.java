/*
 * Holds display options for a web page window as a mutable bean whose getters and setters read and
 * write the fields directly, with no checks and no side effects. A new instance starts closeable,
 * not full screen, with screen type 2, window type 1, open type 2, and every other field at false
 * or 0, so callers set only what differs.
 */
package com.q1.sdk.entity;

import robust.ChangeQuickRedirect;

public class WebEntity {
    /**
     * 是否显示 关闭按钮
     */
    private boolean sdk_closeable = true;

    /**
     * 是否显示全屏
     */
    private boolean sdk_isFullScreen = false;

    /**
     * 是否是H5类游戏
     */
    private boolean sdk_isH5Games;

    /**
     * 屏幕方向
     */
    private int sdk_screenType = 2;

    /**
     * Starts at 1; setSdk_windowType stores any int as given, so the caller owns the valid range.
     */
    private int sdk_windowType = 1;

    /**
     * No initializer, so it reads 0 until setSdk_requestCode is called.
     */
    private int sdk_requestCode;

    private int sdk_openType = 2;

    /**
     * Starts false, like sdk_isH5Games, as neither has an initializer.
     */
    private boolean sdk_backup;

    public int getSdk_openType() {
        return sdk_openType;
    }

    public void setSdk_openType(int sdk_openType) {
        this.sdk_openType = sdk_openType;
    }

    public int getSdk_requestCode() {
        return sdk_requestCode;
    }

    public void setSdk_requestCode(int sdk_requestCode) {
        this.sdk_requestCode = sdk_requestCode;
    }

    public int getSdk_screenType() {
        return sdk_screenType;
    }

    public void setSdk_screenType(int sdk_screenType) {
        this.sdk_screenType = sdk_screenType;
    }

    public int getSdk_windowType() {
        return sdk_windowType;
    }

    public void setSdk_windowType(int sdk_windowType) {
        this.sdk_windowType = sdk_windowType;
    }

    public boolean isSdk_isH5Games() {
        return sdk_isH5Games;
    }
    public void setSdk_isH5Games(boolean sdk_isH5Games) {
        this.sdk_isH5Games = sdk_isH5Games;
    }

    public boolean isSdk_closeable() {
        return sdk_closeable;
    }

    public void setSdk_closeable(boolean sdk_closeable) {
        this.sdk_closeable = sdk_closeable;
    }

    public boolean isSdk_isFullScreen() {
        return sdk_isFullScreen;
    }

    public void setSdk_isFullScreen(boolean sdk_isFullScreen) {
        this.sdk_isFullScreen = sdk_isFullScreen;
    }

    public static ChangeQuickRedirect changeQuickRedirect;


    public boolean isSdk_backup() {
        return sdk_backup;
    }

    public void setSdk_backup(boolean sdk_backup) {
        this.sdk_backup = sdk_backup;
    }
}
