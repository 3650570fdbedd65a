/*
 * Delivers a payment result to the game once. dispatchFreeBo uses the FreeBo's dispatched flag to
 * drop repeat deliveries, then calls dispatchFreeResult. That method closes the coupon screen on
 * success, reports the outcome unless running as a channel SDK, and posts a PaymentResult to the
 * pay service on the MAIN pool. reportPayResult maps the local code to an action name, and
 * reportPayEvent sends one tracking event. The event takes its order fields from PayParams and its
 * order id and platform from PayRepository.
 */
package com.q1.sdk.pay.dispatch;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.entity.PaymentResult;
import com.q1.sdk.pay.entity.FreeBo;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.service.PayServiceHolder;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.pay.web.PayReportParams;
import com.q1.sdk.plugin.utils.PluginTools;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class FreeResultDispatcher {
	public static ChangeQuickRedirect changeQuickRedirect;

	public static final int CODE_ERROR_GENERIC = -100;
	public static final int CODE_ERROR_ALT     = -101;

	public static void dispatchFreeBo(FreeBo freeBo) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{freeBo}, null, changeQuickRedirect, true, 48, new Class[]{FreeBo.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		// A FreeBo that is already marked dispatched is ignored, so passing the same object twice
		// delivers it only once.
		if (freeBo.isHasDispatch()) {
			return;
		}
		// The flag is set before dispatching, so a nested call with the same object during
		// dispatch is ignored too.
		freeBo.setHasDispatch(true);
		dispatchFreeResult(freeBo.getLocalCode(), freeBo.getCode(), freeBo.getMessage());
	}

	public static void dispatchFreeResult(final int localCode, final int serverCode, final String message) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{localCode, serverCode, message}, null, changeQuickRedirect, true, 49, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		Q1LogUtils.i(Q1Tag.Q1_PAY, "dispatchFreeResult(): localCode = ["
				+ localCode
				+ "], serverCode = ["
				+ serverCode
				+ "], message = ["
				+ message
				+ "]");
		// Only local code 0, success, closes the coupon activity; cancel and error codes leave it
		// open.
		if (localCode == 0) {
			CouponPayActivity.finishActivity();
		}
		// Reporting is skipped for a channel SDK, but the result is still delivered below.
		if (!PluginTools.isChannelSDK()) {
			reportPayResult(localCode, serverCode, message);
		}

		// The PaymentResult carries the local code; serverCode only reaches the report.
		final PaymentResult paymentResult = new PaymentResult();
		paymentResult.setMessage(message);
		paymentResult.setResult(localCode);

		// handlePaymentResult runs later on the MAIN pool, so this method returns before the game
		// sees the result.
		ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 52, new Class[]{}, Void.TYPE);
				if (result.isSupported) {
					return;
				}
				PayServiceHolder.getService().handlePaymentResult(paymentResult);
			}
		});
	}

	private static void reportPayResult(int localCode, int serverCode, String message) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{localCode, serverCode, message}, null, changeQuickRedirect, true, 50, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		// Without stored free-pay params nothing is reported, but the caller still delivers the
		// result.
		PayParams payParams = CacheFactory.obtainRepository(PayRepository.class).getFreeParams();
		if (payParams == null) {
			Q1LogUtils.e(Q1Tag.Q1_PAY, "dispatchFreeResult():reportPayEvent payParams is null");
			return;
		}

		// 0 支付成功， 1001 支付取消，其他情况表示支付失败
		String action;
		// Example: localCode 0 gives payEnd and saves the current pay platform as the pay type,
		// 1001 gives payCancel, and 1002 or -100 gives payError.
		if (localCode == 0) {
			action = "payEnd";
			CacheFactory.obtainRepository(PayRepository.class).setPayType(
					CacheFactory.obtainRepository(PayRepository.class).getPayPlatform());
		}
		else if (localCode == 1001) {
			action = "payCancel";
		}
		else {
			action = "payError";
		}
		// The reported code is serverCode, not localCode.
		reportPayEvent(action, serverCode, message, payParams);
	}

	public static void reportPayEvent(String action, int code, String errorMsg, PayParams payParams) {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{action, code, errorMsg, payParams}, null, changeQuickRedirect, true, 51, new Class[]{String.class, Integer.TYPE, String.class, PayParams.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		// The code and message go both into ext fields and into params, with error_code as a
		// string. payParams must be non-null here, because its order number, item, sign and amount
		// are read directly.
		Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_PAY)
				.action(action)
				.ext(PayReportParams.buildReportMap(payParams))
				.ext("code", code)
				.ext("msg", errorMsg)
				.params("message", errorMsg)
				.params("error_code", String.valueOf(code))
				.params("sdkOrderId", CacheFactory.obtainRepository(PayRepository.class).getSdkOrderId())
				.params("platform", CacheFactory.obtainRepository(PayRepository.class).getPayPlatform())
				.params(ReportConstants.ORDER_NO, payParams.orderNo)
				.params(ReportConstants.ORDER_ITEM, payParams.orderItem)
				.params(ReportConstants.ORDER_SIGN, payParams.orderSign)
				.params(ReportConstants.ORDER_NUM, payParams.money)
				.target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
				.track();
	}
}
