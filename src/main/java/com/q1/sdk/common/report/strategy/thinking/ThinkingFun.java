package com.q1.sdk.common.report.strategy.thinking;

import cn.thinkingdata.analytics.ThinkingAnalyticsEvent;

import org.json.JSONObject;

/**
 * What a ThinkingStrategy offers besides report(): the analytics SDK's user, super-property and
 * identity calls, and the properties recomputed for every event.
 */
public interface ThinkingFun {

    JSONObject getDynamicProperties();

    void trackOther(ThinkingAnalyticsEvent event);

    void userAdd(String property, Number value);

    void userSet(JSONObject properties);

    void userSetOnce(JSONObject properties);

    void setSuperProperties(JSONObject propertiesJson);

    void clearSuperProperties();

    void login(String uuid);

    void logout();

    String getDistinctId();

    String getPresetProperties();
}
