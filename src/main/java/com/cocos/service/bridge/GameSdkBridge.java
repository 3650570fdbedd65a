/*
 * Registers named script events with JsbBridgeUtil and sends each one to the matching operation on
 * the SDKWrapper singleton. init must run before script sends these events. Each handler
 * re-serialises the incoming JSON object to a string, and the operation parses that string again.
 * Asynchronous results come back to script under the request name plus "Cb", such as sdkLogin to
 * sdkLoginCb. The string return values serve direct Java callers only, because the registered
 * lambdas discard them.
 */
package com.cocos.service.bridge;

import com.cocos.service.SDKWrapper;
import com.cocos.service.sdkCommon.accountView.AccountViewParams;
import com.cocos.service.sdkCommon.accountView.AccountViewResp;
import com.cocos.service.sdkCommon.accountView.IAccountViewRespListener;
import com.cocos.service.sdkCommon.login.ILoginRespListener;
import com.cocos.service.sdkCommon.login.LoginReq;
import com.cocos.service.sdkCommon.login.LoginResp;
import com.cocos.service.sdkCommon.logout.ILogoutRespListenner;
import com.cocos.service.sdkCommon.logout.LogoutResp;
import com.cocos.service.sdkCommon.pay.IPayRespListener;
import com.cocos.service.sdkCommon.pay.PayReq;
import com.cocos.service.sdkCommon.pay.PayResp;
import com.cocos.service.sdkCommon.roleInfo.RoleInfo;
import com.cocos.service.sdkCommon.sdkInit.IInitRespListener;
import com.cocos.service.sdkCommon.sdkInit.InitParams;
import com.cocos.service.sdkCommon.sdkInit.InitRespParams;
import com.cocos.service.sdkCommon.sdkSwitch.ISwitchRespListener;
import com.cocos.service.sdkCommon.sdkSwitch.SwitchReq;
import com.cocos.service.sdkCommon.sdkSwitch.SwitchResp;
import com.cocos.service.utils.utils.DxLog;
import com.cocos.service.utils.utils.JsbBridgeUtil;

import java.lang.reflect.Method;

import org.json.JSONObject;

public class GameSdkBridge {
    private final static String Tag = "GameSdkBridge";
    private final static String jsPath = "window.GameSdkBridge.";

