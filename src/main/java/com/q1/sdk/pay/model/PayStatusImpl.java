package com.q1.sdk.pay.model;

import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.pay.contract.FreeContract;
import com.q1.sdk.pay.request.PayApi;

public class PayStatusImpl implements FreeContract.FreeModel{

    @Override
    public void queryOrderStatus(String appId, String orderNo, final InnerCallback<Integer> innerCallback) {
        // The order status for this app and order is queried. On success the Integer result goes
        // to the callback with an empty message. On failure the code and the throwable's message
        // go to the callback. A null callback is skipped.
        PayApi.getInstance().queryOrderStatus(appId, orderNo, new DefaultResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                reportRequestInfo(response, "");
                if (innerCallback != null) {
                    innerCallback.onSuccess(response, "");
                }
            }
            @Override
            public void onFailure(int code, Throwable throwable) {
                if (innerCallback != null) {
                    innerCallback.onFailure(code, throwable.getMessage());
                }
            }
        });
    }
}
