/*
 * Provides a SimplePresenter that builds no model. createModel returns null, and initModel passes
 * that null on unless a patch supplies a model.
 */
package com.q1.sdk.user.presenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.user.contract.SimpleContract;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class EmptyPresenter extends BasePresenter implements SimpleContract.SimplePresenter {
    // Hot-fix redirect; when a patch supports a method, it runs instead of the body below.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Unlike initModel, this method has no patch check and always returns null.
     */
    public SimpleContract.SimpleModel createModel() {
        return null;
    }

    /**
     * Config data is ignored.
     */
    @Override
    public void getConfigData(Object data) {
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 812, new Class[0], IBaseModel.class);
        if (result.isSupported) {
            return (IBaseModel) result.result;
        }
        return createModel();
    }
}
