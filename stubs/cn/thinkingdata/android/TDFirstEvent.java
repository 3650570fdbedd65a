/*
 * Stand-in for the ThinkingData Android SDK under its older package name: the first-event type of the
 * cn.thinkingdata.analytics stand-in.
 */
package cn.thinkingdata.android;

import org.json.JSONObject;

public class TDFirstEvent extends cn.thinkingdata.analytics.TDFirstEvent {

    public TDFirstEvent(String eventName, JSONObject properties) {
        super(eventName, properties);
    }
}
