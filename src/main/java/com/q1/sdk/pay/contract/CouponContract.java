package com.q1.sdk.pay.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * Pairs the coupon model and presenter; neither adds members to its base interface.
 */
public interface CouponContract {

    interface CouponModel extends IBaseModel {
    }

    interface CouponPresenter<K> extends IBasePresenter<K> {

    }

}
