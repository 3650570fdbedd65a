/*
 * SDKWrapper is a lazily created singleton that owns a fixed list of three SDKClass instances.
 * Index 0 is GaoreSdkWrap, 1 is CommonServiceManager and 2 is ThinkingAnalyticsSDKManager. Indexed
 * calls pick one instance with List.get. Broadcast calls and lifecycle events visit the instances
 * in that list order. init must run first, because getContext, and through it the config lookups,
 * depend on the context it stores.
 */
package com.cocos.service;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

import com.cocos.service.sdkCommon.SDKClass;
import com.cocos.service.sdkCommon.accountView.AccountViewParams;
import com.cocos.service.sdkCommon.accountView.IAccountViewRespListener;
import com.cocos.service.sdkCommon.login.ILoginRespListener;
import com.cocos.service.sdkCommon.login.LoginReq;
import com.cocos.service.sdkCommon.logout.ILogoutRespListenner;
import com.cocos.service.sdkCommon.pay.IPayRespListener;
import com.cocos.service.sdkCommon.pay.PayReq;
import com.cocos.service.sdkCommon.roleInfo.RoleInfo;
import com.cocos.service.sdkCommon.sdkInit.IInitRespListener;
import com.cocos.service.sdkCommon.sdkInit.InitParams;
import com.cocos.service.sdkCommon.sdkSwitch.ISwitchRespListener;
import com.cocos.service.sdkCommon.sdkSwitch.SwitchReq;
import com.cocos.service.utils.GlobalFuncUtil;
import com.cocos.service.wraps.CommonServiceManager;
import com.cocos.service.wraps.GaoreSdkWrap;
import com.cocos.service.wraps.ThinkingAnalyticsSDKManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Holds the shell's SDKClass instances and forwards each call to them. Calls with an index go to
 * that instance (0 is the platform SDK, GaoreSdkWrap); the others and the activity lifecycle go to
 * every instance.
 */
public class SDKWrapper {
    /**
     * Created on the first shared() call and kept for the life of the process.
     */
    private static SDKWrapper instance;

    /**
     * The insertion order in the constructor fixes the indices that callers pass and the order of
     * every broadcast; reordering it changes which SDK an index reaches.
     */
    private final List<SDKClass> sdkClasses = new ArrayList<>();
    /**
     * Null until init runs; while it is null, GlobalFuncUtil.getGameSdkConifg returns "{}".
     */
    private Context context;

    private SDKWrapper() {
        sdkClasses.add(new GaoreSdkWrap());
        sdkClasses.add(new CommonServiceManager());
        sdkClasses.add(new ThinkingAnalyticsSDKManager());
    }

    /**
     * Synchronized so that two threads calling at once cannot build two wrappers with separate SDK
     * instances.
     */
    public static synchronized SDKWrapper shared() {
        if (instance == null) {
            instance = new SDKWrapper();
        }
        return instance;
    }

    /**
     * The game activity, once init has run.
     */
    public Context getContext() {
        return context;
    }

    public void init(Context context) {
        // Stored before the loop, so any getContext call made during an SDK's init already returns
        // the activity.
        this.context = context;
        for (SDKClass sdk : sdkClasses) {
            sdk.init(context);
        }
    }

    public void initSdk(int index, InitParams params, IInitRespListener listener) {
        // The index is not checked: a value outside 0 to 2 makes List.get throw
        // IndexOutOfBoundsException. The same holds for every indexed method below.
        sdkClasses.get(index).initSdk(params, listener);
    }

    public void login(int index, LoginReq req, ILoginRespListener listener) {
        sdkClasses.get(index).login(req, listener);
    }

    public void logout(ILogoutRespListenner listener) {
        for (SDKClass sdk : sdkClasses) {
            // The same listener object is handed to all three instances.
            sdk.logout(listener);
        }
    }

    public void pay(int index, PayReq req, IPayRespListener listener) {
        sdkClasses.get(index).pay(req, listener);
    }

    public void reportRoleInfo(RoleInfo roleInfo) {
        for (SDKClass sdk : sdkClasses) {
            // The role info goes to every instance, the analytics manager at index 2 included.
            sdk.reportRoleInfo(roleInfo);
        }
    }

    public void accountView(int index, AccountViewParams params, IAccountViewRespListener listener) {
        sdkClasses.get(index).accountView(params, listener);
    }

    public void sdkAgreement(int index, int type) {
        sdkClasses.get(index).sdkAgreement(type);
    }

    public void sdkIsInitSucc(int index) {
        sdkClasses.get(index).sdkIsInitSucc();
    }

    public void sdkSwitchAccount(int index, SwitchReq req, ISwitchRespListener listener) {
        sdkClasses.get(index).sdkSwitchAccount(req, listener);
    }

    public String getGameSdkConifg() {
        // Nothing is cached, so each call reads the asset file again.
        return GlobalFuncUtil.getGameSdkConifg();
    }

    /**
     * The value of key in the config's section, or "" when either is missing.
     */
    public String getGameSdkCfgByKey(String section, String key) {
        try {
            // Example: with config {"GAME":{"TA_APP_ID":"x"}}, section "GAME" and key "TA_APP_ID"
            // give "x". An unknown section makes optJSONObject return null, which gives "".
            // optString turns a non-string value into text, so 5 becomes "5".
            JSONObject cfg = new JSONObject(getGameSdkConifg()).optJSONObject(section);
            return cfg == null ? "" : cfg.optString(key, "");
        } catch (Exception e) {
            // Malformed config text makes the JSONObject constructor throw, and the caller then
            // gets "" instead of an exception.
            return "";
        }
    }

    // Activity lifecycle, forwarded by AppActivity

    public void onStart() {
        // The instances are called in list order; an exception thrown by one ends the loop, so the
        // later ones miss the event.
        for (SDKClass sdk : sdkClasses) {
            sdk.onStart();
        }
    }

    public void onRestart() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onRestart();
        }
    }

    public void onResume() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onResume();
        }
    }

    public void onPause() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onPause();
        }
    }

    public void onStop() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onStop();
        }
    }

    public void onDestroy() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onDestroy();
        }
    }

    public void onNewIntent(Intent intent) {
        for (SDKClass sdk : sdkClasses) {
            sdk.onNewIntent(intent);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SDKClass sdk : sdkClasses) {
            sdk.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (SDKClass sdk : sdkClasses) {
            sdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        for (SDKClass sdk : sdkClasses) {
            sdk.onConfigurationChanged(newConfig);
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        for (SDKClass sdk : sdkClasses) {
            sdk.onWindowFocusChanged(hasFocus);
        }
    }

    public void onBackPressed() {
        for (SDKClass sdk : sdkClasses) {
            sdk.onBackPressed();
        }
    }

    /**
     * True when an SDK consumed the key.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        for (SDKClass sdk : sdkClasses) {
            // Unlike ||, |= does not short-circuit, so every SDK sees the key even after one
            // consumes it. Example: results false, true, false give true.
            handled |= sdk.onKeyDown(keyCode, event);
        }
        return handled;
    }
}
