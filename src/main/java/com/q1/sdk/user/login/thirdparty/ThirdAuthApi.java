package com.q1.sdk.user.login.thirdparty;

import android.content.Intent;

import com.q1.sdk.user.contract.LoginResultCallback;
import com.q1.sdk.wxapi.WXEntryActivity;

/**
 * Contract for a third-party login (WeChat, QQ, TapTap, DouYin): start it, pass the entry activity
 * back for its intent, then handle the reply.
 */
public interface ThirdAuthApi {

    /**
     * activity的result回调
     * @param requestCode
     * @param resultCode
     * @param data
     */
    void onActivityResult(int requestCode, int resultCode, Intent data);
    /**
     * 开始登录流程
     * @param callback 登录回调
     */
    void login(LoginResultCallback callback);

    /**
     * 处理相应的回调
     * @param entryActivity
     */
    void handleEntryIntent(WXEntryActivity entryActivity);
    /**
     * 调用三方授权登录的回调
     * @param data
     */
    void onResultCallback(Object data);
    /**
     * 三方应用是否安装
     * @return
     */
    boolean isAppInstalled();
}
