/*
 * Specialises the base login callback for phone login. It adds a phone-specific result event on
 * both outcomes and, on success, splits between two paths: multi-account results go to a
 * GenericCallback, and single-account results go through the base success handling. The base
 * object is built with only username and login type, so its own InnerCallback and platform are
 * both null. On failure, the base failure sequence runs first, followed by a toast with the server
 * message and a sliding-verify step for the same username.
 */
package com.q1.sdk.user.listener;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.user.callback.GenericCallback;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.usecase.LoginUseCase;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;

import java.util.HashMap;

public class PhoneLoginCallback extends BaseLoginCallback {
    public static ChangeQuickRedirect changeQuickRedirect;

    private GenericCallback<LoginEntity> loginCallback;
    /**
     * Kept here because the parent's username field is private; onFailure passes it to
     * showSlidingVerify.
     */
    private String username;

    public PhoneLoginCallback(String username, int loginType, GenericCallback<LoginEntity> callback) {
        super(new Builder().setUsername(username).setLoginType(loginType));
        this.loginCallback = callback;
        this.username = username;
    }

    @Override
    public void onLoginSuccess(LoginEntity loginEntity, String message) {
        if (PatchProxy.proxy(new Object[]{loginEntity, message}, this, changeQuickRedirect, false, 216,
                new Class[]{LoginEntity.class, String.class}, void.class).isSupported) {
            return;
        }
        // Success is reported as type 1 with code 200 before either branch runs, and the
        // LiveDataBus success event is posted for both branches.
        reportPhoneLoginResult("requestPhoneLoginV2Result", 1, message, 200);
        LiveDataBus.get().with(UserFlowEvents.LoginSucEvent.loginSuc, Boolean.class)
                .setValue(true);
        // More than one account skips the base handling entirely, so no follow-up flow, base
        // success event or callback runs here. A null list or a one-entry list takes the else
        // branch.
        if (loginEntity.getAccountList() != null && loginEntity.getAccountList().size() > 1) {
            // 多账号时交给回调处理
            loginCallback.onResult(loginEntity, message);
        } else {
            // 单账号情况，走默认处理
            super.onLoginSuccess(loginEntity, message);
            CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(EventStreamEnum.Login.phoneSingleSuc.name()));
        }
    }

    public void reportPhoneLoginResult(String eventName, int type, String message, int code) {
        if (PatchProxy.proxy(new Object[]{eventName, Integer.valueOf(type), message, Integer.valueOf(code)}, this, changeQuickRedirect,
                false, 218, new Class[]{String.class, int.class, String.class, int.class}, void.class).isSupported) {
            return;
        }
        HashMap<String, Object> variable = ReportUtils.getPropertiesMap(message, code);
        // This class uses type 1 for success and 0 for failure, stored under ReportConstants.TYPE
        // alongside the message and code properties.
        variable.put(ReportConstants.TYPE, type);
        Q1Logger.report(eventName, variable, getLogTag());
    }

    @Override
    public void onFailure(int errorCode, String msg) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(errorCode), msg}, this, changeQuickRedirect, false, 217,
                new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        // The base failure sequence, including the dispatch of the failed login result, runs
        // before the phone event, the toast and the verify step.
        super.onFailure(errorCode, msg);
        reportPhoneLoginResult("requestPhoneLoginV2Result", 0, msg, errorCode);
        Q1ToastUtils.showServerTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
        // Receives the username given to the constructor and the failing errorCode.
        CacheFactory.obtainUseCase(LoginUseCase.class).showSlidingVerify(username,
                1,
                errorCode);
    }

    @Override
    public void onSuccess(LoginEntity value, String message) {
        if (PatchProxy.proxy(new Object[]{value, message}, this, changeQuickRedirect, false, 219,
                new Class[]{Object.class, String.class}, void.class).isSupported) {
            return;
        }
        onLoginSuccess(value, message);
    }
}
