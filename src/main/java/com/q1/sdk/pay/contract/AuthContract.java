package com.q1.sdk.pay.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * Binds the auth model and presenter; the presenter reports success and failure text through
 * separate methods.
 */
public interface AuthContract {

    interface AuthModel extends IBaseModel {
        /**
         * The amount comes back only through the callback, as an Integer.
         */
        void queryAmount(String userId, String token, InnerCallback<Integer> callback);
    }


    interface AuthPresenter<K> extends IBasePresenter<K> {

        String buildSignature(String id);

        void showMessage(String msg);

        void showError(String msg);
    }

}
