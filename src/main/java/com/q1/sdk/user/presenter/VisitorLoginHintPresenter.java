package com.q1.sdk.user.presenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.user.contract.LogoutContract;
import com.q1.sdk.user.impl.RegisterAccountImpl;

/**
 * Presenter for the logout contract. It does nothing beyond supplying its model.
 */
public class VisitorLoginHintPresenter extends BasePresenter implements LogoutContract.LogoutPresenter {
    public static l0.a_2 patchRedirect;

    @Override
    public void getConfigData(Object configData) {

    }

    /**
     * When the returned result's a flag is not set, a new RegisterAccountImpl is built on every
     * call.
     */
    public LogoutContract.LogoutModel createModel() {
        l0.g_2 proxyResult = l0.f_2.h(new Object[0], this, patchRedirect, false, 847, new Class[0], LogoutContract.LogoutModel.class);
        if (proxyResult.a) {
            return (LogoutContract.LogoutModel) proxyResult.b;
        }
        return new RegisterAccountImpl();
    }

    /**
     * Delegates to createModel, so both methods yield the same model type.
     */
    @Override
    public IBaseModel initModel() {
        l0.g_2 proxyResult = l0.f_2.h(new Object[0], this, patchRedirect, false, 848, new Class[0], IBaseModel.class);
        if (proxyResult.a) {
            return (IBaseModel) proxyResult.b;
        }
        return createModel();
    }

}
