/*
 * Fans out each SDK event to every listener registered through registerCallback, in registration
 * order, and is itself a Q1Callback so callers can hand events to one shared instance. The
 * listener list lives in the lazily created singleton, so every caller of getInstance reaches the
 * same set. Each dispatch method walks the list and forwards the same arguments. A null entry met
 * during a walk logs a warning and ends that dispatch, so later listeners get nothing for that
 * event. isChannelSDK separately checks once whether the channel SDK class can be loaded and
 * caches the answer.
 */
package com.q1.sdk.plugin.callback;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.ThirdShareResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.plugin.utils.SDKLogUtils;

import java.util.ArrayList;

/**
 * 回调管理
 *
 */

public class CallbackManager implements Q1Callback {


    /**
     * volatile makes the instance written inside the synchronized block visible to threads that
     * read it in the unlocked first check.
     */
    private volatile static CallbackManager sInstance;

    /**
     * Double-checked lazy creation: the outer check skips locking once the instance exists, and
     * the inner check stops two threads that both saw null from each creating one.
     */
    public static CallbackManager getInstance() {
        if (sInstance == null) {
            synchronized (CallbackManager.class) {

                if (sInstance == null) {
                    sInstance = new CallbackManager();
                }
            }
        }
        return sInstance;
    }


    //sdk回调
    private ArrayList<Q1Callback> mCallbacks = new ArrayList<>();

    /**
     * Returns the same list the dispatch loops iterate, so entries added through it skip the null
     * and duplicate checks in registerCallback and are reached on the next dispatch.
     */
    public ArrayList<Q1Callback> getCallbacks() {
        return mCallbacks;
    }
    /**
     * Cached result of the channel check: null until isChannelSDK first runs, then 1 when the
     * channel class loaded and 0 when it did not.
     */
    private Integer sdkType = null;


    public CallbackManager() {

    }

    /**
     * The class lookup runs only on the first call, and later calls read the cached sdkType.
     * Example: without the channel class, forName throws, sdkType becomes 0 and every call returns
     * false.
     */
    public boolean isChannelSDK() {
        if (sdkType == null) {

            try {
                // 渠道 SDK 存在时才能加载此类
                Class.forName("com.q1.sdk.channel.ChannelUser");
                sdkType = 1;
            } catch (ClassNotFoundException e) {
                sdkType = 0;
            }
        }
        return sdkType == 1;
    }


    @Override
    public void onInit(int code, String message) {

        // Forwarding stops at the first null entry: with listeners [A, null, B], A is notified and
        // B is not.
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onInit(),callback is null.");
                return;
            }
            callback.onInit(code, message);
        }


    }

    @Override
    public void onLoginCallback(LoginResult result) {
        SDKLogUtils.i("[CallbackManager] onLoginCallback()");
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onLoginCallback(),callback is null.");
                return;
            }
            // This log is written before each listener's call, once per listener, so it does not
            // confirm that delivery finished.
            SDKLogUtils.i("[CallbackManager] onLoginCallback() suc.");
            callback.onLoginCallback(result);
        }


    }

    @Override
    public void onAuthCallback(AuthResult authResult) {

        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onAuthCallback(),callback is null.");
                return;
            }
            callback.onAuthCallback(authResult);
        }
    }

    @Override
    public void onPaymentCallback(PaymentResult result) {

        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onPaymentCallback(),callback is null.");
                return;
            }
            callback.onPaymentCallback(result);
        }


    }

    @Override
    public void onSwitchAccountCallback() {

        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onSwitchAccountCallback(),callback is null.");
                return;
            }
            callback.onSwitchAccountCallback();
        }
    }

    @Override
    public void onResult(int resultCode, String data) {

        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onResult(),callback is null.");
                return;
            }
            callback.onResult(resultCode, data);
        }


    }

    @Override
    public void onGetConfigCallback() {

        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onGetConfigCallback(),callback is null.");
                return;
            }
            callback.onGetConfigCallback();

        }


    }

    @Override
    public void onGetConfigCallback(boolean supportChangePassword) {
        // The no-argument variant first runs over all listeners, so each listener gets
        // onGetConfigCallback() and then, in a second pass, the boolean version. A null entry can
        // end either pass.
        onGetConfigCallback();
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onGetConfigCallback(),callback is null.");
                return;
            }

            callback.onGetConfigCallback(supportChangePassword);
        }
    }

    @Override
    public void onUpdateTokenCallback(String token, int deadline) {
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onUpdateTokenCallback(),callback is null.");
                return;
            }
            callback.onUpdateTokenCallback(token, deadline);
        }


    }

    @Override
    public void onBindingCallback(BindingResult bindingResult) {
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onBindingCallback(),callback is null.");
                return;
            }
            callback.onBindingCallback(bindingResult);
        }
    }

    @Override
    public void onAgreePriCallback(boolean result) {
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onAgreePriCallback(),callback is null.");
                return;
            }
            callback.onAgreePriCallback(result);
        }
    }

    @Override
    public void onChangeEnvironment() {
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onChangeEnvironment(),callback is null.");
                return;
            }
            callback.onChangeEnvironment();

        }
    }

    @Override
    public void onChangPasswordLoginCallback(LoginResult result) {
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onChangPasswordLoginCallback(),callback is null.");
                return;
            }
            callback.onChangPasswordLoginCallback(result);

        }
    }


    @Override
    public void onUpLoadImageResult(int code, String msg, UploadEntity.ResultEntity resultEntity) {
        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onUpLoadImageResult(),callback is null.");
                return;
            }
            callback.onUpLoadImageResult(code, msg, resultEntity);

        }
    }

    @Override
    public void onShareCallback(ThirdShareResult shareResult) {

        for (Q1Callback callback : mCallbacks) {
            if (callback == null) {
                SDKLogUtils.w("onShareCallback(),callback is null.");
                return;
            }
            callback.onShareCallback(shareResult);
        }
    }

    /**
     * 注册sdk回调
     */
    public void registerCallback(Q1Callback callback) {
        // Null is rejected here, so null entries can reach the list only by adding to the list
        // returned from getCallbacks().
        if (callback == null) {
            SDKLogUtils.w("registerCallback fail, callback is null.");
            return;
        }
        //为了避免重复注册
        if (mCallbacks.contains(callback)) {
            SDKLogUtils.w("registerCallback fail, mCallbacks contains callback.");
            return;
        }
        // Appending keeps registration order, which is the order every dispatch method calls
        // listeners in.
        mCallbacks.add(callback);
    }


}
