/*
 * Binding model that passes the account unchanged to UserApi.checkBinding, and the caller's
 * callback receives the BindingEntity result directly.
 */
package com.q1.sdk.user.impl;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.contract.BindingContract;
import com.q1.sdk.user.entity.BindingEntity;

public class BindingImpl implements BindingContract.BindingModel {

    @Override
    public void requestBinding(String account, InnerCallback<BindingEntity> callback) {
        UserApi.getInstance().checkBinding(account,callback);
    }
}
