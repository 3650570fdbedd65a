/*
 * Serves the privacy-agreed login model's phone login by wrapping the caller's callback in a
 * BaseLoginCallback and sending the request through the shared UserApi instance.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.AgreePrivacyLoginContract;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.listener.BaseLoginCallback;

public class PhoneLoginImpl implements AgreePrivacyLoginContract.AgreePrivacyLoginModel {
    /**
     * Phone-login model: the account is AES-encrypted and the password is sent as given. The
     * callback goes through unwrapped.
     */
    @Override
    public void requestPhoneLogin(String account,String password,InnerCallback<LoginEntity> callback) {
        // The builder keeps the plain account as the username, with an empty platform and login
        // type 1, while only the request gets the encrypted account.
        BaseLoginCallback loginCallback = new BaseLoginCallback.Builder()
                .setUsername(account)
                .setPlatform("")
                .setLoginType(1)
                .setCallback(callback)
                .build();
        UserApi.getInstance().phoneLogin(AESHelper.encrypt(account),password,false,
                4,loginCallback);
    }
}
