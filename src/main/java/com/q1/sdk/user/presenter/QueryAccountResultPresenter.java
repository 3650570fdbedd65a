/*
 * Handles an account that was picked from the retrieve list. jumpToRetrieveStep logs the account
 * and lets a RetrieveStrategyHolder decide the next step. jumpToRetrieveResult builds a new
 * JumpBuilder and opens the result page with it.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.contract.RetrieveStepContract;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RetrieveAccountEntity;
import com.q1.sdk.user.impl.RetrieveStepModelImpl;
import com.q1.sdk.user.ui.retrieveaccount.strategy.RetrieveStrategyHolder;

public class QueryAccountResultPresenter extends BasePresenter
        implements RetrieveStepContract.RetrieveStepPresenter {
    public RetrieveStepContract.RetrieveStepModel createModel() {
        return new RetrieveStepModelImpl();
    }

    @Override
    public void getConfigData(Object data) {

    }

    @Override
    public void jumpToRetrieveStep(JumpBuilder builder, RetrieveAccountEntity accountEntity) {
        // accountEntity must be non-null, because calling toString on null throws
        // NullPointerException before any strategy runs.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "accountEntity:" + accountEntity.toString());

        // A new holder is made on each call, so nothing is kept between selections.
        RetrieveStrategyHolder holder = new RetrieveStrategyHolder();
        holder.retrieve(builder, accountEntity);
    }

    @Override
    public void jumpToRetrieveResult(JumpBuilder builder, RetrieveAccountEntity accountEntity) {
        // The new builder carries only four fields: captcha and mobile from the incoming builder,
        // and user name and user ID from the entity. Any other content of the incoming builder,
        // such as the account list, is not passed on.
        JumpBuilder newBuilder = new JumpBuilder();
        newBuilder.setCaptcha(builder.getCaptcha());
        newBuilder.setAccount(accountEntity.getUserName());
        newBuilder.setMobile(builder.getMobile());
        newBuilder.setUserId(accountEntity.getUserID());
        UIManager.getInstance().show(UserPages.RETRIEVE_ACCOUNT_RESULT, newBuilder);
    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
