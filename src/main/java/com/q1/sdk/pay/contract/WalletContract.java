package com.q1.sdk.pay.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * Declares a model and a presenter interface that add no methods to IBaseModel and IBasePresenter.
 */
public interface WalletContract {

    interface WalletModel extends IBaseModel {

    }

    interface WalletPresenter<K> extends IBasePresenter<K>{
        
    }
}
