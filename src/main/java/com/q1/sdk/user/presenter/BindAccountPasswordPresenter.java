/*
 * Binds an account by user name and password. bindAccount passes both to
 * AccountBindUseCase.loginByAccount and reacts in an anonymous callback. On success it reports
 * with the trace id and releases all UIManager windows; on failure it reports the error and shows
 * the server's message. Each non-empty method yields to PatchProxy first, and initModel falls back
 * to createModel, which builds a BindAccountPasswordModelImpl.
 */
package com.q1.sdk.user.presenter;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.user.contract.BindAccountPasswordContract;
import com.q1.sdk.user.impl.BindAccountPasswordModelImpl;
import com.q1.sdk.user.usecase.AccountBindUseCase;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BindAccountPasswordPresenter extends BasePresenter implements BindAccountPasswordContract.BindAccountPasswordPresenter {
    // 热更新补丁句柄，补丁处理后直接返回
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * BindAccountPasswordModelImpl is the default model unless a patch returns another BindAccountPasswordModel.
     */
    public BindAccountPasswordContract.BindAccountPasswordModel createModel() {
        // When the patch result is supported, its object becomes the model in place of the
        // default.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 620, new Class[0], BindAccountPasswordContract.BindAccountPasswordModel.class);
        if (patchResult.isSupported) {
            return (BindAccountPasswordContract.BindAccountPasswordModel) patchResult.result;
        }
        return new BindAccountPasswordModelImpl();
    }

    @Override
    public void bindAccount(String user, String password) {
        // When a patch handles the call, the use case is never invoked and nothing is reported.
        if (PatchProxy.proxy(new Object[]{user, password}, this, changeQuickRedirect, false, 621, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The bind goes through loginByAccount; credentials pass unchanged and the outcome comes
        // back only through the callback.
        CacheFactory.obtainUseCase(AccountBindUseCase.class).loginByAccount(user, password, new InnerCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(String success, String traceId) {
                if (PatchProxy.proxy(new Object[]{success, traceId}, this, changeQuickRedirect, false, 625, new Class[]{Object.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // handleSuccess holds the success work behind its own patch check.
                handleSuccess(success, traceId);
            }

            private void handleSuccess(String success, String traceId) {
                if (PatchProxy.proxy(new Object[]{success, traceId}, this, changeQuickRedirect, false, 623, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Reports with traceId and code 0, then releases all windows held by UIManager.
                Q1Logger.report(ReportConstants.REQUEST_BIND_ACCOUNT_PW_SUC, ReportUtils.getPropertiesMap(traceId, 0), getTag());
                UIManager.getInstance().releaseALl();
            }

            @Override
            public void onFailure(int errorCode, String error) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), error}, this, changeQuickRedirect, false, 624, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The error text and errorCode form the report properties before the toast shows
                // the message.
                Q1Logger.report(ReportConstants.REQUEST_BIND_ACCOUNT_PW_FAILED, ReportUtils.getPropertiesMap(error, errorCode), getTag());
                showServerFailToast(error);
            }
        });
    }

    /**
     * Config data is ignored.
     */
    @Override
    public void getConfigData(Object obj) {
    }

    @Override
    public IBaseModel initModel() {
        // A patch may supply the model; otherwise createModel is used.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 622, new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }
}
