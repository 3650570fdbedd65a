package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 第三方登录 Contract
 */
public interface ThirdLoginContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface ThirdLoginModel extends IBaseModel {}

    /**
     * One boolean setter per permission: camera, location, storage and phone.
     */
    interface ThirdLoginPresenter<K> extends IBasePresenter<K> {

        /**
         * 设置相机权限状态
         */
        void setCameraEnabled(boolean enabled);

        /**
         * 设置位置权限状态
         */
        void setLocationEnabled(boolean enabled);

        /**
         * 设置存储权限状态
         */
        void setStorageEnabled(boolean enabled);

        /**
         * 设置电话权限状态
         */
        void setPhoneEnabled(boolean enabled);
    }
}
