/*
 * Lists four red-packet states, with UNKNOWN used when the state is neither controlled nor on nor
 * off.
 */
package com.q1.sdk.user.event.login;

import robust.ChangeQuickRedirect;

/**
 * 红包状态
 */
public enum RedPacketState {
    /**
     * 游戏端控制
     */
    GAME_RED,
    /**
     * 开启
     */
    OPEN,
    /**
     * 关闭
     */
    CLOSE,
    /**
     * 未知
     */
    UNKNOWN;

    public static ChangeQuickRedirect changeQuickRedirect;
}
