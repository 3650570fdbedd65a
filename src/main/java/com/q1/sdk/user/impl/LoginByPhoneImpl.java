/*
 * Phone captcha login model that wraps the caller's callback in a BaseLoginCallback, which saves
 * the user record, and then calls UserApi.phoneLogin.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.PhoneCaptchaLoginContract;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.user.listener.BaseLoginCallback;

public class LoginByPhoneImpl implements PhoneCaptchaLoginContract.PhoneCaptchaLoginModel{

    /**
     * Serves the phone captcha login contract through phoneLogin. account is encrypted, password is sent
     * as given.
     */
    @Override
    public void requestPhoneLogin(String account, String password, InnerCallback<LoginEntity> callback) {
        // The saved record gets the unencrypted account as its username and login type 1, and
        // results go on to the caller's callback.
        BaseLoginCallback loginCallback = BaseLoginCallback.saveUserRecord()
                .setUsername(account)
                .setLoginType(1)
                .setCallback(callback).build();
        // The false flag and the value 4 are fixed for every phone login made through this model.
        UserApi.getInstance().phoneLogin(AESHelper.encrypt(account),password,false,
                4,loginCallback);
    }
}
