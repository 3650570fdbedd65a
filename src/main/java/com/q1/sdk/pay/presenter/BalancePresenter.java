/*
 * Wallet presenter whose initModel first lets the hot-patch hook supply a model and otherwise
 * falls back to createModel, which here returns null; getConfigData takes any type and does
 * nothing.
 */
package com.q1.sdk.pay.presenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.pay.contract.WalletContract.WalletModel;
import com.q1.sdk.pay.contract.WalletContract.WalletPresenter;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BalancePresenter extends BasePresenter implements WalletPresenter {
    // Hot-patch hook: when set, the dispatch calls below may run patched code instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建model
     */
    public WalletModel createModel() {
        return null;
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 121,
                new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        // Without a patch the model handed back is the null from createModel, so any code using
        // this presenter's model must cope with null.
        return createModel();
    }

    @Override
    public void getConfigData(Object type) {

    }
}
