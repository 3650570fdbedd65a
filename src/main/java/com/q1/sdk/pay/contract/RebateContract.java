package com.q1.sdk.pay.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * Pairs the rebate model and presenter; neither adds members to its base interface.
 */
public interface RebateContract {

    interface RebateModel extends IBaseModel {
    }

    interface RebatePresenter<K> extends IBasePresenter<K> {

    }

}
