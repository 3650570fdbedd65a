/*
 * Names the SDK's own tracking actions; each constant carries the event name string that reports
 * use, some written inline and some taken from ActionConstants. contains(String) answers whether a
 * raw action name is one of these by scanning every constant's eventName. A patch-proxy hook runs
 * first and may return its own answer instead.
 */
package com.q1.sdk.common.report.constants;

import android.text.TextUtils;

import com.q1.sdk.common.constants.ActionConstants;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public enum SDKActionList {

    //---------------------------------SDK Action List Begin---------------------------------------

    /**
     * openSDK 成功
     */
    OPEN_SDK("openSDK"),

    /**
     * openSdkError SDK open fail
     */
    OPEN_SDK_ERROR("openSdkError"),

    /**
     * adCheck 接口成功
     */
    AD_CHECK("adCheck"),

    /**
     * onCreate Activity
     */
    CREATE("onCreate"),

    /**
     * onStart Activity
     */
    START("onStart"),

    /**
     * onResume Activity
     */
    RESUME("onResume"),

    /**
     * onPause Activity
     */
    PAUSE("onPause"),

    /**
     * privacyAgree 隐私政策 同意
     */
    PRIVACY_AGREE("privacyAgree"),

    /**
     * privacyNotAgree 隐私政策不同意
     */
    PRIVACY_NOT_AGREE("privacyNotAgree"),

    /**
     * 获取配置成功
     */
    Q1_GET_CONFIG_SUC("getConfigSuc"),

    /**
     * ThinkingData初始化
     */
    INIT_THINKING_DATA("initThinkingData"),

    /**
     * 第三方SDK初始化 失败
     */
    Q1_THIRD_INIT_FAILED(ActionConstants.Q1_THIRD_INIT_FAILED),

    /**
     * 第三方SDK初始化成功
     */
    Q1_THIRD_INIT_SUC(ActionConstants.Q1_THIRD_INIT_SUC),

    /**
     * Report error
     */
    REPORT_ERROR("reportError"),

    /**
     * 登录成功
     */
    SDK_LOGIN("sdkLogin"),

    /**
     * 登陆失败
     */
    SDK_LOGIN_ERROR("sdkLoginError"),

    /**
     * 登录失败 模拟器限制
     */
    SIMULATOR_LOGIN_ERROR("simulatorLoginError"),

    /**
     * 支付创建订单成功
     */
    PAY_BEGIN("payBegin"),

    /**
     * 支付确认结果
     */
    PAY_END("payEnd"),

    /**
     * 登录后在线时间
     */
    ONLINE_TIME("onlineTime"),

    /**
     * 支付取消
     */
    PAY_CANCEL("payCancel"),

    /**
     * 支付错误
     */
    PAY_ERROR("payError"),

    /**
     * 注册
     */
    SDK_REGISTER("sdkRegister"),

    /**
     * 实名认证
     */
    REAL_NAME_BEGIN("realNameBegin"),

    /**
     * 第三方注册
     */
    Q1_THIRD_REGISTER(ActionConstants.Q1_THIRD_REGISTER),

    /**
     * 第三方登录
     */
    Q1_THIRD_LOGIN(ActionConstants.Q1_THIRD_LOGIN),

    /**
     * 第三方创建角色
     */
    Q1_THIRD_CREATE_ROLE(ActionConstants.Q1_THIRD_CREATE_ROLE),

    /**
     * 第三方角色升级
     */
    Q1_THIRD_LEVEL_UP(ActionConstants.Q1_THIRD_LEVEL_UP),

    /**
     * 第三方购买
     */
    Q1_THIRD_PURCHASE(ActionConstants.Q1_THIRD_PURCHASE),

    /**
     * 上传第三方用户信息
     */
    Q1_THIRD_USER_UNIQUE_ID(ActionConstants.Q1_THIRD_USER_UNIQUE_ID),

    /**
     * 小程序登录
     */
    APP_LET_LOGIN("appletLogin"),

    /**
     * 反馈结果
     */
    FEEDBACK_RESULT("feedbackResult"),


    //---------------------------------SDK Action List End-----------------------------------------
    ;


    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Exact, case-sensitive wire name: contains("onResume") is true through RESUME, while
     * "onresume" or "onResume " with a trailing space is false.
     */
    public String eventName;

    /**
     * Each constant stores its name once at class initialization, and no other code in this enum
     * assigns it.
     */
    SDKActionList(String eventName) {
        this.eventName = eventName;
    }
    /**
     * Linear search that returns on the first constant whose eventName equals action, so it makes
     * at most 32 comparisons; two constants sharing a name would still give true.
     */
    public static boolean contains(String action) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action}, null, changeQuickRedirect, true, 966,
                new Class[]{String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Null and empty names are rejected up front, so a blank action never counts as a known
        // SDK action.
        if (TextUtils.isEmpty(action)) {
            return false;
        }

        // values() hands back a new array on every call, so each lookup also pays for one array
        // copy.
        for (SDKActionList sdkActionList : SDKActionList.values()) {
            if (sdkActionList.eventName.equals(action)) {
                return true;
            }
        }

        return false;
    }
}
