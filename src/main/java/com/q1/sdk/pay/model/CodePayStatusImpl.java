package com.q1.sdk.pay.model;

import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.pay.contract.CodePayContract;
import com.q1.sdk.pay.request.PayApi;

public class CodePayStatusImpl implements CodePayContract.CodePayModel{

    @Override
    public void queryOrderStatus(String appId, String orderNo, final InnerCallback<Integer> innerCallback) {

        // The order status for this app and order is queried. On success the Integer result is
        // passed on with an empty message. On failure the code and the throwable's message are
        // passed on. The callback may be null.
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
