/*
 * Stand-in for the ThinkingData Android SDK (TDConfig): the app id, receiver URL and mode of one
 * ThinkingAnalyticsSDK instance. One config is kept per app id.
 */
package cn.thinkingdata.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class TDConfig {

    /** DEBUG marks each sent event as a debug event ("debug":"1") and logs it; NORMAL does neither. */
    public enum ModeEnum {
        NORMAL,
        DEBUG
    }

    private static final Map<String, TDConfig> CONFIGS = new HashMap<>();

    final String appId;
    volatile Context context;
    volatile String serverUrl;
    volatile ModeEnum mode = ModeEnum.NORMAL;

    private TDConfig(Context context, String appId, String serverUrl) {
        this.context = context == null ? null : context.getApplicationContext();
        this.appId = appId;
        this.serverUrl = serverUrl;
    }

    /**
     * Returns the config of this app id, creating it on first use. A later call that brings a
     * context or server URL the config still lacks fills it in.
     */
    public static TDConfig getInstance(Context context, String appId, String serverUrl) {
        synchronized (CONFIGS) {
            TDConfig config = CONFIGS.get(appId);
            if (config == null) {
                config = new TDConfig(context, appId, serverUrl);
                CONFIGS.put(appId, config);
            } else {
                if (config.context == null && context != null) {
                    config.context = context.getApplicationContext();
                }
                if ((config.serverUrl == null || config.serverUrl.isEmpty()) && serverUrl != null) {
                    config.serverUrl = serverUrl;
                }
            }
            return config;
        }
    }

    public void setMode(ModeEnum mode) {
        this.mode = mode == null ? ModeEnum.NORMAL : mode;
    }
}
