package com.q1.sdk.pay.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * Binds the code-pay model and presenter; the presenter builds the QR code URL and queries the
 * order's pay status.
 */
public interface CodePayContract {

    interface CodePayModel extends IBaseModel {
        /**
         * The status comes back only through the callback, as an Integer.
         */
        void queryOrderStatus(String appId, String orderNo, InnerCallback<Integer> callback);
    }


    interface CodePayPresenter<K> extends IBasePresenter<K> {

        String createQrCodeUrl(String url);

        void queryPayResult(String orderId);

        void refreshPayStatus(String orderId);
    }

}
