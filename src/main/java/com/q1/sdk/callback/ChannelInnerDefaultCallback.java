/*
 * Forwards each Q1Callback event to the CallbackManager singleton, passing the arguments through
 * as received, so channel-side code can report its init, login, payment, share, binding and other
 * results to one place. The privacy-agreement, login and payment events are also logged through
 * SDKLogUtils before they are forwarded. The class keeps no state of its own, and every method
 * looks up CallbackManager.getInstance() again when it is called.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.ThirdShareResult;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.plugin.callback.CallbackManager;
import com.q1.sdk.plugin.utils.SDKLogUtils;

/**
 * 渠道内部默认回调，全部转发给 CallbackManager
 */
public class ChannelInnerDefaultCallback implements Q1Callback {
    @Override
    public void onInit(int resultCode, String resultMessage) {
        CallbackManager.getInstance().onInit(resultCode, resultMessage);
    }

    @Override
    public void onResult(int resultCode, String resultMessage) {
        CallbackManager.getInstance().onResult(resultCode, resultMessage);
    }

    @Override
    public void onAgreePriCallback(boolean result) {
        // The log is written before forwarding, so the agreement flag is recorded even if the
        // manager's handler fails.
        SDKLogUtils.i("InnerDefaultCallback onAgreePriCallback(), isAgree = " + result);
        CallbackManager.getInstance().onAgreePriCallback(result);
    }

    @Override
    public void onGetConfigCallback() {
        CallbackManager.getInstance().onGetConfigCallback();
    }

    /**
     * This overload carries a success flag. The no-argument overload above forwards only the fact
     * that the config callback fired.
     */
    @Override
    public void onGetConfigCallback(boolean result) {
        CallbackManager.getInstance().onGetConfigCallback(result);
    }

    @Override
    public void onAuthCallback(AuthResult authResult) {
        CallbackManager.getInstance().onAuthCallback(authResult);
    }


    @Override
    public void onLoginCallback(LoginResult loginResult) {
        // String concatenation logs the result through its toString(), and a null result is logged
        // as "null" before it is forwarded.
        SDKLogUtils.i("InnerDefaultCallback onLoginCallback(), result = " + loginResult);
        CallbackManager.getInstance().onLoginCallback(loginResult);
    }

    @Override
    public void onUpdateTokenCallback(String accessToken, int errorCode) {
        // The token and the error code are passed through together. Any check of errorCode is left
        // to CallbackManager.
        CallbackManager.getInstance().onUpdateTokenCallback(accessToken, errorCode);
    }

    @Override
    public void onSwitchAccountCallback() {
        CallbackManager.getInstance().onSwitchAccountCallback();
    }

    @Override
    public void onChangPasswordLoginCallback(LoginResult loginResult) {
        CallbackManager.getInstance().onChangPasswordLoginCallback(loginResult);
    }

    @Override
    public void onPaymentCallback(PaymentResult paymentResult) {
        // As with login, the payment result is logged before it is handed on.
        SDKLogUtils.i("InnerDefaultCallback onPaymentCallback(), paymentResult = " + paymentResult);
        CallbackManager.getInstance().onPaymentCallback(paymentResult);
    }

    @Override
    public void onChangeEnvironment() {
        CallbackManager.getInstance().onChangeEnvironment();
    }

    @Override
    public void onUpLoadImageResult(int errorCode, String errorMsg, UploadEntity.ResultEntity resultEntity) {
        // The nested UploadEntity.ResultEntity is forwarded as is, next to the error code and
        // message.
        CallbackManager.getInstance().onUpLoadImageResult(errorCode, errorMsg,resultEntity);
    }

    @Override
    public void onShareCallback(ThirdShareResult thirdShareResult) {
        CallbackManager.getInstance().onShareCallback(thirdShareResult);
    }

    @Override
    public void onBindingCallback(BindingResult result) {
        CallbackManager.getInstance().onBindingCallback(result);
    }
}
