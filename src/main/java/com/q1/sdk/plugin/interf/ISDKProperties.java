package com.q1.sdk.plugin.interf;

import android.app.Activity;

import com.q1.sdk.entity.U8UserExtraData;

import java.util.Map;

/**
 * SDK properties plugin (Q1SDKProperties): app id and key, channel, version and the URLs and
 * switches a channel build may set.
 */
public interface ISDKProperties {

    int getAppID();

    String getAppKey();

    int getCurrChannel();

    int getSubChannel();

    boolean isFromGameCenter(Activity activity);

    boolean isGetOrder();

    boolean isAuth();

    boolean isSingleGame();

    boolean isSDKShowSplash();

    boolean isUseU8Analytics();

    String getSDKVersionCode();

    String getSDKVersionName();

    String getPayPrivateKey();

    String getU8ServerURL();

    String getAuthURL();

    String getPayCompleteURL();

    String getAnalyticsURL();

    String getOrderURL();

    String getPayCheckURL();

    void customEvent(String eventName, Map<String, Object> params);

    void performFeature(Activity activity, String feature);

    void submitExtraData(U8UserExtraData extraData);
}
