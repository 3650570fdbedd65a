/*
 * Defines the six show and hide operations for the game pop, keyboard and user center, which each
 * pop state and the helper that dispatches to those states must implement.
 */
package com.q1.sdk.pop.state;

import robust.ChangeQuickRedirect;

public abstract class IPopViewState {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 隐藏GAMEPOP
     */
    public abstract void hidePopView();

    /**
     * 展示GAMEPOP
     */
    public abstract void showPopView();

    /**
     * 隐藏键盘
     */
    public abstract void hideKeyboard();

    /**
     * 展示键盘
     */
    public abstract void showKeyboard();

    /**
     * 隐藏用户中心
     */
    public abstract void hideUserCenter();

    /**
     * 展示用户中心
     */
    public abstract void showUserCenter();
}
