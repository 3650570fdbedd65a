/*
 * Stand-in for the Douyin game SDK (IGetDouYinAuthCallback): where the game answers an
 * IDouYinAuthInfoDelegate request.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

public interface IGetDouYinAuthCallback {
    void onSuccess(DouYinAuthInfo info);

    void onFailed(int code, String message);
}
