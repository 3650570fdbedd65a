package com.q1.sdk.user.contract;

import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * 权限管理 Contract
 */
public interface PermissionContract {

    /**
     * Declares nothing beyond IBaseModel.
     */
    interface PermissionModel extends IBaseModel {}

    /**
     * One boolean setter per permission: camera, location, storage and phone.
     */
    interface PermissionPresenter<K> extends IBasePresenter<K> {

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
