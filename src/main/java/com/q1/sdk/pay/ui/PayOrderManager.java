/*
 * Submits a pay order to the SDK server and, for sandbox orders, settles the payment at once
 * without opening a payment page. startPayment resets retryCount, wraps the params in a
 * PayOrderCallback and hands it to requestOrder. On success the order ids are stored in
 * PayRepository and PayPurchaseRepository and the order URL decides the outcome; on failure a
 * delayed task on the main thread chooses between resubmitting with currentOrder and dismissing
 * the loading dialog. All state is static and shared, so a new startPayment replaces the previous
 * order's callback and count, and results reach the caller only through FreeResultDispatcher.
 */
package com.q1.sdk.pay.ui;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.ToastUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.PayPurchaseRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.dispatch.FreeResultDispatcher;
import com.q1.sdk.pay.dispatch.PayOrderCallback;
import com.q1.sdk.pay.entity.OrderEntity;
import com.q1.sdk.pay.entity.SandboxNotifyResult;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.request.PayApi;

public class PayOrderManager {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created once when the class is first loaded, bound to whichever activity ContextRepository
     * holds at that moment; later payments reuse the same dialog.
     */
    private static final PayLoadingDialog loadingDialog = new PayLoadingDialog(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "");
    private static final int INITIAL_RETRY_COUNT = 0;
    private static final long RETRY_DELAY_MS = 1000L;
    /**
     * Shared across calls; startPayment sets it back to 0 and incrementRetryCount raises it by
     * one.
     */
    private static int retryCount = INITIAL_RETRY_COUNT;
    /**
     * Callback of the latest startPayment; retries resubmit with it, so its listener also handles
     * the retried response.
     */
    private static PayOrderCallback currentOrder;

    public static int incrementRetryCount()
    {
        // Post-increment: it returns the count before raising it, e.g. returns 2 and stores 3.
        return retryCount++;
    }

