/*
 * Lists the keys that are read from the developer configuration file. Each constant holds its key
 * string, and getKey returns it for lookups.
 */
package com.q1.sdk.common.constants.enums;

import robust.ChangeQuickRedirect;

/**
 * 开发联调定制的字段
 * <p>
 * 注意：这里的枚举值为开发配置文件中的字段
 */
public enum DevelopCustomEnum {
    /**
     * 是否开启自定义键盘
     */
    KEY_IS_OPEN_CUSTOM_KEYBOARD("isOpenCustomKeyboard"), KEY_IS_OPEN_SERVICE_FEEDBACK("isOpenServiceFeedback"), KEY_SERVICE_FEEDBACK_PATH("servicefeedbackPath"), KEY_Q1HELPER_ACCESS_PATH("q1helperAccessPath"), KEY_Q1HELPER_SDK_CONFIG_PATH("q1helperSdkConfigPath"),
    /**
     * q1helper事件统计文件路径
     */
    KEY_Q1HELPER_UNITY_EVENT_PATH("q1helperUnityEventPath");

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the key exactly as written in the configuration file, so a spelling change here
     * breaks the match. The constructor sets it once.
     */
    private String key;

    DevelopCustomEnum(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
