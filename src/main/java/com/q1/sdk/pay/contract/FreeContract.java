/*
 * Declares the model and presenter roles for a free-order flow, both extending the shared base
 * interfaces. The model reports an order's status as an Integer through an InnerCallback; the
 * presenter adds result dispatch and building a string parameter map.
 */
package com.q1.sdk.pay.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.pay.entity.FreeBo;

import java.util.Map;

/**
 * Free-order contract; the presenter's status query takes the same arguments as the model query.
 */
public interface FreeContract {

    interface FreeModel extends IBaseModel {

        void queryOrderStatus(String appId, String orderNo, InnerCallback<Integer> callback);

    }


    interface FreePresenter<K> extends IBasePresenter<K> {

        /**
         * Takes a FreeBo together with separate local and server codes and a message, the same
         * three values a FreeBo itself can carry.
         */
        void dispatchPayResult(FreeBo freeBo, int localCode, int code, String message);

        Map<String, String> buildParams();

        void queryOrderStatus(String appId, String orderNo, InnerCallback<Integer> callback);
    }

}