    /**
     * 提交订单，失败时延迟重试
     */
    public static void startPayment(PayParams params)
    {
        // 重置重试次数
        retryCount = INITIAL_RETRY_COUNT;
        PayOrderCallback payOrderCallback = new PayOrderCallback(params, new PayOrderCallback.PayOrderListener() {
            @Override
            public void onPaySuccess(OrderEntity entity) {
                // Platform "1" is the same value requestOrder sends as the first createOrder
                // argument.
                dispatchOrderSuccess("1", entity, params.orderNo);
            }

            // The delay is RETRY_DELAY_MS times the current retryCount, so at 0 the task runs on
            // the next main-loop pass and at 3 it waits 3000 ms.
            @Override
            public void onPayFailure(int code, String msg) {
                // 按重试次数延迟后重试
                mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    // The count is read when the task fires, not when the failure arrived.
                    if (retryCount < 0) {
                        // 提示正在重试
                        loadingDialog.setMessage("正在重试");
                        // 重试次数+1
                        incrementRetryCount();
                        // 重新提交订单
                        submitOrder(params, currentOrder);
                        // Logged after submitOrder, so the count shown is the already raised
                        // value.
                        Q1LogUtils.d(getLogTag(), "重试提交SDK平台订单, 重试次数 = " + retryCount + ", 失败原因是 ：" + msg);
                    } else {
                        // 否则关闭dialog
                        if (loadingDialog != null)
                        {
                            // When no retry is made, dismissing the dialog is the only action; no
                            // failure result is dispatched from here.
                            loadingDialog.dismiss();
                        }
                    }
                    }
                },  RETRY_DELAY_MS * retryCount);
            }
        });
        // Stored before the request is sent, so a failure arriving at any point finds it for a
        // retry.
        currentOrder = payOrderCallback;
        requestOrder(params, payOrderCallback);
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public static PayOrderCallback getCurrentOrder() {
        return currentOrder;
    }

    /**
     * Public resubmit entry, called by the retry task with currentOrder.
     */
    public static void submitOrder(PayParams params, DefaultResponseCallback callback) {
        requestOrder(params, callback);
    }

    private static void requestOrder(PayParams params, DefaultResponseCallback<OrderEntity> callback) {
        // Only the first argument is fixed as "1"; the rest come straight from PayParams, and
        // their order must match createOrder's parameters.
        PayApi.getInstance().createOrder(
                "1",
                params.serverId,
                params.roleId,
                params.userId,
                params.money,
                params.orderItem,
                params.orderNo,
                params.orderSign,
                params.developerPayload,
                params.notifyurl,
                callback);
    }

    public static void dispatchOrderSuccess(String payPlatform, OrderEntity entity, String orderNo) {
        handleOrderSuccess(payPlatform, entity, orderNo);
    }

    private static void handleOrderSuccess(String payPlatform, OrderEntity orderEntity, String orderNo) {
        Q1LogUtils.i(buildLogTag(), "版署版本的支付策略");
        // A null entity ends the flow with only a log; nothing is dispatched to the caller.
        if (orderEntity == null) {
            Q1LogUtils.e(buildLogTag(), "onOrderSuccess orderEntity is null");
            return;
        }
        // The ids are stored before the URL is checked, so they are kept even when the sandbox
        // branch is not taken.
        CacheFactory.obtainRepository(PayRepository.class).setPayPlatform(payPlatform);
        CacheFactory.obtainRepository(PayRepository.class).setSdkOrderId(orderEntity.getOrderid());
        CacheFactory.obtainRepository(PayPurchaseRepository.class).setOrderId(orderNo);
        CacheFactory.obtainRepository(PayPurchaseRepository.class).setSdkOrderId(orderEntity.getOrderid());

        String url = orderEntity.getUrl();
        // Closes the UI held by UIManager before any result is dispatched.
        UIManager.getInstance().releaseALl();

        // 沙盒订单：直接通知支付结果
        if (!TextUtils.isEmpty(url) && url.contains("sandbox")) {
            // Splits on a literal '?': .../pay?a=1&b=2 gives two parts and the query a=1&b=2 is
            // sent. With no '?' or with more than one, nothing is sent and only the log below
            // appears.
            String[] strings = url.split("\\?");
            if (strings != null && strings.length > 0) {
                int length = strings.length;
                if (length == 2) {
                    PayApi.getInstance().sandboxNotify(strings[1], new DefaultResponseCallback<SandboxNotifyResult>() {
                        public void onSandboxNotify(SandboxNotifyResult result) {
                            Q1LogUtils.i(getTag(), "沙盒支付通知成功, result = " + GsonUtils.toJson(result));
                            int code = result.getCode();
                            // Server code 1 maps to SDK result 0; any other code is passed on as
                            // the detail under error 1002.
                            if (code == 1) {
                                FreeResultDispatcher.dispatchFreeResult(0, code, ResUtils.getString(R.string.q1_pay_success));
                            } else {
                                FreeResultDispatcher.dispatchFreeResult(1002, code, ResUtils.getString(R.string.q1_pay_error));
                            }

                        }

                        @Override
                        public void onFailure(int networkErrorCode, Throwable e) {
                            // Network failures are dispatched as 1002, with the network error code
                            // as the detail.
                            FreeResultDispatcher.dispatchFreeResult(1002, networkErrorCode, ResUtils.getString(R.string.q1_pay_error));
                        }

                        @Override
                        public void onSuccess(SandboxNotifyResult o) {
                            // onSuccess forwards to onSandboxNotify, which holds the code mapping.
                            onSandboxNotify(o);
                        }
                    });
                }
            }
            Q1LogUtils.i(buildLogTag(), "直接走SandBox支付通知,不用拉起支付界面（版署需要,临时可删除）");
        } else {
            // 非沙盒订单不支持虚拟充值
            FreeResultDispatcher.dispatchFreeResult(1002, -100, "非测试账号无法进行虚拟充值");
            ToastUtils.makeText("非测试账号无法进行虚拟充值");
        }
    }

    public static PayLoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    private static Q1Tag buildLogTag() {
        return Q1Object.Q1PayObject.getTag();
    }

    public static Q1Tag getLogTag() {
        return buildLogTag();
    }
}
