package com.q1.sdk.pay.ui.handler;

import com.q1.sdk.entity.PayParams;
import com.q1.sdk.utils.Q1MetaUtils;

import patch.ChangeToken;
import patch.PatchDispatcher;

public class PayHandlerRouter {

    public static ChangeToken changeToken;
    private PayHandler handler;

    /**
     * The handler is picked once here, so a later change in Q1MetaUtils.isBanShu() does not affect
     * an existing router.
     */
    public PayHandlerRouter(){
        if(Q1MetaUtils.isBanShu()){
            handler = new ConfirmPayHandler();
        } else{
            handler = new CouponPayHandler();
        }
    }

    public void handlePay(PayParams params){
        if (PatchDispatcher.dispatch(new Object[]{params}, this, changeToken, false, 346, new Class[]{PayParams.class}, void.class).handled) {
            return;
        }
        handler.handlePay(params);
    }

}
