package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 实名认证 Contract
 */
public interface RealNameContract {

    /**
     * requestRealNameAuth takes the name and ID number, with no callback and no return value.
     */
    interface RealNameModel extends IBaseModel {

        /**
         * 请求实名认证
         */
        void requestRealNameAuth(String name, String idNumber);
    }

    /**
     * verifyRealName takes the same name and ID number pair as the model call.
     */
    interface RealNamePresenter<K> extends IBasePresenter<K> {

        /**
         * 校验实名信息
         */
        void verifyRealName(String name, String idNumber);
    }
}
