/*
 * Declares the model and presenter roles for paying an order. Each model call works asynchronously
 * and answers through an InnerCallback or DefaultResponseCallback. The presenter methods take no
 * callback and return nothing, so any result leaves them by some route other than a return value.
 */
package com.q1.sdk.pay.contract;

import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.entity.AliPayTipsEntity;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.entity.OrderEntity;
import com.q1.sdk.pay.ui.model.PayTypes.DeductionType;

import java.util.List;

/**
 * Order flow contract; an order can be created plainly, with balance, or with a coupon.
 */
public interface OrderContract {

    interface OrderModel extends IBaseModel {

        /**
         * The model form takes the same amount plus a callback that receives the BalanceResponse.
         */
        void loadBalance(int amount, InnerCallback<BalanceResponse> callback);

        void createOrder(String payType, PayParams params, DefaultResponseCallback<OrderEntity> callback);

        /**
         * Passes the rebate as a String, the same type BalanceResponse.getRebate returns.
         */
        void createOrderWithBalance(String payType, PayParams params, String rebate, DefaultResponseCallback<OrderEntity> responseCallback);

        void queryOrderStatus(String appId, String orderNo, InnerCallback<Integer> callback);

        void loadCoupons(String userId, final PayParams params, InnerCallback<List<CouponListEntity>> callback);

        /**
         * Takes the chosen CouponListEntity whole rather than only its id.
         */
        void createOrderWithCoupon(String payType, PayParams params, CouponListEntity listEntity, DefaultResponseCallback<OrderEntity> callback);

        /**
         * This callback wraps AliPayTipsEntity in a Response, unlike the order calls, whose
         * callbacks take the entity directly.
         */
        void fetchAliPayTips(String token, String userId, String amount, DefaultResponseCallback<Response<AliPayTipsEntity>> callback);

    }


    interface OrderPresenter<K> extends IBasePresenter<K> {

        /**
         * Takes the order amount in cents.
         */
        void loadBalance(int amount);

        void loadCoupons(String userId, PayParams params);

        /**
         * value is typed Object, so the interface fixes no type for it alongside the
         * DeductionType.
         */
        void startPayment(String userId, DeductionType deductionType, PayParams params, Object value);

        void checkAliPayTips(String token, String userId, String amount);
    }

}
