/*
 * Drives a QR-code payment: createQrCodeUrl URL-encodes the payment link and lets PayApi turn it
 * into the QR code URL, while queryPayResult and refreshPayStatus both ask the CodePayModel for an
 * order's status using the app id cached in GameConfigRepository. queryPayResult turns status 1
 * into a success and anything else into a failure, routed through the static postResult and
 * private dispatchResult into FreeResultDispatcher; refreshPayStatus instead posts the returned
 * number to the countdown channel on LiveDataBus. Both queries cast the inherited mModel, so it
 * must already hold a CodePayModel such as the CodePayStatusImpl made by createModel.
 */
package com.q1.sdk.pay.presenter;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.pay.request.PayApi;
import com.q1.sdk.pay.ui2.PayViewEvents.TimerAction;
import com.q1.sdk.pay.contract.CodePayContract;
import com.q1.sdk.pay.contract.CodePayContract.CodePayModel;
import com.q1.sdk.pay.dispatch.FreeResultDispatcher;
import com.q1.sdk.pay.entity.FreeBo;
import com.q1.sdk.pay.model.CodePayStatusImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CodePayPresenter extends BasePresenter implements CodePayContract.CodePayPresenter {
    // Hot-patch hook: when set, the dispatch calls below may run patched code instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建model
     */
    public CodePayModel createModel() {
        // Each method begins the same way: PatchProxy.proxy receives the arguments, the receiver,
        // the class's hook, a static flag and the method's own number, and when the result reports
        // isSupported the patched value is returned and the body is skipped.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 122,
                new Class[0], CodePayModel.class);
        if (patchResult.isSupported) {
            return (CodePayModel) patchResult.result;
        }
        // A new CodePayStatusImpl is made on every call, so each call hands out a separate model
        // instance.
        return new CodePayStatusImpl();
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 127,
                new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        // Delegating to createModel lets a patch on either method replace the model.
        return createModel();
    }

    @Override
    public void getConfigData(Object type) {

    }

    @Override
    public String createQrCodeUrl(String payUrl) {
        // Returns the QR code URL built from the URL-encoded payUrl argument.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{payUrl}, this, changeQuickRedirect, false, 123,
                new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        try {
            // UTF-8 is always supported in Java, so this catch is not expected to run; if it did,
            // the unencoded payUrl would go into the URL. A null payUrl makes encode throw
            // NullPointerException, which is not caught here.
            payUrl = URLEncoder.encode(payUrl, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.PAY
                    , "CodePayActivityP: " + e.toString());
        }
        // URLEncoder form-encodes, so a payUrl of "a b&c" reaches PayApi as "a+b%26c".
        String url = PayApi.getInstance().createQrCodeUrl(payUrl);
        Q1LogUtils.d(Q1Tag.Q1_PAY, "getCreateCode url:" + url);
        return url;
    }

    @Override
    public void queryPayResult(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 124,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // The app id is read from the cache on each call, so a changed config is picked up by the
        // next query; the next line casts mModel, which must be a non-null CodePayModel.
        String appId = CacheFactory.obtainRepository(GameConfigRepository.class).getAppId();
        ((CodePayModel) mModel).queryOrderStatus(appId, orderId, new InnerCallback() {
            // This field shadows the outer changeQuickRedirect, so these callback methods are patched
            // through the callback's own token, not CodePayPresenter's.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data, String msg) {
                if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 130,
                        new Class[]{Object.class, String.class}, void.class).isSupported) {
                    return;
                }
                // data must be an Integer or the cast throws ClassCastException; a null Integer
                // passes the cast but fails when handlePayResult unboxes it for the comparison.
                handlePayResult((Integer) data, msg);
            }
            @Override
            public void onFailure(int code, String msg) {
            }

            /**
             * 处理支付结果
             *
             * @param code 1：表示支付成功
             */
            public void handlePayResult(Integer code, String msg) {
                if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 129,
                        new Class[]{Integer.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Unboxing compares the value: status 1 posts (0, 1, "支付成功"), while any other
                // status such as 0 posts (1002, 0, "支付失败"), keeping the raw status as payCode.
                if (code == 1) {
                    //成功
                    postResult(CodePayPresenter.this, 0
                            , code, "支付成功");
                } else {
                    //失败
                    postResult(CodePayPresenter.this, 1002
                            , code, "支付失败");
                }
            }
        });
    }

    @Override
    public void refreshPayStatus(String orderId) {
        if (PatchProxy.proxy(new Object[]{orderId}, this, changeQuickRedirect, false, 125,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        String appId = CacheFactory.obtainRepository(GameConfigRepository.class).getAppId();
        ((CodePayModel) mModel).queryOrderStatus(appId, orderId, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data, String msg) {
                if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 132,
                        new Class[]{Object.class, String.class}, void.class).isSupported) {
                    return;
                }
                // The status number is used as a countdown value here rather than as a paid flag;
                // it is cast the same way as in queryPayResult.
                updateCountdown((Integer) data, msg);
            }
            @Override
            public void onFailure(int code, String msg) {
            }

            public void updateCountdown(Integer count, String msg) {
                if (PatchProxy.proxy(new Object[]{count, msg}, this, changeQuickRedirect, false, 131,
                        new Class[]{Integer.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Observers of TimerAction.refreshForCountTimer get the Integer as the new value,
                // for example 30 when the query returns 30.
                LiveDataBus.get().with(TimerAction.refreshForCountTimer, Integer.class).setValue(count);
            }
        });
    }

    public static void postResult(CodePayPresenter payPresenter, int code, int payCode, String message) {
        // Being static, postResult hands the hook a null receiver and passes true for the static
        // flag.
        if (PatchProxy.proxy(new Object[]{payPresenter, code, payCode, message}, null, changeQuickRedirect, true, 128,
                new Class[]{CodePayPresenter.class, int.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        // A static method of the same class may call the private dispatchResult on the given
        // presenter; a null payPresenter throws NullPointerException here.
        payPresenter.dispatchResult(code, payCode, message);
    }

    /**
     * Wraps the three values in a new FreeBo and sends it through the same dispatcher that
     * FreePayPresenter.dispatchPayResult uses.
     */
    private void dispatchResult(int code, int payCode, String message) {
        if (PatchProxy.proxy(new Object[]{code, payCode, message}, this, changeQuickRedirect, false, 126,
                new Class[]{int.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        // A fresh FreeBo is built per result, so nothing from an earlier dispatch carries over.
        FreeResultDispatcher.dispatchFreeBo(new FreeBo(code, payCode, message));
    }
}
