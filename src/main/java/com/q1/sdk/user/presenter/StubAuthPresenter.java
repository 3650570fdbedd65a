package com.q1.sdk.user.presenter;

import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.user.contract.BannerContract;
import hotfix.ChangeToken;
import hotfix.PatchDispatcher;
import hotfix.PatchResult;

/**
 * Presenter with no behaviour of its own: config loading does nothing, and the model is null
 * unless a patch supplies one.
 */
public class StubAuthPresenter extends BasePresenter implements BannerContract.BannerPresenter {
    // 热更新补丁句柄，补丁处理后直接返回
    public static ChangeToken dispatchHandle;
    
    public BannerContract.BannerModel createModel() {
        return null;
    }
    
    @Override
    public void getConfigData(Object obj) {
        
    }

    @Override
    public IBaseModel initModel() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, dispatchHandle, false, 608, new Class[0], IBaseModel.class);
        if (patchResult.handled) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }
}
