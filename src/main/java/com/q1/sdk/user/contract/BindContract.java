package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 绑定信息 Contract
 */
public interface BindContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface BindModel extends IBaseModel {}

    /**
     * bindValue takes type as a String, while bindWithType takes it as an int.
     */
    interface BindPresenter<K> extends IBasePresenter<K> {

        /**
         * 绑定值
         */
        void bindValue(String value, String type);

        /**
         * 绑定值(带类型)
         */
        void bindWithType(String value, int type);
    }
}
