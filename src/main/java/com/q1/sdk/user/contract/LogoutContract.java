package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 登出 Contract
 */
public interface LogoutContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface LogoutModel extends IBaseModel {}

    /**
     * Adds no methods to IBasePresenter.
     */
    interface LogoutPresenter<K> extends IBasePresenter<K> {}
}
