/*
 * Gathers app and device facts used by the SDK, mostly kept in shared preferences: launch
 * counters, install and active flags, check id, launch activity name, scheme and intent data.
 * Model, version, release, install time and update time are fetched lazily from AppUtils or
 * DeviceHelper and held in memory. Server time lives only in memory. getStartReason reads the
 * current Activity's intent to describe how the app was opened. doMigrate seeds the launch counter
 * from Q1SpUtils when CacheDataRepository runs its one-time migration.
 */
package com.q1.sdk.common.repository;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.JSONObjectUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.device.DeviceHelper;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.Set;

public class AppRepository extends AbsRepository {

    private static final String TAG = "AppRepository.";

    private static final String KEY_PRE = "AppRepository_";

    private String model = "";
    private String version = "";
    private String release = "";
    private int start_count = 0;
    private String installTime = "";
    private String appUpdateDate = "";

    /**
     * Memory only, so it is 0 in every new instance until setServerTime is called.
     */
    private long serverTime;

    // 获取启动次数的key
    private static final String SP_KEY_START_APP_TIMES = KEY_PRE + "StartAppTimes";
    // 是否已安装的key
    private static final String SP_KEY_APP_INSTALL = KEY_PRE + "AppInstall";
    private static final String SP_KEY_CHECK_ID = KEY_PRE + "CheckId";
    // 启动时候的Activity
    private static final String SP_KEY_LAUNCH_ACTIVITY_NAME = KEY_PRE + "LaunchActivityName";
    // 启动次数
    private static final String SP_KEY_START_COUNT = KEY_PRE + "StartCount";
    // 活跃时间
    private static final String SP_KEY_ACTIVE_TIME = KEY_PRE + "ActiveTime";
    // 标记用户是否来自投放
    private static final String SP_KEY_AD_ACTIVE = KEY_PRE + "adActive";
    // 保存scheme
    private static final String SP_KEY_SCHEME = KEY_PRE + "scheme";

    // 保存intent的数据
    private static final String SP_KEY_INTENT_DATA = KEY_PRE + "IntentData";

    @Override
    public Q1Tag getTag() {
        return Q1Tag.Q1_UTILS;
    }

    public String getActiveTime() {
        return Q1CacheUtils.getSPreferencesData(SP_KEY_ACTIVE_TIME, String.class);
    }

    /**
     * A missing preference (null) and a stored false both give false, so callers never see null.
     */
    public boolean getAdActive() {
        Boolean value = Q1CacheUtils.getSPreferencesData(SP_KEY_AD_ACTIVE, Boolean.class);
        if(value != null && value) {
            return true;
        } else {
            return false;
        }
    }

