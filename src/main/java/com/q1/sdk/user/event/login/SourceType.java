/*
 * Tells whether an action came from the game or from the SDK.
 */
package com.q1.sdk.user.event.login;

import robust.ChangeQuickRedirect;

/**
 * 来源类型
 */
public enum SourceType {
    /**
     * 游戏
     */
    FROM_GAME,
    /**
     * SDK
     */
    FROM_SDK;

    public static ChangeQuickRedirect changeQuickRedirect;
}
