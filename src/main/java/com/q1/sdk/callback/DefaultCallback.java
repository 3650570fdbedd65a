/*
 * Implements every Q1Callback method as an empty body, so a game can extend this class and
 * override only the results it handles. Results it does not override are silently dropped.
 */
package com.q1.sdk.callback;

import com.q1.sdk.entity.AuthResult;
import com.q1.sdk.entity.BindingResult;
import com.q1.sdk.entity.LoginResult;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.entity.ThirdShareResult;
import com.q1.sdk.entity.UploadEntity;

/**
 * Q1Callback with every method empty: the game overrides only the results it wants.
 */
public class DefaultCallback implements Q1Callback {

    @Override
    public void onInit(int code, String message) {
    }

    @Override
    public void onLoginCallback(LoginResult result) {
    }

    @Override
    public void onAuthCallback(AuthResult result) {
    }

    @Override
    public void onPaymentCallback(PaymentResult result) {
    }

    @Override
    public void onSwitchAccountCallback() {
    }

    @Override
    public void onResult(int code, String data) {
    }

    @Override
    public void onGetConfigCallback() {
    }

    /**
     * The two onGetConfigCallback overloads are separate methods, so overriding one leaves the
     * other empty.
     */
    @Override
    public void onGetConfigCallback(boolean result) {
    }

    @Override
    public void onUpdateTokenCallback(String token, int code) {
    }

    @Override
    public void onBindingCallback(BindingResult result) {
    }

    @Override
    public void onAgreePriCallback(boolean result) {
    }

    @Override
    public void onChangeEnvironment() {
    }

    @Override
    public void onChangPasswordLoginCallback(LoginResult result) {
    }

    @Override
    public void onUpLoadImageResult(int code, String msg, UploadEntity.ResultEntity resultEntity) {
    }

    /**
     * Any method added to Q1Callback needs an empty body here too, or this class no longer
     * compiles.
     */
    @Override
    public void onShareCallback(ThirdShareResult shareResult) {
    }
}