    public boolean getAppInstallState() {
        Boolean value = Q1CacheUtils.getSPreferencesData(SP_KEY_APP_INSTALL, Boolean.class);

        if (value != null  && value) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The value comes from DeviceHelper using the Application held by ContextRepository and is
     * cached for this instance. An empty result is fetched again on the next call.
     */
    public Object getAppUpdateDate() {
        if (TextUtils.isEmpty(appUpdateDate)) {
            appUpdateDate = DeviceHelper
                    .getPackageLaseInstallTime(CacheFactory.obtainRepository(ContextRepository.class)
                            .getApplication());
        }

        return appUpdateDate;
    }

    /**
     * Returns "" instead of null when nothing has been saved, unlike getActiveTime, getIntentData
     * and getScheme, which return the cache lookup as it is.
     */
    public String getCheckId() {
        String spChecked = Q1CacheUtils.getSPreferencesData(SP_KEY_CHECK_ID, String.class);

        if (TextUtils.isEmpty(spChecked)) {
            spChecked = "";
        }

        return spChecked;
    }

    /**
     * Lazily filled from the package's first install time and then reused. An empty value triggers
     * another lookup.
     */
    public Object getInstallTime() {
        if (TextUtils.isEmpty(installTime)) {
            installTime = DeviceHelper
                    .getPackageFirstInstallTime(CacheFactory.obtainRepository(ContextRepository.class)
                            .getApplication());
        }

        return installTime;
    }

    public String getIntentData() {
        return Q1CacheUtils.getSPreferencesData(SP_KEY_INTENT_DATA, String.class);
    }

    public String getLaunchActivityName() {
        String spActivityName = Q1CacheUtils.getSPreferencesData(SP_KEY_LAUNCH_ACTIVITY_NAME, String.class);

        if (TextUtils.isEmpty(spActivityName)) {
            spActivityName = "";
        }

        return spActivityName;
    }

    /**
     * The model string is fetched from AppUtils once it is needed and is reused while it stays
     * non-empty. getRelease and getVersion cache their values the same way.
     */
    public String getModel() {
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for model:" + model);
        if (TextUtils.isEmpty(model)) {
            model = AppUtils.getModel();
            Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for model for loc:" + model);
        }
        return model;
    }

    public String getRelease() {
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for release:" + release);
        if (TextUtils.isEmpty(release)) {
            release = AppUtils.getRelease();
            Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for release for loc:" + release);
        }
        return release;
    }

    public String getScheme() {
        return Q1CacheUtils.getSPreferencesData(SP_KEY_SCHEME, String.class);
    }

    public long getServerTime() {
        return serverTime;
    }

    /**
     * Falls back to 0 when the counter was never written, so incrementStartAppTimes starts from 0.
     */
    public int getStartAppTimes() {
        Integer val = Q1CacheUtils.getSPreferencesData(SP_KEY_START_APP_TIMES, Integer.class);
        return val != null ? val : 0;
    }

    public int getStartCount() {
        Integer val = Q1CacheUtils.getSPreferencesData(SP_KEY_START_COUNT, Integer.class);
        return val != null ? val : 0;
    }

    public String getStartReason() {
        try {
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            JSONObject startData = null;

            // Returns null when there is no Activity, no intent, or neither a data URI nor extras,
            // and also when any exception is thrown.
            if (activity != null && activity.getIntent() != null) {
                Intent intent = activity.getIntent();
                String uri = intent.getDataString();
                if (!TextUtils.isEmpty(uri)) {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("url", uri);
                    startData = jsonObject;
                }
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    Set<String> keys = bundle.keySet();
                    JSONObject jsonObject = new JSONObject();
                    for (Iterator<String> iterator = keys.iterator(); iterator.hasNext(); ) {
                        String key = iterator.next();
                        Object value = bundle.get(key);
                        Object wrapped = JSONObjectUtils.wrap(value);
                        // Extras whose wrapped value is null or JSONObject.NULL are left out of
                        // the "data" object.
                        if (wrapped != null && wrapped != JSONObject.NULL) {
                            jsonObject.put(key, JSONObjectUtils.wrap(value));
                        }
                    }
                    JSONObject wrapper = new JSONObject();
                    wrapper.put("data", jsonObject);
                    startData = wrapper;
                }
            }
            if (startData != null) {
                return startData.toString();
            }
        } catch (Exception e) {
        }

        return null;
    }

    public String getVersion() {
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for version:" + version);
        if (TextUtils.isEmpty(version)) {
            version = AppUtils.getVersion();
            Q1LogUtils.d(Q1Tag.Q1_UTILS, "get phone info for version for loc:" + version);

        }
        return version;
    }

    /**
     * Reads the stored count and writes it back plus one, for example from 3 to 4; a missing value
     * goes from 0 to 1.
     */
    public void incrementStartAppTimes() {
        Q1CacheUtils.setSPreferencesData(SP_KEY_START_APP_TIMES, getStartAppTimes() + 1);
    }

    /**
     * Overwrites the launch counter with the count kept by Q1SpUtils, so any count already stored
     * under the new key is replaced.
     */
    @Override
    public void doMigrate() {
        // 数据层
        Q1CacheUtils.setSPreferencesData(SP_KEY_START_APP_TIMES, Q1SpUtils.getStartNum());
    }

    public void setActiveTime(String chinaTimeStr) {
        Q1CacheUtils.setSPreferencesData(SP_KEY_ACTIVE_TIME, chinaTimeStr);
    }

    public void setAdActive(boolean isChannelActive) {
        Q1CacheUtils.setSPreferencesData(SP_KEY_AD_ACTIVE, isChannelActive);
    }

    public void setAppInstallState(boolean appInstallState) {
        Q1CacheUtils.setSPreferencesData(SP_KEY_APP_INSTALL, appInstallState);
    }

    public void setCheckId(String checkId) {
        Q1CacheUtils.setSPreferencesData(SP_KEY_CHECK_ID, checkId);
    }

    public void setIntentData(String intentData) {
        Q1CacheUtils.setSPreferencesData(SP_KEY_INTENT_DATA, intentData);
    }

    public void setLaunchActivityName(String launchActivityName) {
        Q1CacheUtils.setSPreferencesData(SP_KEY_LAUNCH_ACTIVITY_NAME, launchActivityName);
    }

    public void setScheme(String value) {
        Q1CacheUtils.setSPreferencesData(SP_KEY_SCHEME, value);
    }

    /**
     * Kept only in memory, unlike the other setters, which write to preferences.
     */
    public void setServerTime(long mServerTime) {
        this.serverTime = mServerTime;
    }

    public void setStartCount(int count) {
        Q1CacheUtils.setSPreferencesData(SP_KEY_START_COUNT, count);
    }
}
