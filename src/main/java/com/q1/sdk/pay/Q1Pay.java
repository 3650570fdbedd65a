/*
 * Payment plugin entry point: it takes a pay request from the game, registers the result callback
 * with the pay service, and hands the parameters to PayStartUseCase on the MAIN thread pool. Null
 * params are reported as a developer error through the exception listener, and nothing is
 * scheduled. Results reach the game only through the registered callback, never as a return value.
 */
package com.q1.sdk.pay;

import android.app.Activity;

import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.service.PayServiceHolder;
import com.q1.sdk.pay.usecase.PayStartUseCase;
import com.q1.sdk.plugin.callback.pay.IBasePayCallback;
import com.q1.sdk.plugin.interf.IPay;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 支付类
 */
public class Q1Pay implements IPay {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 外部调用
	 * 支付结果在{@link IBasePayCallback}中处理
	 *
	 * @param activity 承载支付类的activity
	 * @param params   支付所需参数
	 * @param callback 回调
	 */
	@Override
	public void pay(final Activity activity, final PayParams params, IBasePayCallback callback) {
		// A patch that claims this method replaces the whole body, including the callback
		// registration.
		PatchProxyResult result = PatchProxy.proxy(new Object[]{activity, params, callback}, this, changeQuickRedirect, false, 15, new Class[]{Activity.class, PayParams.class, IBasePayCallback.class}, Void.TYPE);
		if (result.isSupported) {
			return;
		}
		// Registration comes before the params check, so a call with null params still leaves its
		// callback registered.
		if (null != callback) {
			PayServiceHolder.getService().registerPayCallback(callback);
		}
		if (params == null) {
			Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PAY_ERROR, "支付参数mParams为空");
			return;
		}
		// Payment starts asynchronously, so pay returns before the use case runs. params is final
		// so the Runnable can capture it.
		ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 16, new Class[]{}, Void.TYPE);
				if (result.isSupported) {
					return;
				}
				CacheFactory.obtainUseCase(PayStartUseCase.class).startPayment(params);
			}
		});
	}

	/**
	 * 获取插件类型，支付类插件
	 */
	@Override
	public int getPluginType() {
		// Always 1, the value the doc comment above gives to payment plugins.
		return 1;
	}
}
