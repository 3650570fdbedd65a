package com.q1.sdk.pay.ui.handler;

import android.app.Activity;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.ui.CouponPayActivity;

import patch.ChangeToken;
import patch.PatchDispatcher;

/**
 *  正常的支付方式
 */
public class CouponPayHandler implements PayHandler {

	public static ChangeToken changeToken;

	/**
	 * Opens the coupon pay screen from the activity held by ContextRepository and passes params
	 * through unchanged.
	 */
	@Override
	public void handlePay(PayParams params) {
		if (PatchDispatcher.dispatch(new Object[]{params}, this, changeToken, false, 345, new Class[]{PayParams.class}, void.class).handled) {
			return;
		}
		Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
		CouponPayActivity.start(activity, params);
	}
}
