/*
 * Declares the list-refresh model and a presenter whose only own method, refreshData, takes no
 * input and returns nothing.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 列表刷新 Contract
 */
public interface RefreshContract {

    interface RefreshModel extends IBaseModel {}

    interface RefreshPresenter<K> extends IBasePresenter<K> {

        /**
         * 刷新数据
         */
        void refreshData();
    }
}
