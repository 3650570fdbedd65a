package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 修改信息 Contract
 */
public interface ModifyContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ModifyModel extends IBaseModel {}

    /**
     * modifyField takes the field name and its new value, both as strings.
     */
    interface ModifyPresenter<K> extends IBasePresenter<K> {

        /**
         * 修改字段
         */
        void modifyField(String field, String value);
    }
}
