/*
 * Stand-in for the ThinkingData Android SDK (ThinkingAnalyticsEvent): an event with its name and
 * properties, handed to ThinkingAnalyticsSDK.track(ThinkingAnalyticsEvent).
 */
package cn.thinkingdata.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ThinkingAnalyticsEvent {

    final String eventName;
    final JSONObject properties;

    protected ThinkingAnalyticsEvent(String eventName, JSONObject properties) {
        this.eventName = eventName;
        this.properties = properties;
    }

    /** Adds the fields this kind of event carries beside the common ones. */
    abstract void putEventFields(JSONObject data, ThinkingAnalyticsSDK sdk) throws JSONException;
}
