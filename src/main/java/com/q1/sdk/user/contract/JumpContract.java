package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.JumpBuilder;

/**
 * 页面跳转 Contract
 */
public interface JumpContract {

    /**
     * requestJump bundles account, password, code, codeType, requestCode and url. Its outcome
     * comes back as a String through innerCallback.
     */
    interface JumpModel extends IBaseModel {

        /**
         * 请求跳转
         */
        void requestJump(String account, String password, String code, String codeType,
                         int requestCode, String url, InnerCallback<String> innerCallback);
    }

    /**
     * jumpWithCode puts requestCode first and the JumpBuilder last. jumpToPage puts the
     * JumpBuilder first.
     */
    interface JumpPresenter<K> extends IBasePresenter<K> {

        /**
         * 跳转页面
         */
        void jumpToPage(JumpBuilder jumpBuilder, String url);

        /**
         * 跳转带验证码
         */
        void jumpWithCode(int requestCode, String verifyCode, JumpBuilder jumpBuilder);

        /**
         * 跳转到URL
         */
        void jumpToUrl(String url, String phone);
    }
}
