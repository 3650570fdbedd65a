/*
 * Lists the kinds of game-side integration error passed to IExceptionListener.onGameDevException.
 * SdkException throws them as Q1SdkError in a debug environment and only logs them otherwise.
 */
package com.q1.sdk.common.exception;

import robust.ChangeQuickRedirect;

/**
 * @description: 游戏方导入的Sdk导致的异常
 * @annotation: 对应SdkException的onGameDevException
 */
public enum GameErrorEnum implements IErrorEnum {
    /**
     * 设置初始化参数不合法
     */
    SET_INIT_PARAM_ERROR,
    /**
     * 游戏方pid错误
     */
    PID_ERROR,
    /**
     * 游戏方回调错误
     */
    Q1_CALLBACK_ERROR,
    /**
     * 游戏SDK获取数据异常
     */
    GET_CONFIG_ERROR,
    /**
     * 存在支付问题
     */
    PAY_ERROR,
    /**
     * 参数问题
     */
    PARAM_ERROR,
    /**
     * AndroidManifest配置值问题
     */
    SET_ANDROID_MANIFEST_VALUE,

    /**
     * 平台分析sdk配置问题
     */
    THINKING_SDK_CONFIG;

    /**
     * Patch hook field; the enum defines no methods that read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
