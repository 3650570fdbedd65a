/*
 * Validates and submits a real-name request. verifyRealName checks the name, then the ID number,
 * then network status, and stops at the first failure. Only after all three pass does it log a
 * realNameBegin event and ask the model, built by initModel as a RealNameAuthImpl, to send the
 * auth request.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.user.contract.RealNameContract;
import com.q1.sdk.user.impl.RealNameAuthImpl;
import com.q1.sdk.user.usecase.RealNameVerifyUseCase;

public class RealNamePresenter extends BasePresenter implements RealNameContract.RealNamePresenter {

    public RealNameContract.RealNameModel createModel() {
        return new RealNameAuthImpl();
    }

    @Override
    public void verifyRealName(String name, String idcard) {
        if (!CacheFactory.obtainUseCase(RealNameVerifyUseCase.class).checkName(name)) {
            return;
        }
        if (!CacheFactory.obtainUseCase(RealNameVerifyUseCase.class).checkIdNumber(idcard)) {
            return;
        }

        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.AUTH, ToastCode.CodeFrom.BC)) {
            return;
        }

       // The event is tracked before the request is sent. The inherited mModel is cast to
       // RealNameModel, so it must be the model that initModel supplied.
       Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_PAY).action("realNameBegin").target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_USER).track();
        ((RealNameContract.RealNameModel) mModel).requestRealNameAuth(name,idcard);
    }

    @Override
    public void getConfigData(Object params) {

    }

    @Override
    public IBaseModel initModel() {
        return createModel();
    }
}
