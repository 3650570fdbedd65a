package com.q1.sdk.common.usecase.interf;

import android.content.Intent;

import com.q1.sdk.callback.InnerCallback;

/**
 * Authorisation through a payment app (the user grants the SDK an auth code).
 */
public interface IPayAuth {

    void auth(InnerCallback<String> callback);

    void onActivityResult(int requestCode, int resultCode, Intent data);

    boolean isAppInstalled();
}
