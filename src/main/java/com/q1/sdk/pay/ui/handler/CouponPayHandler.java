/*
 * PayHandler that opens CouponPayActivity for the given params.
 */
package com.q1.sdk.pay.ui.handler;

import android.app.Activity;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.ui.CouponPayActivity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 *  正常的支付方式
 */
public class CouponPayHandler implements PayHandler {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void handlePay(PayParams params) {
		if (PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 345, new Class[]{PayParams.class}, void.class).isSupported) {
			return;
		}
		// The activity currently stored in ContextRepository serves as the launch context.
		Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
		CouponPayActivity.start(activity, params);
	}
}
