/*
 * Handles the server response to an order-creation request. It shows a loading dialog while the
 * request runs, reports start and result events, and tells the PayOrderListener whether the order
 * succeeded. A response code of 1 counts as success. Any other response code, or a transport
 * failure, is reported as payOrderError and passed to the listener. It also dispatches local code
 * 1002 through FreeResultDispatcher, so the game's pay result gets a failure.
 */
package com.q1.sdk.pay.dispatch;

import android.util.Log;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.entity.FreeBo;
import com.q1.sdk.pay.entity.OrderEntity;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.ui.PayLoadingDialog;
import com.q1.sdk.pay.web.PayReportParams;

import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 新增支付订单信息回调
 */
public class PayOrderCallback extends DefaultResponseCallback<OrderEntity> {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * May be null; reportPayEvent then skips tracking and only logs a warning.
	 */
	private final PayParams            payParams;
	private final PayOrderListener     orderListener;
	private       PayLoadingDialog     loadingDialog;

	public interface OrderStatusListener {
		void showMessage(String msg);

		void onStart();

		void onFinish();
	}

	public interface PayOrderListener {
		void onPaySuccess(OrderEntity orderEntity);
		void onPayFailure(int code, String msg);
	}

	public PayOrderCallback(PayParams payParams, PayOrderListener orderListener) {
		this.payParams = payParams;
		this.orderListener = orderListener;
		// In a new object the field is always null here, so every constructor call builds a dialog
		// on the activity held by ContextRepository.
		if (loadingDialog == null) {
			loadingDialog = new PayLoadingDialog(
					CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "");
		}
	}

	@Override
	public void onStart() {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 41, new Class[]{}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.show();
		}

		// payOrderStart is sent each time a request starts, after the dialog is shown.
		Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
				.action("payOrderStart")
				.target(ReportTarget.BC_USER)
				.target(ReportTarget.THINKING_SDK)
				.track();
	}

	@Override
	public void onFinish() {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 42, new Class[]{}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}

	@Override
	public void onSuccess(OrderEntity resultMap) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{resultMap}, this, changeQuickRedirect, false, 47, new Class[]{Object.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		// The body is in a public method so the same success handling can also be called directly.
		handleOrderSuccess(resultMap);
	}

	public void handleOrderSuccess(OrderEntity resultMap) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{resultMap}, this, changeQuickRedirect, false, 43, new Class[]{OrderEntity.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		// The base handling runs before any log, report or listener call.
		super.onSuccess(resultMap);
		Q1LogUtils.i(Q1Tag.Q1_PAY, "xxxxxxxxxxxxonSuccess: " + resultMap.toString());
		// The raw code and message of every response are passed to the inherited
		// reportRequestInfo, whichever branch follows.
		reportRequestInfo(resultMap.getCode(), resultMap.getMessage());
		// success
		if (resultMap.getCode() == 1) {
			if (orderListener != null) {
				orderListener.onPaySuccess(resultMap);
			}
			// The success path passes 0 rather than the server's 1, because reportPayEvent maps
			// only 0 to the ok action.
			reportPayEvent(0, resultMap.getMessage());
		}
		else {
			// fail
			if (orderListener != null) {
				orderListener.onPayFailure(resultMap.getCode(), resultMap.getMessage());
			}
			reportPayEvent(resultMap.getCode(), resultMap.getMessage());
			// Local code 1002 is neither 0 nor 1001, so reportPayResult records payError and the
			// coupon screen stays open.
			dispatchFreeResult(1002, resultMap.getCode(), resultMap.getMessage());
		}
	}

	@Override
	public void onFailure(int code, Throwable error) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{code, error}, this, changeQuickRedirect, false, 44, new Class[]{int.class, Throwable.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		super.onFailure(code, error);
		// error must be non-null. A null message is passed on as it is.
		String msg = error.getMessage();
		Q1LogUtils.i(Q1Tag.Q1_PAY, "pay onFailure: " + msg);
		reportPayEvent(code, msg);
		// The transport failure code becomes the server code of the dispatched result. Here the
		// listener is told last, after reporting and dispatch.
		dispatchFreeResult(1002, code, error.getMessage());
		if (orderListener != null) {
			orderListener.onPayFailure(code, msg);
		}
	}

	// 将本地码与服务端码包装为FreeBo后分发
	private void dispatchFreeResult(int localCode, int serverCode, String message) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{localCode, serverCode, message}, this, changeQuickRedirect, false, 45, new Class[]{int.class, int.class, String.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		// Each call builds a new FreeBo, so the dispatched-flag guard only blocks repeats of that
		// same object, not of separate calls.
		FreeResultDispatcher.dispatchFreeBo(new FreeBo(localCode, serverCode, message));
	}

	private void reportPayEvent(int code, String message) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 46, new Class[]{int.class, String.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		PayParams payParams = this.payParams;
		if (payParams == null) {
			Q1LogUtils.w(Q1Tag.Q1_PAY, "Order():reportPayEvent payParams is null");
			return;
		}
		// Code 0 gives payOrderOk and any other code gives payOrderError, including a raw 1, which
		// is why the success path passes 0.
		String action = code == 0 ? "payOrderOk" : "payOrderError";
		Map<String, Object> payMap = PayReportParams.buildReportMap(payParams);
		// These two lines write straight to logcat, outside the Q1 log system.
		Log.w("Q1SDK_SDKLDQ", "sdkorderid = " + CacheFactory.obtainRepository(PayRepository.class).getSdkOrderId());
		Log.w("Q1SDK_SDKLDQ", "platform = " + CacheFactory.obtainRepository(PayRepository.class).getPayPlatform());
		// The tag comes from the inherited getTag(), and the order id and platform are read from
		// PayRepository at the time of reporting.
		Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
				.action(action)
				.ext(payMap)
				.ext("code", code)
				.ext("msg", message)
				.params("sdkOrderId",
						CacheFactory.obtainRepository(PayRepository.class).getSdkOrderId())
				.params("platform",
						CacheFactory.obtainRepository(PayRepository.class).getPayPlatform())
				.params(ReportConstants.ORDER_NO, payParams.orderNo)
				.params(ReportConstants.ORDER_ITEM, payParams.orderItem)
				.params(ReportConstants.ORDER_SIGN, payParams.orderSign)
				.params(ReportConstants.ORDER_NUM, payParams.money)
				.target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
				.track();
	}
}
