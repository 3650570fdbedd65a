/*
 * Stand-in for the Douyin game SDK (IDouYinAuthInfoDelegate): the game's side that gives the SDK
 * the stored Douyin authorisation.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public interface IDouYinAuthInfoDelegate {
    void getDouYinAuthInfo(IGetDouYinAuthCallback callback);

    void updateDouYinAuthInfo(IGetDouYinAuthCallback callback);
}
