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

import hotfix.ChangeToken;
import hotfix.PatchDispatcher;
import hotfix.PatchResult;

public class FreePayPresenter extends BasePresenter implements FreePresenter {
    // Hot-patch hook: when set, the dispatch calls below may run patched code instead
    public static ChangeToken changeToken;

    /**
     * 创建model
     */
    public FreeModel createModel() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeToken, false, 171,
                new Class[0], FreeModel.class);
        if (patchResult.intercepted) {
            return (FreeModel) patchResult.result;
        }
        return new PayStatusImpl();
    }

    @Override
    public IBaseModel initModel() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeToken, false, 175,
                new Class[0], IBaseModel.class);
        if (patchResult.intercepted) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }

    @Override
    public void getConfigData(Object type) {

    }

    @Override
    public void queryOrderStatus(String type, String merchantId, final InnerCallback payCallback) {
        if (PatchDispatcher.dispatch(new Object[]{type, merchantId, payCallback}, this, changeToken, false, 174,
                new Class[]{String.class, String.class, InnerCallback.class}, void.class).intercepted) {
            return;
        }
        ((FreeModel) mModel).queryOrderStatus(type, merchantId, new InnerCallback() {
            // Shadows the outer changeToken; the callback methods are patched through this field.
            public static ChangeToken changeToken;

            @Override
            public void onSuccess(Object data, String msg) {
                if (PatchDispatcher.dispatch(new Object[]{data, msg}, this, changeToken, false, 178,
                        new Class[]{Object.class, String.class}, void.class).intercepted) {
                    return;
                }
                // data must be an Integer or the cast throws ClassCastException.
                handleFreeResult((Integer) data, msg);
            }
            @Override
            public void onFailure(int code, String msg) {
                if (PatchDispatcher.dispatch(new Object[]{code, msg}, this, changeToken, false, 177,
                        new Class[]{int.class, String.class}, void.class).intercepted) {
                    return;
                }
                payCallback.onFailure(code, msg);

            }

            /**
             * 处理支付结果
             *
             * @param code 1：表示支付成功
             */
            public void handleFreeResult(Integer code, String msg) {
                if (PatchDispatcher.dispatch(new Object[]{code, msg}, this, changeToken, false, 176,
                        new Class[]{Integer.class, String.class}, void.class).intercepted) {
                    return;
                }
                // code must be non-null, because unboxing it for the comparison throws otherwise.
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
        if (PatchDispatcher.dispatch(new Object[]{freeBo, localCode, code, message}, this, changeToken, false, 172,
                new Class[]{FreeBo.class, int.class, int.class, String.class}, void.class).intercepted) {
            return;
        }
        // Mutates the caller's FreeBo in place before dispatching, so the caller sees the new
        // code, local code and message afterwards.
        freeBo.setLocalCode(localCode);
        freeBo.setCode(code);
        freeBo.setMessage(message);
        FreeResultDispatcher.dispatchFreeBo(freeBo);
    }

    @Override
    public Map<String, String> buildParams() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeToken, false, 173,
                new Class[0], Map.class);
        if (patchResult.intercepted) {
            return (Map<String, String>) patchResult.result;
        }
        // A fresh map on every call, so callers may add entries without affecting later calls.
        Map<String, String> params = new HashMap<>();
        String host = Router.getHost(Router.Cmd.FREE);
        Q1LogUtils.d(Q1Tag.Q1_PAY, "Referer: " + host);
        // Referer carries the host routed for Router.Cmd.FREE; it is also logged at debug level.
        params.put("Referer", host);
        return params;
    }
}
