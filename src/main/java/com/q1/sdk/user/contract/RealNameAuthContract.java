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
     * verifyRealName takes the name and the ID number, both as strings.
     */
    interface RealNameAuthPresenter<K> extends IBasePresenter<K> {

        /**
         * 提交实名认证
         */
        void verifyRealName(String name, String idNumber);
    }
}
