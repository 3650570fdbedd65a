package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 切换流程 Contract
 */
public interface ChangeContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ChangeModel extends IBaseModel {}

    /**
     * changeFieldWithValue adds a value to the field name that changeField takes alone.
     */
    interface ChangePresenter<K> extends IBasePresenter<K> {

        /**
         * 切换字段
         */
        void changeField(String field);

        /**
         * 切换字段(带值)
         */
        void changeFieldWithValue(String field, String value);
    }
}
