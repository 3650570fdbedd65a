package com.q1.sdk.common.usecase.interf;

import android.app.Activity;
import android.content.Intent;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.wxapi.WXEntryActivity;

/**
 * Sharing through a third-party app, to a friend or to the app's timeline/zone.
 */
public interface IShare {

    boolean isAppInstalled();

    void doWXHandleIntent(WXEntryActivity wxEntryActivity);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void doShareFriends(Activity activity, ThirdShareInfo shareInfo, InnerCallback<String> callback);

    void doShareZone(Activity activity, ThirdShareInfo shareInfo, InnerCallback<String> callback);
}
