package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 实名认证弹窗 Contract
 */
public interface RealNameAuthContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface RealNameAuthModel extends IBaseModel {}

    /**
     * modifyField takes the field name and its new value, both as strings.
     */
    interface RealNameAuthPresenter<K> extends IBasePresenter<K> {

        /**
         * 修改字段
         */
        void modifyField(String field, String value);
    }
}
