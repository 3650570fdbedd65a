/*
 * Stand-in for the Douyin game SDK (AwemeAuthCallback): the outcome of a Douyin sign-in.
 */
package com.bytedance.ttgame.tob.optional.aweme.api.callback;

import com.bytedance.ttgame.tob.optional.aweme.api.responce.AuthResponse;

public interface AwemeAuthCallback {
    void onResponse(AuthResponse response);
}
