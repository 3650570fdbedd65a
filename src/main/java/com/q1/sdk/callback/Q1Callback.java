/*
 * Declares every result the SDK reports back to the game, from init, login and payment to binding,
 * uploads and sharing, plus the generic onResult code/data pair. An implementation must define all
 * fifteen methods; DefaultCallback supplies empty ones.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.ThirdShareResult;
import com.q1.sdk.entity.UploadEntity;

/**
 * The game's main callback: every result the SDK hands back to the game goes through it.
 */
public interface Q1Callback {

    void onInit(int code, String message);

    void onLoginCallback(LoginResult result);

    void onAuthCallback(AuthResult result);

    void onPaymentCallback(PaymentResult result);

    void onSwitchAccountCallback();

    void onResult(int code, String data);

    /**
     * Two overloads: one without a success flag and one with it.
     */
    void onGetConfigCallback();

    void onGetConfigCallback(boolean result);

    void onUpdateTokenCallback(String token, int code);

    void onBindingCallback(BindingResult result);

    void onAgreePriCallback(boolean result);

    void onChangeEnvironment();

    void onChangPasswordLoginCallback(LoginResult result);

    void onUpLoadImageResult(int code, String msg, UploadEntity.ResultEntity resultEntity);

    void onShareCallback(ThirdShareResult shareResult);
}
