/*
 * A lazily created singleton that implements the properties interface itself by forwarding each
 * call to the one plugin it holds, so callers need no null check and can call it before
 * registration. registerPlugin is the only method that changes the held plugin; every other method
 * either forwards to it or returns its fallback.
 */
package com.q1.sdk.plugin.manager;

import android.app.Activity;

import com.q1.sdk.entity.U8UserExtraData;
import com.q1.sdk.plugin.interf.ISDKProperties;
import com.q1.sdk.plugin.utils.SDKLogUtils;

import java.util.Map;

/**
 * Holds the SDK properties plugin (Q1SDKProperties, registered by CoreInitializer) and answers
 * for it; the game gets this manager from Q1PlatformSDK.getSDKProperties(). Until a plugin is
 * registered every getter answers empty (0, "", false) and the actions do nothing.
 */
public class PropertiesManager implements ISDKProperties {

    /**
     * Created by getInstance and never cleared here, so the registered plugin lasts for the
     * process.
     */
    private static PropertiesManager sInstance;

    private ISDKProperties properties;

    public static PropertiesManager getInstance() {
        if (null == sInstance) {
            synchronized (PropertiesManager.class) {
                // The recheck under the lock keeps two racing first callers from making two
                // managers whose plugins would differ.
                if (null == sInstance) {
                    sInstance = new PropertiesManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册属性插件; a later registration replaces the earlier one.
     */
    public void registerPlugin(ISDKProperties iProperties) {
        // A null argument is logged and ignored, so the held plugin stays; registration cannot
        // clear it.
        if (null == iProperties) {
            SDKLogUtils.e("registerPlugin properties fail, iProperties is null.");
            return;
        }
        SDKLogUtils.i("[PropertiesManager] registerPlugin() iProperties =" + iProperties.getClass());
        properties = iProperties;
    }

    @Override
    public int getAppID() {
        // A call before the plugin is registered returns 0 here, and the same call after
        // registration returns the plugin's app id.
        return properties == null ? 0 : properties.getAppID();
    }

    @Override
    public String getAppKey() {
        return properties == null ? "" : properties.getAppKey();
    }

    @Override
    public int getCurrChannel() {
        return properties == null ? 0 : properties.getCurrChannel();
    }

    @Override
    public int getSubChannel() {
        return properties == null ? 0 : properties.getSubChannel();
    }

    @Override
    public boolean isFromGameCenter(Activity activity) {
        // The && short-circuits, so with no plugin the activity is never passed on and the answer
        // is false.
        return properties != null && properties.isFromGameCenter(activity);
    }

    @Override
    public boolean isGetOrder() {
        return properties != null && properties.isGetOrder();
    }

    @Override
    public boolean isAuth() {
        return properties != null && properties.isAuth();
    }

    @Override
    public boolean isSingleGame() {
        return properties != null && properties.isSingleGame();
    }

    @Override
    public boolean isSDKShowSplash() {
        return properties != null && properties.isSDKShowSplash();
    }

    @Override
    public boolean isUseU8Analytics() {
        return properties != null && properties.isUseU8Analytics();
    }

    @Override
    public String getSDKVersionCode() {
        return properties == null ? "" : properties.getSDKVersionCode();
    }

    @Override
    public String getSDKVersionName() {
        return properties == null ? "" : properties.getSDKVersionName();
    }

    @Override
    public String getPayPrivateKey() {
        return properties == null ? "" : properties.getPayPrivateKey();
    }

    @Override
    public String getU8ServerURL() {
        // Strings fall back to "" rather than null, so before registration a caller gets an empty
        // URL, not a NullPointerException from this getter.
        return properties == null ? "" : properties.getU8ServerURL();
    }

    @Override
    public String getAuthURL() {
        return properties == null ? "" : properties.getAuthURL();
    }

    @Override
    public String getPayCompleteURL() {
        return properties == null ? "" : properties.getPayCompleteURL();
    }

    @Override
    public String getAnalyticsURL() {
        return properties == null ? "" : properties.getAnalyticsURL();
    }

    @Override
    public String getOrderURL() {
        return properties == null ? "" : properties.getOrderURL();
    }

    @Override
    public String getPayCheckURL() {
        return properties == null ? "" : properties.getPayCheckURL();
    }

    @Override
    public void customEvent(String eventName, Map<String, Object> params) {
        // Events sent before registration are lost, including those PluginManager.report forwards
        // here.
        if (properties != null) {
            properties.customEvent(eventName, params);
        }
    }

    @Override
    public void performFeature(Activity activity, String feature) {
        // Like customEvent, a feature requested with no plugin held does nothing and reports
        // nothing to the caller.
        if (properties != null) {
            properties.performFeature(activity, feature);
        }
    }

    @Override
    public void submitExtraData(U8UserExtraData extraData) {
        if (properties != null) {
            properties.submitExtraData(extraData);
        }
    }
}
