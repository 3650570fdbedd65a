/*
 * Looks up the accounts tied to an ID number. queryAccountsByIdCard checks the number and the
 * network, then asks the model built by initModel for the list. The list goes to showRetrieveList,
 * which either posts a "no account" tip or opens the retrieve-account list page with the list
 * inside a JumpBuilder. A failure only posts the server message to the tip event on LiveDataBus.
 * The cast of mModel in queryAccountsByIdCard depends on initModel having supplied a
 * RetrieveListModel.
 */
package com.q1.sdk.user.presenter;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.RetrieveListContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.impl.RetrieveAccountImpl;
import com.q1.sdk.user.ui.retrieveaccount.RetrieveFromSource;
import com.q1.sdk.user.usecase.RealNameVerifyUseCase;

import java.util.List;

public class AccountQueryPresenter extends BasePresenter
        implements RetrieveListContract.RetrieveListPresenter {
    /**
     * Returned by initModel, so this RetrieveAccountImpl becomes the mModel that
     * queryAccountsByIdCard casts and calls.
     */
    public RetrieveListContract.RetrieveListModel createModel() {
        return new RetrieveAccountImpl();
    }

    @Override
    public void queryAccountsByIdCard(String idNumber) {
        // If either check fails, the call ends here: no request is sent and nothing is posted by
        // this presenter.
        if (!CacheFactory.obtainUseCase(RealNameVerifyUseCase.class).checkIdNumber(idNumber)) {
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        ((RetrieveListContract.RetrieveListModel) mModel).requestRetrieveList(idNumber, new InnerCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                // The unchecked cast expects the model to deliver a List of RetrieveAccountEntity;
                // a value that is not a List throws ClassCastException inside the callback.
                handleListSuccess((List<RetrieveAccountEntity>) data, msg);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure message goes through showRetrieveError, which only posts it to
                // the tip text.
                showRetrieveError(msg);
            }
        });
    }

    private void handleListSuccess(List<RetrieveAccountEntity> data, String msg) {
        showRetrieveList(data);
    }

    @Override
    public void showRetrieveList(List accountList) {
        // Only a non-null empty list counts as "no account": size 0 posts q1_query_not_account and
        // returns, while a null list fails the first test and still opens the list page.
        if (accountList != null && accountList.size() == 0) {
            LiveDataBus.get().with(UserFlowEvents.TipUpdateEvent.updateTipTv, String.class)
                    .setValue(ResUtils.getString(R.string.q1_query_not_account));
            return;
        }
        //显示检索到的账号列表UI
        JumpBuilder builder = new JumpBuilder();
        builder.setAccountList(accountList);
        // The source tag RETRIEVE_FROM_LOCAL_HTTP marks that this list came from the ID-number
        // query, as opposed to the captcha path, which uses RETRIEVE_FROM_CAPTCHA.
        UIManager.getInstance().show(UserPages.RETRIEVE_ACCOUNT_LIST, RetrieveFromSource.RETRIEVE_FROM_LOCAL_HTTP, builder);
    }

    @Override
    public void showRetrieveError(String msg) {
        LiveDataBus.get().with(UserFlowEvents.TipUpdateEvent.updateTipTv, String.class)
                .setValue(msg);
    }

    @Override
    public void getConfigData(Object data) {

    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
