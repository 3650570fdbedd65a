/*
 * Wraps a login attempt's outcome so that success and failure each run one fixed sequence of side
 * effects before the caller's InnerCallback hears about it. A Builder collects username, platform,
 * login type and callback, and build() copies them into the new object, which never changes them
 * afterwards. On success, onSuccess forwards to onLoginSuccess, which runs the parent handling,
 * picks a follow-up flow from the shared LoginRepository third-party flag, reports an event and
 * then notifies the callback. On failure, several reports run before the callback, and the result
 * is finally pushed through LoginResultDispatcher with no user info. Each method first asks
 * PatchProxy whether a replacement handles the call, and returns early if so.
 */
package com.q1.sdk.user.listener;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.args.LoginReporter;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.event.ResultCodes;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.usecase.LoginFlow;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import java.util.HashMap;

/**
 * Business:统一收口登录回调，成功和失败统一上报
 */

public class BaseLoginCallback extends LoginCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String username;
    private String platform;
    /**
     * Selects which success and failure event names are reported. A value of 0 means the builder
     * never set it: the constructor logs this as an error, and both report switches then send
     * nothing.
     */
    private int loginType;
    /**
     * May be null; both the success path and the failure path check it before calling.
     */
    private InnerCallback<LoginEntity> callback;

    public BaseLoginCallback(Builder builder) {
        // The values are read through the Builder's static getters, so the builder's own fields
        // can stay private.
        this.username = Builder.getUsername(builder);
        this.platform = Builder.getPlatform(builder);
        this.loginType = Builder.getLoginType(builder);
        this.callback = Builder.getCallback(builder);
        if (loginType == 0) Q1LogUtils.e(Q1Tag.Q1_LOGIN, "UserLoginCallback未设置loginType");
    }

    @Override
    public int getLoginType() {
        return loginType;
    }

    @Override
    public void onLoginSuccess(LoginEntity loginEntity, String message) {
        if (PatchProxy.proxy(new Object[]{loginEntity, message}, this, changeQuickRedirect, false, 230,
                new Class[]{LoginEntity.class, String.class}, void.class).isSupported) {
            return;
        }
        // Order matters here: the parent runs first, then the follow-up flow and the report, and
        // the external callback is told last, after caching and reporting are done.
        super.onLoginSuccess(loginEntity, message);
        cacheLoginEntity(loginEntity);
        reportSuccess(message);
        if (callback != null) {
            callback.onSuccess(loginEntity, message);
        }
    }

    @Override
    public String getAccountName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 229, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Null and empty names both give an empty string rather than null. Otherwise the name is
        // lower-cased, so "Alice" becomes "alice". cacheLoginEntity and the failure log use this
        // value, not the raw field.
        if (TextUtils.isEmpty(username)) {
            return "";
        }
        return username.toLowerCase();
    }

    @Override
    public String getPassword() {
        // Returns the platform string from the builder, which is null when never set.
        // cacheLoginEntity passes it as the third argument to showRandomRegister.
        return platform;
    }

    private void cacheLoginEntity(LoginEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 232, new Class[]{LoginEntity.class},
                void.class).isSupported) {
            return;
        }
        // The repository flag decides the follow-up. When it is set, the random-register step gets
        // the entity plus the lower-cased account name and the platform; otherwise only the
        // ID-card block check runs.
        if (CacheFactory.obtainRepository(LoginRepository.class).isThirdPartyLogin()) {
            CacheFactory.obtainUseCase(LoginFlow.class).showRandomRegister(entity, getAccountName(), getPassword());
        } else {
            CacheFactory.obtainUseCase(LoginFlow.class).checkIdCardBlock();
        }
        // The flag is cleared after either branch, so it applies only to the single login it was
        // set for. A later login starts from false unless something sets it again.
        CacheFactory.obtainRepository(LoginRepository.class).setThirdPartyLogin(false);
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 231,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // Steps run in this order: parent handling, the fail event to both report targets, the
        // register/login error tracker, the per-type event, a debug log, the caller's callback,
        // and finally the dispatcher. The dispatcher gets null user info, so its success-only
        // reporting never applies here.
        super.onFailure(errorCode, msg);
        reportLoginFail(errorCode, msg);
        LoginReporter.trackRegisterLoginError(msg, errorCode, loginType);
        reportFailure(msg, errorCode);
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "login onFailure errorCode:" + errorCode + ",msg:" + msg + "，username：" + getAccountName());
        if (callback != null) {
            callback.onFailure(errorCode, msg);
        }
        LoginResultDispatcher.dispatchLoginResult(errorCode, null, msg);
    }

    private void reportLoginFail(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 233,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // 登录失败埋点
        Q1Logger.builder(ReportFrom.FROM_SDK, getLogTag())
                .action(ReportConstants.Q1_USER_LOGIN_FAIL)
                .params("resultCode", errorCode)
                .params("message", msg)
                .params("loginType", loginType)
                .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .track();
    }

    private void reportSuccess(String message) {
        if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 234, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        String eventName = "";
        String channel = "";
        // Maps loginType to an event name and, for third-party types, a channel. Example:
        // loginType 7 gives "thirdLoginSuc" with channel CHANNEL_WEIXIN, and reportEvent adds the
        // channel as "platform". Types with no case here, such as 0, 5 or 6, leave eventName
        // empty.
        switch (loginType) {
            case 1:
                eventName = ReportConstants.REQUEST_PHONE_LOGIN_SUC;
                break;
            case 2:
                eventName = ReportConstants.REQUEST_ACCOUNT_LOGIN_SUC;
                break;
            case 3:
                eventName = "thirdLoginSuc";
                channel = ResultCodes.CHANNEL_SHANYAN;
                break;
            case 7:
                eventName = "thirdLoginSuc";
                channel = ResultCodes.CHANNEL_WEIXIN;
                break;
            case 8:
                eventName = "thirdLoginSuc";
                channel = ResultCodes.CHANNEL_QQ;
                break;
            case 9:
                eventName = "thirdLoginSuc";
                channel = ResultCodes.CHANNEL_TAPTAP;
                break;
            case 10:
                eventName = "thirdLoginSuc";
                channel = ResultCodes.CHANNEL_DOUYIN;
                break;
            case 4:
                eventName = ReportConstants.REQUEST_VISITOR_LOGIN_SUC;
                break;
        }

        // An empty name means the type has no success event, so only a debug line is written and
        // nothing is reported.
        if (TextUtils.isEmpty(eventName)) {
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "reportSuc().eventName为空，不上报；loginType = " + loginType);
        } else {
            // Success always passes error code 0 to the properties map.
            reportEvent(eventName, message, 0, channel);
        }

    }

    private void reportFailure(String message, int errorCode) {
        if (PatchProxy.proxy(new Object[]{message, Integer.valueOf(errorCode)}, this, changeQuickRedirect, false, 235,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        String eventName = "";
        String channel = "";
        // Uses the same mapping as reportSuccess but with the failure event names. For example,
        // loginType 4 gives the visitor-failed event with no channel, and the real errorCode is
        // passed on.
        switch (loginType) {
            case 1:
                eventName = ReportConstants.REQUEST_PHONE_LOGIN_FAILED;
                break;
            case 2:
                eventName = ReportConstants.REQUEST_ACCOUNT_LOGIN_FAILED;
                break;
            case 3:
                eventName = "thirdLoginFailed";
                channel = ResultCodes.CHANNEL_SHANYAN;
                break;
            case 7:
                eventName = "thirdLoginFailed";
                channel = ResultCodes.CHANNEL_WEIXIN;
                break;
            case 8:
                eventName = "thirdLoginFailed";
                channel = ResultCodes.CHANNEL_QQ;
                break;
            case 9:
                eventName = "thirdLoginFailed";
                channel = ResultCodes.CHANNEL_TAPTAP;
                break;
            case 10:
                eventName = "thirdLoginFailed";
                channel = ResultCodes.CHANNEL_DOUYIN;
                break;
            case 4:
                eventName = ReportConstants.REQUEST_VISITOR_LOGIN_FAILED;
                break;
        }
        if (TextUtils.isEmpty(eventName)) {
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "reportFail().eventName为空，不上报；loginType = " + loginType);
        } else {
            reportEvent(eventName, message, errorCode, channel);
        }
    }

    private void reportEvent(String eventName, String message, int errorCode, String channel) {
        if (PatchProxy.proxy(new Object[]{eventName, message, Integer.valueOf(errorCode), channel}, this, changeQuickRedirect, false,
                236, new Class[]{String.class, String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The base properties come from the message and code. The channel is added under
        // "platform" only when it is non-empty, so phone, account and visitor events carry no
        // platform key.
        HashMap<String, Object> variable = ReportUtils.getPropertiesMap(message, errorCode);
        if (!TextUtils.isEmpty(channel)) {
            variable.put("platform", channel);
        }
        Q1Logger.report(eventName, variable, getLogTag());
    }

    /**
     * Static entry point that returns a new, empty Builder; callers chain setters and then call
     * build().
     */
    public static Builder saveUserRecord() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 237, new Class[0], Builder.class);
        if (patchResult.isSupported) {
            return (Builder) patchResult.result;
        }
        return new Builder();
    }

    @Override
    public void onSuccess(LoginEntity value, String message) {
        if (PatchProxy.proxy(new Object[]{value, message}, this, changeQuickRedirect, false, 238,
                new Class[]{Object.class, String.class}, void.class).isSupported) {
            return;
        }
        // Delegates to onLoginSuccess, so a subclass that overrides onLoginSuccess also changes
        // what happens on onSuccess.
        onLoginSuccess(value, message);
    }

    /**
     * 登录回调的构建器
     */
    public static class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Builder fields stay null or 0 until set. Each setter returns this so calls can chain,
         * and a later call overwrites an earlier one.
         */
        private String username;
        private String platform;

        private int loginType;
        private InnerCallback<LoginEntity> callback;

        /**
         * These static accessors read a given builder's fields; the outer constructor uses them to
         * copy the values in.
         */
        public static String getUsername(Builder builder) {
            return builder.username;
        }

        public static String getPlatform(Builder builder) {
            return builder.platform;
        }

        public static int getLoginType(Builder builder) {
            return builder.loginType;
        }

        public static InnerCallback getCallback(Builder builder) {
            return builder.callback;
        }


        public Builder setLoginType(int loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder setCallback(InnerCallback<LoginEntity> callback) {
            this.callback = callback;
            return this;
        }

        public Builder setUsername(String username) {
            this.username = username;
            return this;
        }

        /**
         * Each call creates a new BaseLoginCallback from the builder's current values, so changing
         * the builder afterwards does not affect callbacks already built.
         */
        public BaseLoginCallback build() {
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 239, new Class[0],
                    BaseLoginCallback.class);
            if (patchResult.isSupported) {
                return (BaseLoginCallback) patchResult.result;
            }
            return new BaseLoginCallback(this);

        }


        public Builder setPlatform(String platform) {
            this.platform = platform;
            return this;
        }
    }
}
