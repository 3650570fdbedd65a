/*
 * Looks up an account's binding state and routes to a result page. loadBinding validates the user
 * name and the network first, then asks the BindingModel in mModel; on success it reports a submit
 * success and calls submitBinding, which opens the mobile result page when the entity has a bound
 * mobile and the general bind result page otherwise. On failure, onBindingResult reports the
 * error, updates the tip text and shows a toast. loadBinding casts mModel to BindingModel, which
 * matches what createModel returns.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.BindingContract;
import com.q1.sdk.user.entity.BindingEntity;
import com.q1.sdk.user.event.UserFlowEvents.TipViewEvent;
import com.q1.sdk.user.impl.BindingImpl;
import com.q1.sdk.user.usecase.AccountLoginUseCase;

public class BindPresenter extends BasePresenter implements BindingContract.BindingPresenter {

    public BindingContract.BindingModel createModel() {
        return new BindingImpl();
    }

    public void onDataLoaded(Integer value) {

    }

    /**
     * The message and error code become the report properties in that order; the same message also
     * replaces the tip text through TipViewEvent.updateTipTv and is shown as a toast.
     */
    @Override
    public void onBindingResult(int errorCode, String msg) {
        Q1Logger.report(ReportConstants.REQUEST_BIND_SUBMIT_FAILED,
                ReportUtils.getPropertiesMap(msg, errorCode),
                getTag()
        );
        LiveDataBus.get().with(TipViewEvent.updateTipTv, String.class).setValue(msg);
        showServerFailToast(msg);
    }

    @Override
    public void submitBinding(BindingEntity entity, String token, String account) {
        // The success report is built from the token argument with 0 as the second value; when
        // called from loadBinding, that token is the server message.
        Q1Logger.report(ReportConstants.REQUEST_BIND_SUBMIT_SUC,
                ReportUtils.getPropertiesMap(token, 0),
                getTag()
        );
        // entity must not be null, since this check dereferences it.
        if (entity.isBindMobile()) {
            /**
             * 仅绑定手机会跳转绑定手机结果页
             */
            UIManager.getInstance().show(UserPages.BIND_MOBILE_RESULT, entity.getMobile(), account);
        } else {
            // Only the account goes to the general result page, while the mobile branch also
            // passes the bound mobile.
            UIManager.getInstance().show(UserPages.BIND_RESULT, account);
        }
    }

    @Override
    public void loadBinding(final String account) {
        AccountLoginUseCase accountLoginUseCase = CacheFactory.obtainUseCase(AccountLoginUseCase.class);
        // The checks short-circuit: an invalid user name skips the network check, and either
        // failure returns with no request and no callback.
        if (!accountLoginUseCase.validateUserName(account, ToastCode.CodeModule.LOGIN)
                || !NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.LOGIN, ToastCode.CodeFrom.BC)) {
            return;
        }
        ((BindingContract.BindingModel) mModel).requestBinding(account,
                new InnerCallback<BindingEntity>() {
                    @Override
                    public void onSuccess(BindingEntity data, String msg) {
                        handleEntity(data, msg);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        onBindingResult(errorCode, msg);
                    }

                    private void handleEntity(BindingEntity data, String msg) {
                        // The server message is passed on as submitBinding's token argument, and
                        // the account comes from loadBinding through the closure.
                        submitBinding(data, msg, account);
                    }
                });
    }

    @Override
    public void getConfigData(Object o) {
        // The config object is cast to Integer, so any other non-null type throws
        // ClassCastException before onDataLoaded ignores it.
        onDataLoaded((Integer) o);
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
