package com.q1.sdk.common.platform.ad;

import android.app.Application;

import com.q1.sdk.entity.AdParams;

import java.util.HashMap;

/**
 * One ad/attribution SDK as Advertiser drives it: init, the game's life cycle and its events
 * (register, login, role, level, purchase, custom track).
 */
public interface AdManager {

    void init(Application application);

    void initChannel(Application application);

    void onCreate();

    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void register(AdParams params);

    void login(AdParams params);

    void roleLogin(AdParams params);

    void createRole(AdParams params);

    void levelUp(AdParams params);

    void purchase(AdParams params);

    void track(String eventName, HashMap<String, Object> params);

    void setPrivacyStatus(int status);

    void setUserUniqueId(String userId);

    /**
     * Reports that the ad SDK took the event.
     */
    void adTrackSuc(String event, String desc);

    void adTrackFail(String event, String desc, String errorMsg);

    /**
     * The ad SDK's own name for one of the SDK's events.
     */
    String getAdSdkTrackEvent(String event);
}