    /**
     * Looks up a class by name and calls its static two-string method with jsPath prepended to
     * name. Any failure is printed and swallowed, including the class not being on the classpath.
     */
    private static void jsBridgeEvalString(String name, String args) {
        try {
            ClassLoader classLoader = GameSdkBridge.class.getClassLoader();
            Class<?> clazz = classLoader.loadClass("com.dx.JsBridge");
            Method method = clazz.getDeclaredMethod("jsBridgeEvalString", String.class, String.class);
            method.invoke(clazz, jsPath + name, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every event string here must match the name script uses. An event name with no entry gets no
     * handler.
     */
    public static void init() {
        // js to java
        JsbBridgeUtil.putCallback("sdkInit", jsonObject -> {
            sdkInit(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkLogin", jsonObject -> {
            login(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkLogout", jsonObject -> {
            logout(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkSwitchAccount", jsonObject -> {
            sdkSwitchAccount(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkPay", jsonObject -> {
            pay(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkReportInfo", jsonObject -> {
            reportRoleInfo(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkAccountView", jsonObject -> {
            accountView(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkAgreement", jsonObject -> {
            sdkAgreement(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkIsInitSucc", jsonObject -> {
            sdkIsInitSucc(jsonObject.toString());
        });
        JsbBridgeUtil.putCallback("sdkInitAd", jsonObject -> {
            sdkInitAd(jsonObject.toString());
        });
    }

    /**
     * Returns at once. The login result comes later through the listener and is posted to script
     * as "sdkLoginCb".
     */
    public static String login(final String json) {
        DxLog.d(Tag, "Login:" + json);
        LoginReq loginReq = new LoginReq();
        loginReq.setArgs(json);
        SDKWrapper.shared().login(0, loginReq,new ILoginRespListener() {
            @Override
            public void onResp(LoginResp loginResp){
                DxLog.d(Tag, "==>loginCb:" + loginResp.toString());
                JsbBridgeUtil.sendToScript("sdkLoginCb", loginResp);
            }
        });
        return "start login by android";
    }

    /**
     * The json argument is logged nowhere and not passed on. Logout takes no parameters.
     */
    public static String logout(final String json) {
        DxLog.d(Tag, "logout");
        SDKWrapper.shared().logout(new ILogoutRespListenner() {
            @Override
            public void onResp(LogoutResp logoutResp) {
                DxLog.d(Tag, "==>callLogoutCallback:" + logoutResp.toString());
                JsbBridgeUtil.sendToScript("sdkLogoutCb", logoutResp);
            }
        });
        return "start logout by android";
    }

    public static String pay(final String json){
        DxLog.d(Tag, json);
        PayReq payReq = PayReq.fromJSONString(json);
        // A null from parsing means the arguments were rejected. The method returns an error
        // string and sends nothing to script, so script waits for sdkPayCb in vain.
        if(payReq == null){
            return "支付传参有误";
        }
        SDKWrapper.shared().pay(0, payReq,new IPayRespListener() {
            @Override
            public void onResp(PayResp payResp){
                DxLog.d(Tag, "==>payCb:" + payResp.toString());
                JsbBridgeUtil.sendToScript("sdkPayCb", payResp);
            }
        });


        return "start pay by android";
    }

    public static String reportRoleInfo(final String json){
        DxLog.d(Tag, "==>reportRoleInfo:" + json);
        RoleInfo info = RoleInfo.fromJSONString(json);
        // Bad role data returns an error string with no script reply. Valid data is reported with
        // no listener, so script never gets a result either way.
        if(info == null){
            return "提交角色信息有误";
        }
        SDKWrapper.shared().reportRoleInfo(info);

        return "start commitRoleInfo by android";
    }

    /**
     * The raw JSON string is passed to the SDK as-is. The reply is sent to script as
     * "sdkAccountViewCb".
     */
    public static void accountView(final String json){
        AccountViewParams accountViewParams = new AccountViewParams() ;
        accountViewParams.setArgs(json);
        SDKWrapper.shared().accountView(0,accountViewParams,new IAccountViewRespListener() {
            @Override
            public void onResp(AccountViewResp resp) {
                DxLog.d(Tag, "==>accountViewCb:" + resp.toString());
                JsbBridgeUtil.sendToScript("sdkAccountViewCb", resp);
            }
        });
    }

    /**
     * Malformed JSON, or a missing or non-integer "type", is logged and dropped with no reply to
     * script.
     */
    public static void sdkAgreement(final String json){
        try {

            JSONObject params = new JSONObject(json);
            int type = params.getInt("type");
            SDKWrapper.shared().sdkAgreement(0, type);
        } catch (Exception e) {
            DxLog.d(Tag, "==>sdkAgreement failed:" + json + " " + e.toString());
            e.printStackTrace();
        }
    }

    /**
     * The init result goes to script as "sdkInitCb" once the SDK responds through the listener.
     */
    public static void sdkInit(final String json){
        InitParams initParams = new InitParams() ;
        initParams.setArgs(json);
        SDKWrapper.shared().initSdk(0, initParams, new IInitRespListener() {
            @Override
            public void onResp(InitRespParams params) {
                DxLog.d(Tag, "==>initCb:" + params.toString());
                JsbBridgeUtil.sendToScript("sdkInitCb", params);
            }
        });
    }

    /**
     * Ignores json and returns the wrapper's configuration string directly.
     */
    public static String getGameSdkConfig(final String json){
        return SDKWrapper.shared().getGameSdkConifg();
    }

    /**
     * The argument is ignored. Any answer about init state comes from SDKWrapper itself; nothing
     * is returned or sent here.
     */
    public static void sdkIsInitSucc(final String json){
        SDKWrapper.shared().sdkIsInitSucc(0);
    }

    public static void sdkInitAd(final String json){

    }

    /**
     * The result of the account switch is sent back as "sdkSwitchAccountCb".
     */
    public static void sdkSwitchAccount(final String json) {
        SwitchReq switchReq = new SwitchReq();
        switchReq.setArgs(json);
        SDKWrapper.shared().sdkSwitchAccount(0, switchReq, new ISwitchRespListener() {
            @Override
            public void onResp(SwitchResp resp) {
                DxLog.d(Tag, "==>sdkSwitchCb:" + resp.toString());
                JsbBridgeUtil.sendToScript("sdkSwitchAccountCb", resp);
            }
        });
    }
}
