/*
 * Declares WeChat sharing: share to a friend or to the timeline with results through an
 * InnerCallback<String>, plus an installed check and hooks that pass activity results and the
 * entry activity back in.
 */
package com.q1.sdk.user.login.thirdparty;

import android.app.Activity;
import android.content.Intent;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.wxapi.WXEntryActivity;

public interface WeChatShareApi {

    /**
     * activity的result回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);

    void shareToFriend(Activity activity, ThirdShareInfo thirdShareInfo, InnerCallback<String> callback);

    void handleEntryIntent(WXEntryActivity entryActivity);

    boolean isWxInstalled();

    void shareToTimeline(Activity activity, ThirdShareInfo thirdShareInfo, InnerCallback<String> callback);
}
