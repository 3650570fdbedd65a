/*
 * Presenter that builds no model and ignores config data; initModel returns whatever a patch
 * supplies, otherwise the null from createModel.
 */
package com.q1.sdk.user.presenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.user.contract.BannerContract;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class StubAuthPresenter extends BasePresenter implements BannerContract.BannerPresenter {
    // 热更新补丁句柄，补丁处理后直接返回
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * No model is built here, so the fallback in initModel is null.
     */
    public BannerContract.BannerModel createModel() {
        return null;
    }
    
    /**
     * The config hook does nothing.
     */
    @Override
    public void getConfigData(Object obj) {
        
    }

    @Override
    public IBaseModel initModel() {
        // Only a supported patch result can give this presenter a non-null model.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 608, new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }
}
