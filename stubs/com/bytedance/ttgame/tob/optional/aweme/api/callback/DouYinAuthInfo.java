/*
 * Stand-in for the Douyin game SDK (DouYinAuthInfo): the token and open id the game hands back to
 * the SDK.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public class DouYinAuthInfo {

    private final String accessToken;
    private final String openId;

    public DouYinAuthInfo(String accessToken, String openId) {
        this.accessToken = accessToken;
        this.openId = openId;
    }
}
