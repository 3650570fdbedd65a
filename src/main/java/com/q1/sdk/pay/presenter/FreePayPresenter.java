/*
 * Queries an order's pay status through a FreeModel and turns the answer into callback calls, and
 * separately publishes results and builds request parameters. queryOrderStatus wraps the caller's
 * callback: status 1 becomes onSuccess(0, "支付成功"), any other status becomes onFailure(1002,
 * "支付失败"), and model failures pass through unchanged. dispatchPayResult fills a caller's FreeBo
 * and hands it to FreeResultDispatcher, and buildParams returns a map holding the Referer for the
 * Router's FREE host.
 */
package com.q1.sdk.pay.presenter;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.pay.contract.FreeContract.FreeModel;
import com.q1.sdk.pay.contract.FreeContract.FreePresenter;
import com.q1.sdk.pay.dispatch.FreeResultDispatcher;
import com.q1.sdk.pay.entity.FreeBo;
import com.q1.sdk.pay.model.PayStatusImpl;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class FreePayPresenter extends BasePresenter implements FreePresenter {
    // Hot-patch hook: when set, the dispatch calls below may run patched code instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建model
     */
    public FreeModel createModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 171,
                new Class[0], FreeModel.class);
        if (patchResult.isSupported) {
            return (FreeModel) patchResult.result;
        }
        // Each call returns a new PayStatusImpl; initModel below uses this as the default model.
        return new PayStatusImpl();
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 175,
                new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }

    @Override
    public void getConfigData(Object type) {

    }

    @Override
    public void queryOrderStatus(String appId, String orderNo, final InnerCallback payCallback) {
        // mModel must already hold a non-null FreeModel, or the cast or call in the next statement
        // fails; payCallback is final so the anonymous callback can use it.
        if (PatchProxy.proxy(new Object[]{appId, orderNo, payCallback}, this, changeQuickRedirect, false, 174,
                new Class[]{String.class, String.class, InnerCallback.class}, void.class).isSupported) {
            return;
        }
        ((FreeModel) mModel).queryOrderStatus(appId, orderNo, new InnerCallback() {
            // Shadows the outer changeQuickRedirect; the callback methods are patched through this field.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data, String msg) {
                if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 178,
                        new Class[]{Object.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A non-Integer data throws ClassCastException, and a null one passes the cast but
                // fails when handleFreeResult unboxes it for the comparison.
                handleFreeResult((Integer) data, msg);
            }
            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 177,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Model failures reach the caller with the model's own code and message, unlike a
                // status other than 1, which is reported as code 1002.
                payCallback.onFailure(code, msg);

            }

            /**
             * 处理支付结果
             *
             * @param code 1：表示支付成功
             */
            public void handleFreeResult(Integer code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 176,
                        new Class[]{Integer.class, String.class}, void.class).isSupported) {
                    return;
                }
                // For example, data 1 calls onSuccess with 0, which autoboxes to an Integer, while
                // data 0 or 2 calls onFailure with 1002.
                if (code == 1) {
                    //成功
                    payCallback.onSuccess(0,"支付成功");
                } else {
                    //失败
                    payCallback.onFailure(1002, "支付失败");
                }
            }
        });
    }

    /**
     * 对支付结果进行提交
     */
    @Override
    public void dispatchPayResult(FreeBo freeBo, int localCode, int code, String message) {
        if (PatchProxy.proxy(new Object[]{freeBo, localCode, code, message}, this, changeQuickRedirect, false, 172,
                new Class[]{FreeBo.class, int.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        // All three fields are set before dispatch so the dispatcher sees the new values; the
        // caller's FreeBo itself is changed, not a copy, and a null freeBo throws
        // NullPointerException.
        freeBo.setLocalCode(localCode);
        freeBo.setCode(code);
        freeBo.setMessage(message);
        FreeResultDispatcher.dispatchFreeBo(freeBo);
    }

    @Override
    public Map<String, String> buildParams() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 173,
                new Class[0], Map.class);
        if (patchResult.isSupported) {
            // The patched result is cast to Map<String, String> without checking its element
            // types.
            return (Map<String, String>) patchResult.result;
        }
        Map<String, String> params = new HashMap<>();
        // The host is looked up on every call rather than cached.
        String host = Router.getHost(Router.Cmd.FREE);
        Q1LogUtils.d(Q1Tag.Q1_PAY, "Referer: " + host);
        // The map holds only this one entry; HashMap accepts a null host as the value.
        params.put("Referer", host);
        return params;
    }
}
