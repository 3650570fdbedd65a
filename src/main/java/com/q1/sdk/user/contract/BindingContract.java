/*
 * Declares the binding flow. The presenter loads binding data for a phone, submits a BindingEntity
 * state with a verify code, and receives a result code and message. The model fetches a
 * BindingEntity through InnerCallback.
 */
package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.BindingEntity;

/**
 * 绑定流程 Contract
 */
public interface BindingContract {

    /**
     * requestBinding delivers its BindingEntity through the callback rather than returning it.
     */
    interface BindingModel extends IBaseModel {

        /**
         * 请求绑定信息
         */
        void requestBinding(String phone, InnerCallback<BindingEntity> callback);
    }

    interface BindingPresenter<K> extends IBasePresenter<K> {

        /**
         * 加载绑定信息
         */
        void loadBinding(String phone);

        /**
         * 提交绑定
         */
        void submitBinding(BindingEntity uiState, String phone, String verifyCode);

        /**
         * 绑定结果回调
         */
        void onBindingResult(int resultCode, String message);
    }
}
