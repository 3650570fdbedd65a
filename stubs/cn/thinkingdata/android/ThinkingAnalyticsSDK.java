/*
 * Stand-in for the ThinkingData Android SDK under its older package name, as the Cocos shell calls it:
 * instances are looked up by app id (the first call with a server URL gives it one), and everything
 * else is the cn.thinkingdata.analytics stand-in, which records the events and sends them.
 */
package cn.thinkingdata.android;

import android.content.Context;

import cn.thinkingdata.analytics.TDConfig;

import java.util.HashMap;
import java.util.Map;

public class ThinkingAnalyticsSDK extends cn.thinkingdata.analytics.ThinkingAnalyticsSDK {

    private static final Map<String, ThinkingAnalyticsSDK> INSTANCES = new HashMap<>();

    private ThinkingAnalyticsSDK(TDConfig config) {
        super(config);
    }

    /** The instance of this app id; one made here before any server URL is known keeps its events. */
    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId) {
        return sharedInstance(context, appId, null);
    }

    public static ThinkingAnalyticsSDK sharedInstance(Context context, String appId, String serverUrl) {
        TDConfig config = TDConfig.getInstance(context, appId, serverUrl);
        synchronized (INSTANCES) {
            ThinkingAnalyticsSDK sdk = INSTANCES.get(appId);
            if (sdk == null) {
                sdk = new ThinkingAnalyticsSDK(config);
                INSTANCES.put(appId, sdk);
            }
            return sdk;
        }
    }
}
