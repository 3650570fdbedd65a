/*
 * Routes Q1Callback events either to the plugin's default callback or to CallbackManager. Six
 * events take the plugin path when isChannelSDK is true and CallbackManager otherwise: result,
 * login, switch account, auth, payment and change-password login. Every other event always goes to
 * CallbackManager. The channel check runs once and is cached in sdkType, and the router itself is
 * a lazily created shared instance.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.ThirdShareResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.plugin.utils.SDKLogUtils;

/**
 * 将回调转发给渠道SDK的默认回调或CallbackManager
 */
public class Q1InnerDefaultCallback implements Q1Callback {

    private static Q1InnerDefaultCallback sInstance;
    /**
     * Null until the first isChannelSDK call, then fixed at 1 for a channel build or 0 otherwise.
     */
    private Integer sdkType = null;

    /**
     * The instance is created inside a lock guarded by a second null check, so racing first
     * callers do not each build one.
     */
    public static Q1InnerDefaultCallback getInstance() {
        if (sInstance == null) {
            synchronized (Q1InnerDefaultCallback.class) {
                if (sInstance == null) {
                    sInstance = new Q1InnerDefaultCallback();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void onGetConfigCallback() {
        // Config, init, token, environment, share, binding, upload and privacy events skip the
        // channel check and always reach CallbackManager.
        CallbackManager.getInstance().onGetConfigCallback();
    }

    @Override
    public void onGetConfigCallback(boolean isSuccess) {
        CallbackManager.getInstance().onGetConfigCallback(isSuccess);
    }


    @Override
    public void onInit(int code, String msg) {
        CallbackManager.getInstance().onInit(code, msg);
    }

    @Override
    public void onResult(int code, String msg) {
        // In a channel build, onResult is handled by the plugin's default callback and
        // CallbackManager does not receive it.
        if (isChannelSDK()) {
            SDKLogUtils.w("onResult(),isChannelSDK callback");
            PluginManager.sharedInstance().getDefaultCallback().onResult(code, msg);
        } else {
            CallbackManager.getInstance().onResult(code, msg);
        }
    }

    @Override
    public void onUpdateTokenCallback(String token, int code) {
        CallbackManager.getInstance().onUpdateTokenCallback(token, code);
    }

    @Override
    public void onChangeEnvironment() {
        CallbackManager.getInstance().onChangeEnvironment();
    }

    @Override
    public void onLoginCallback(LoginResult result) {
        SDKLogUtils.i("Q1DefaultCallback onLoginCallback() result = " + result);
        if (isChannelSDK()) {
            SDKLogUtils.w("onPaymentCallback(),isChannelSDK callback");
            PluginManager.sharedInstance().getDefaultCallback().onLoginCallback(result);
        } else {
            CallbackManager.getInstance().onLoginCallback(result);
        }
    }

    @Override
    public void onSwitchAccountCallback() {
        if (isChannelSDK()) {
            SDKLogUtils.w("onSwitchAccountCallback(),isChannelSDK callback");
            PluginManager.sharedInstance().getDefaultCallback().onSwitchAccountCallback();
        } else {
            CallbackManager.getInstance().onSwitchAccountCallback();
        }
    }

    @Override
    public void onAuthCallback(AuthResult result) {
        if (isChannelSDK()) {
            SDKLogUtils.w("onAuthCallback(),isChannelSDK callback");
            PluginManager.sharedInstance().getDefaultCallback().onAuthCallback(result);
        } else {
            CallbackManager.getInstance().onAuthCallback(result);
        }
    }

    @Override
    public void onPaymentCallback(PaymentResult result) {
        if (isChannelSDK()) {
            SDKLogUtils.w("onPaymentCallback(),isChannelSDK callback");
            PluginManager.sharedInstance().getDefaultCallback().onPaymentCallback(result);
        } else {
            CallbackManager.getInstance().onPaymentCallback(result);
        }

    }

    @Override
    public void onShareCallback(ThirdShareResult result) {
        CallbackManager.getInstance().onShareCallback(result);
    }

    @Override
    public void onBindingCallback(BindingResult result) {
        CallbackManager.getInstance().onBindingCallback(result);
    }

    @Override
    public void onUpLoadImageResult(int status, String msg, UploadEntity.ResultEntity uploadEntity) {
        CallbackManager.getInstance().onUpLoadImageResult(status, msg, uploadEntity);
    }

    @Override
    public void onAgreePriCallback(boolean agreepri) {
        CallbackManager.getInstance().onAgreePriCallback(agreepri);
    }

    @Override
    public void onChangPasswordLoginCallback(LoginResult user) {
        if (isChannelSDK()) {
            SDKLogUtils.w("onChangPasswordLoginCallback(),isChannelSDK callback");
            PluginManager.sharedInstance().getDefaultCallback().onChangPasswordLoginCallback(user);
        } else {
            CallbackManager.getInstance().onChangPasswordLoginCallback(user);
        }
    }

    /**
     * 以渠道类ChannelUser是否存在判断是否为渠道SDK，结果缓存在sdkType中
     */
    public boolean isChannelSDK() {
        if (sdkType == null) {
            // Only the class's presence matters: a load failure caches 0. Class.forName also
            // initializes the class on success.
            try {
                Class.forName("com.q1.sdk.channel.ChannelUser");
                sdkType = 1;
            } catch (ClassNotFoundException e) {
                sdkType = 0;
            }
        }
        // Only a cached 1 yields true.
        return sdkType == 1 ? true : false;

    }
}
