/*
 * Bridges analytics calls from the script side into the ThinkingAnalytics SDK. initTASdk runs on
 * the main thread from init. It stores the context, reads the app id and server URL from the game
 * SDK config, creates the shared SDK instance and registers one JsbBridgeUtil callback for each
 * script message name. Most callbacks pass their JSON payload to TASetSuperPropertiesTrack, which
 * first replaces or clears the super properties and then tracks an event under a fixed name or,
 * for TAReportEvent, a name taken from the payload. All state is static, so every getInstance call
 * looks up the instance from curContext and TA_APP_ID as left by initialization.
 */
package com.cocos.service.wraps;

import android.app.Activity;
import android.content.Context;

import cn.thinkingdata.android.TDFirstEvent;
import cn.thinkingdata.android.ThinkingAnalyticsSDK;

import com.cocos.service.SDKWrapper;
import com.cocos.service.sdkCommon.SDKClass;
import com.cocos.service.utils.utils.DxLog;
import com.cocos.service.utils.utils.JsbBridgeUtil;
import com.cocos.service.utils.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingAnalyticsSDKManager extends SDKClass {

    static String TAG = "ThinkingAnalyticsSDKManager";

    static Activity iActivity;

    static Context curContext;

    static String TA_APP_ID = "YOUR_TA_APP_ID";
    static String TA_SERVER_URL = "https://global-receiver-ta.thinkingdata.cn";
    /**
     * Stays empty until initTASdk fills it; TASetSuperProperties adds it to every super-property
     * set as "platform".
     */
    static String PlatformName = "";

    public static void TABreakthroughNode(JSONObject eventData) {
        TASetSuperPropertiesTrack("breakthrough_node", eventData);
    }

    /**
     * Unlike the other trackers, this one sends a first-time event and needs an "eventData"
     * object; if that key is missing, the JSONException skips the track.
     */
    public static void TADeviceActiviate(JSONObject eventData) {
        DxLog.d(TAG, "deviceActiviate" + eventData.toString());
        try {
            TASetSuperPropertiesOperation(eventData);
            JSONObject jsonObject = eventData.getJSONObject("eventData");
            getInstance().track(new TDFirstEvent("device_activiate", jsonObject));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The payload is ignored; the reply goes back to script as {"distinctId": id} under the
     * "getDistinctIdCallback" message.
     */
    public static void TAGetDistinctId(JSONObject eventData) {
        try {
            String eventName = "distinctId";
            String distinctId = getInstance().getDistinctId();

            JSONObject json = new JSONObject();
            json.put(eventName, distinctId);
            JsbBridgeUtil.sendToScript("getDistinctIdCallback", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void TAGuideComplete(JSONObject eventData) {
        //新手引导完成
        TASetSuperPropertiesTrack("guide_complete", eventData);
    }

    public static void TALevelUp(JSONObject eventData) {
        //玩家升级
        TASetSuperPropertiesTrack("level_up", eventData);
    }

    public static void TALogin(JSONObject eventData) {
        //登录
        TASetSuperPropertiesTrack("login", eventData);
    }

    public static void TAOpenSystem(JSONObject eventData) {
        //开放系统
        TASetSuperPropertiesTrack("open_system", eventData);
    }

    public static void TAOpenidRegister(JSONObject eventData) {
        DxLog.d(TAG, "==>TAOpenidRegister " + eventData.toString());
        TASetSuperPropertiesTrack("openid_register", eventData);
    }

    public static void TARecharge(JSONObject eventData) {
        //充值
        TASetSuperPropertiesTrack("recharge", eventData);
    }

    public static void TARechargeSuccess(JSONObject eventData) {
        //充值成功
        TASetSuperPropertiesTrack("recharge_success", eventData);
    }

    /**
     * The event name comes from the payload's "eventName" key, so one script message can report
     * any event with the same hasPropertiesData/hasEventData layout.
     */
    public static void TAReportEvent(JSONObject eventData) {
        try {
            TASetSuperPropertiesTrack(eventData.getString("eventName"), eventData);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void TARoleRegister(JSONObject eventData) {
        DxLog.d(TAG, "==>TARoleRegister " + eventData.toString());
        TASetSuperPropertiesTrack("role_register", eventData);
    }

    public static void TASDKLogin(JSONObject eventData) {
        //TA登录
        try {
            DxLog.d(TAG, "TALogin");
            // A missing or non-numeric actorId throws, so login is skipped; 1001 becomes the
            // account id string "1001".
            Long actorId = eventData.getLong("actorId");
            getInstance().login(actorId + "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void TASDKLogout(JSONObject eventData) {
        //TA退出
        DxLog.d(TAG, "TASDKLogout");
        getInstance().logout();
    }

    /**
     * Super properties are replaced, not merged: old ones are cleared first. The "platform" key is
     * written into the caller's object, overwriting any value the script sent.
     */
    public static void TASetSuperProperties(JSONObject propertyData) {
        //设置公共属性
        getInstance().clearSuperProperties();
        try {
            propertyData.put("platform", PlatformName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        DxLog.d(TAG, "setSuperProperties000" + propertyData.toString());
        getInstance().setSuperProperties(propertyData);
        getInstance().getSuperProperties();
    }

    /**
     * With {"hasPropertiesData":true,"propertiesData":{...}} the properties are replaced; with
     * false they are only cleared. A missing flag throws here and is caught, leaving the
     * properties unchanged.
     */
    public static void TASetSuperPropertiesOperation(JSONObject eventData) {
        try {
            boolean hasPropertiesData = eventData.getBoolean("hasPropertiesData");
            if (hasPropertiesData) {
                TASetSuperProperties(eventData.getJSONObject("propertiesData"));
            } else {
                DxLog.d(TAG, "TASetSuperPropertiesTrack clearSuperPropertiess");
                getInstance().clearSuperProperties();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The properties step runs before tracking so the event carries the new super properties. For
     * "level_up" with {"hasPropertiesData":false,"hasEventData":true,"eventData":{"lv":5}}, the
     * properties are cleared and level_up is tracked with {"lv":5}. A missing hasEventData flag
     * stops tracking, but by then the properties have already been changed.
     */
    public static void TASetSuperPropertiesTrack(String eventName, JSONObject eventData) {

        DxLog.d(TAG, "TASetSuperPropertiesTrack " + eventData.toString());
        DxLog.d(TAG, "TASetSuperPropertiesTrack jsonObject null" + eventName);

        try {
            TASetSuperPropertiesOperation(eventData);

            boolean hasEventData = eventData.getBoolean("hasEventData");
            if (hasEventData) {
                TATrack(eventName, eventData.getJSONObject("eventData"));
            } else {
                TATrack(eventName, null);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void TATrack(String eventName, JSONObject jsonObject) {
        DxLog.d(TAG, "TATrack:eventName:" + eventName);
        if (jsonObject != null) {
            DxLog.d(TAG, "TATrack:data:" + jsonObject.toString());
        }

        // A null payload selects the name-only track overload.
        if (jsonObject == null) {
            getInstance().track(eventName);
        } else {
            getInstance().track(eventName, jsonObject);
        }

    }

    @Override
    public void init(Context context) {
        super.init(context);

        // The SDK setup is posted through RunMainUI, so initTASdk runs on the main thread rather
        // than inside this init call.
        RunMainUI(new Runnable() {
            @Override
            public void run() {
                initTASdk(getContext());
            }
        });
    }


    /**
     * Enables automatic tracking of install, start, end and crash events.
     */
    private static void enableAutoTrack() {
        List<ThinkingAnalyticsSDK.AutoTrackEventType> eventList = new ArrayList<>();
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_INSTALL);
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_START);
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_END);
        eventList.add(ThinkingAnalyticsSDK.AutoTrackEventType.APP_CRASH);
        getInstance().enableAutoTrack(eventList);
    }

    /**
     * Expects propertiesData[superProperty] to look like {"send":bool,"value":...}. For ("vip",
     * INT, {"vip":{"send":true,"value":3}}, out), out gets "vip": 3. When send is false, the
     * property is unset on the SDK instead. A missing entry or a mistyped value throws, and
     * nothing changes. Only the caller's superProperties object is written; it is not passed to
     * the SDK here.
     */
    public static void fullSuperProperties(String superProperty, PropertyType propertyType, JSONObject propertiesData, JSONObject superProperties) {
        try {
            JSONObject jsonObject = propertiesData.getJSONObject(superProperty);
            if (jsonObject != null && jsonObject.getBoolean("send")) {
                switch (propertyType) {
                    case STRING:
                        superProperties.put(superProperty, jsonObject.getString("value"));
                        break;
                    case BOOLEAN:
                        superProperties.put(superProperty, jsonObject.getBoolean("value"));
                        break;
                    case LONG:
                        superProperties.put(superProperty, jsonObject.getLong("value"));
                        break;
                    case INT:
                        superProperties.put(superProperty, jsonObject.getInt("value"));
                        break;
                }
            } else {
                getInstance().unsetSuperProperty(superProperty);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * No server URL is passed here, so the URL takes effect only through the three-argument call
     * in initTASdk.
     */
    public static ThinkingAnalyticsSDK getInstance() {
        return ThinkingAnalyticsSDK.sharedInstance(curContext, TA_APP_ID);
    }

    /**
     * Each script message name maps to the static handler of the same name; registering again
     * under a name repeats the put with the same handler.
     */
    public static void initJsbBridgeFunc() {
        JsbBridgeUtil.putCallback("TAGetDistinctId", (jsonObject) -> {
            TAGetDistinctId(jsonObject);
        });
        JsbBridgeUtil.putCallback("TASDKLogin", (jsonObject) -> {
            TASDKLogin(jsonObject);
        });
        JsbBridgeUtil.putCallback("TASDKLogout", (jsonObject) -> {
            TASDKLogout(jsonObject);
        });
        JsbBridgeUtil.putCallback("TASetSuperProperties", (jsonObject) -> {
            TASetSuperProperties(jsonObject);
        });
        JsbBridgeUtil.putCallback("TADeviceActiviate", (jsonObject) -> {
            TADeviceActiviate(jsonObject);
        });
        JsbBridgeUtil.putCallback("TAOpenidRegister", (jsonObject) -> {
            TAOpenidRegister(jsonObject);
        });
        JsbBridgeUtil.putCallback("TARoleRegister", (jsonObject) -> {
            TARoleRegister(jsonObject);
        });
        JsbBridgeUtil.putCallback("TALogin", (jsonObject) -> {
            TALogin(jsonObject);
        });
        JsbBridgeUtil.putCallback("TARecharge", (jsonObject) -> {
            TARecharge(jsonObject);
        });
        JsbBridgeUtil.putCallback("TARechargeSuccess", (jsonObject) -> {
            TARechargeSuccess(jsonObject);
        });

        JsbBridgeUtil.putCallback("TAGuideComplete", (jsonObject) -> {
            TAGuideComplete(jsonObject);
        });
        JsbBridgeUtil.putCallback("TALevelUp", (jsonObject) -> {
            TALevelUp(jsonObject);
        });
        JsbBridgeUtil.putCallback("TAOpenSystem", (jsonObject) -> {
            TAOpenSystem(jsonObject);
        });
        JsbBridgeUtil.putCallback("TABreakthroughNode", (jsonObject) -> {
            TABreakthroughNode(jsonObject);
        });
        JsbBridgeUtil.putCallback("TAReportEvent", (jsonObject) -> {
            TAReportEvent(jsonObject);
        });
    }

    public static void initTASdk(Context context) {
        // curContext must be set first, because the SDK calls below and the registered callbacks
        // resolve the instance through getInstance.
        curContext = context;
        PlatformName = Utils.getPlatformName();
        initJsbBridgeFunc();

        {
            // An empty config value keeps the field's default; the same rule applies to the server
            // URL below.
            String gameSdkCfg = SDKWrapper.shared().getGameSdkCfgByKey("GAME", "TA_APP_ID");

            TA_APP_ID = gameSdkCfg.equals("") ? TA_APP_ID : gameSdkCfg;
        }

        {
            String gameSdkCfg = SDKWrapper.shared().getGameSdkCfgByKey("GAME", "TA_SERVER_URL");

            TA_SERVER_URL = gameSdkCfg.equals("") ? TA_SERVER_URL : gameSdkCfg;
        }


        DxLog.i(TAG, "===> ta: " + TA_APP_ID + "  " + TA_SERVER_URL);
        // Creates the shared instance with the configured URL before clearSuperProperties and
        // enableAutoTrack reach it through getInstance.
        ThinkingAnalyticsSDK.sharedInstance(curContext, TA_APP_ID, TA_SERVER_URL);

        //全局公共属性
        getInstance().clearSuperProperties();

        //配置自动追踪
        enableAutoTrack();
    }

}
