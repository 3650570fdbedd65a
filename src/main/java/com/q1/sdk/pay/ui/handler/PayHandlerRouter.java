/*
 * Chooses one PayHandler when constructed and forwards every handlePay call to it.
 */
package com.q1.sdk.pay.ui.handler;

import com.q1.sdk.entity.PayParams;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class PayHandlerRouter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private PayHandler handler;

    public PayHandlerRouter(){
        // Decided once per router: ConfirmPayHandler when Q1MetaUtils.isBanShu() is true,
        // CouponPayHandler otherwise; a later change in that flag needs a new router.
        if(Q1MetaUtils.isBanShu()){
            handler = new ConfirmPayHandler();
        } else{
            handler = new CouponPayHandler();
        }
    }

    public void handlePay(PayParams params){
        if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 346, new Class[]{PayParams.class}, void.class).isSupported) {
            return;
        }
        // No null check is needed here, since the constructor assigns one of the two handlers on
        // every path.
        handler.handlePay(params);
    }

}
