/*
 * Internal SDK configuration, with defaults set by the constructor and values copied in bulk from
 * an SdkConfig by builder. builder overwrites all twelve fields from the given config and returns
 * this; when config is null it returns null and leaves the fields unchanged. The individual
 * setters then adjust values, and setEnvironment is the only one that filters its input.
 */
package com.q1.sdk.common.entity;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 初始化model
 */
public class SdkConfigInner {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * -1 from the constructor until a pid is supplied.
     */
    private int mPid;

    // 环境，有效范围 0~4
    private int mEnvironment;

    // 动态登录类型
    private int mLoginType;

    // 动态充值类型
    private int mPayType;

    // 是否显示提示
    private boolean mNeedShowHint;

    // 日志打印类型
    private int logLevel;

    // 是否需要隐私政策
    private boolean mNeedPrivacyPolicy;

    // 是否打开日志
    private boolean mLogcat;

    // 是否启用今日头条上报
    private boolean mNeedToutiao;

    // 回调
    private Q1Callback mCallback;

    // sdk 类型
    private SdkTypeEnum mSdkTypeEnum;

    // webview 加载样式
    private int mWebLoadingType;

    /**
     * logLevel, mNeedPrivacyPolicy and mCallback are not assigned here, so they start as 0, false
     * and null; mNeedShowHint is the only flag that starts true.
     */
    public SdkConfigInner() {
        mLogcat = false;
        mEnvironment = 0;
        mPid = -1;
        mNeedToutiao = false;
        mNeedShowHint = true;
        mLoginType = -1;
        mPayType = -1;
        mWebLoadingType = 0;
        mSdkTypeEnum = SdkTypeEnum.Glacier;
    }

    /**
     * Chaining new SdkConfigInner().builder(config) therefore yields null for a null config, not a
     * default instance.
     */
    public SdkConfigInner builder(SdkConfig config) {
        // A handled patch call returns its own result in place of the copy below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 501, new Class[]{SdkConfig.class}, SdkConfigInner.class);
        if (patchResult.isSupported) {
            return (SdkConfigInner) patchResult.result;
        }
        // Returning before any assignment keeps the earlier values intact.
        if (config == null) {
            return null;
        }
        mPid = config.getPid();
        mCallback = config.getCallback();
        // Assigned directly, so the 0 to 4 check in setEnvironment does not apply here; a config
        // environment of 7 is stored as 7.
        mEnvironment = config.getEnvironment();
        mLoginType = config.getLoginType();
        logLevel = config.getLogLevel();
        mPayType = config.getPayType();
        mSdkTypeEnum = config.getSdkTypeEnum();
        mWebLoadingType = config.getWebLoadingType();
        mLogcat = config.isLogcat();
        mNeedPrivacyPolicy = config.isNeedPrivacyPolicy();
        mNeedShowHint = config.isNeedShowHint();
        mNeedToutiao = config.isNeedToutiao();
        return this;
    }

    public Q1Callback getCallback() {
        return mCallback;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public int getLoginType() {
        return mLoginType;
    }

    public int getPayType() {
        return mPayType;
    }

    public int getPid() {
        return mPid;
    }

    public SdkTypeEnum getSdkTypeEnum() {
        return mSdkTypeEnum;
    }

    public int getWebLoadingType() {
        return mWebLoadingType;
    }

    public boolean isLogcat() {
        return mLogcat;
    }

    public boolean isNeedPrivacyPolicy() {
        return mNeedPrivacyPolicy;
    }

    public boolean isNeedShowHint() {
        return mNeedShowHint;
    }

    public boolean isNeedToutiao() {
        return mNeedToutiao;
    }

    public void setCallback(Q1Callback callback) {
        this.mCallback = callback;
    }

    public void setEnvironment(int environment) {
        // 超出范围的值被忽略
        if (environment >= 0 && environment <= 4) {
            this.mEnvironment = environment;
        }
    }

    public void setLogLevel(int logLevel) {
        this.logLevel = logLevel;
    }

    public void setLogcat(boolean logcat) {
        this.mLogcat = logcat;
    }

    /**
     * No range check, unlike setEnvironment; -1 is the constructor's default.
     */
    public void setLoginType(int loginType) {
        this.mLoginType = loginType;
    }

    public void setNeedPrivacyPolicy(boolean needPrivacyPolicy) {
        this.mNeedPrivacyPolicy = needPrivacyPolicy;
    }

    public void setNeedShowHint(boolean needShowHint) {
        this.mNeedShowHint = needShowHint;
    }

    public void setNeedToutiao(boolean needToutiao) {
        this.mNeedToutiao = needToutiao;
    }

    public void setPayType(int payType) {
        this.mPayType = payType;
    }

    public void setPid(int pid) {
        this.mPid = pid;
    }

    /**
     * No null check is made; the constructor's default is Glacier.
     */
    public void setSdkTypeEnum(SdkTypeEnum val) {
        this.mSdkTypeEnum = val;
    }

    public void setWebLoadingType(int webLoadingType) {
        this.mWebLoadingType = webLoadingType;
    }
}
