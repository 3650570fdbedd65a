package com.q1.sdk.user.contract;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;
import com.q1.sdk.user.entity.RetrieveAccountEntity;

import java.util.List;

/**
 * 找回账号列表 Contract
 */
public interface RetrieveListContract {

    /**
     * The list comes back through the callback, typed as List<RetrieveAccountEntity>.
     */
    interface RetrieveListModel extends IBaseModel {

        /**
         * 请求找回账号列表
         */
        void requestRetrieveList(String account, InnerCallback<List<RetrieveAccountEntity>> callback);
    }

    /**
     * showRetrieveList takes a raw List, so element type is not checked at compile time.
     * queryAccountsByIdCard takes the ID number and showRetrieveError the message, as strings.
     */
    interface RetrieveListPresenter<K> extends IBasePresenter<K> {

        /**
         * 展示列表
         */
        void showRetrieveList(List retrieveList);

        /**
         * 按身份证号查询账号
         */
        void queryAccountsByIdCard(String idNumber);

        /**
         * 展示错误
         */
        void showRetrieveError(String message);
    }
}
