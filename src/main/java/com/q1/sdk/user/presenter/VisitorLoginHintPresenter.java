package com.q1.sdk.user.presenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.user.contract.VisitorLoginHintContract;
import com.q1.sdk.user.impl.VisitorLoginHintModelImpl;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Presenter for the visitor login hint. It does nothing beyond supplying its model.
 */
public class VisitorLoginHintPresenter extends BasePresenter implements VisitorLoginHintContract.VisitorLoginHintPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void getConfigData(Object configData) {

    }

    /**
     * When the returned result's isSupported flag is not set, a new VisitorLoginHintModelImpl is built on every
     * call.
     */
    public VisitorLoginHintContract.VisitorLoginHintModel createModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 847, new Class[0], VisitorLoginHintContract.VisitorLoginHintModel.class);
        if (proxyResult.isSupported) {
            return (VisitorLoginHintContract.VisitorLoginHintModel) proxyResult.result;
        }
        return new VisitorLoginHintModelImpl();
    }

    /**
     * Delegates to createModel, so both methods yield the same model type.
     */
    @Override
    public IBaseModel initModel() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 848, new Class[0], IBaseModel.class);
        if (proxyResult.isSupported) {
            return (IBaseModel) proxyResult.result;
        }
        return createModel();
    }

}
