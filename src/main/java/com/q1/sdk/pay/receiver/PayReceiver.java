/*
 * Wires three LiveDataBus channels to pay actions when onInit is called. showCouponPay opens the
 * coupon page, doPayOrCancelPay calls cancelPay on CouponPayUseCase, and clearPayInfo resets
 * cached pay state through PayRepository.onDestroy. Each handler ignores the event payload and
 * looks up its use case or repository from CacheFactory at the moment the event arrives.
 */
package com.q1.sdk.pay.receiver;

import androidx.lifecycle.Observer;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.receiver.IModuleReceiver;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.usecase.CouponPayUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class PayReceiver implements IModuleReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onInit() {
        // If a patch handles onInit, none of the observers are registered.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // observeForever is not tied to a lifecycle and nothing here removes these observers, so
        // each call to onInit adds another set, and every event then runs once per set.
        LiveDataBus.get()
                .with(BusForeverConstant.Pay.showCouponPay)
                .observeForever(new Observer<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Object event) {
                        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 183, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        CouponPayUseCase couponPayUseCase = CacheFactory.obtainUseCase(CouponPayUseCase.class);
                        couponPayUseCase.openCouponPage();
                    }
                });

        LiveDataBus.get()
                .with(BusForeverConstant.Pay.doPayOrCancelPay)
                .observeForever(new Observer<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Object event) {
                        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 184, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Despite the channel name, this handler only ever calls cancelPay; it
                        // never starts a payment.
                        CouponPayUseCase couponPayUseCase = CacheFactory.obtainUseCase(CouponPayUseCase.class);
                        couponPayUseCase.cancelPay();
                    }
                });

        // 清除支付信息
        LiveDataBus.get()
                .with(BusForeverConstant.Pay.clearPayInfo)
                .observeForever(new Observer<Object>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Object ob) {
                        if (PatchProxy.proxy(new Object[]{ob}, this, changeQuickRedirect, false, 185, new Class[]{Object.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // onDestroy nulls the cached order ids, platform, balance and coupon data,
                        // and also the order ids held by PayPurchaseRepository.
                        PayRepository payRepository = CacheFactory.obtainRepository(PayRepository.class);
                        payRepository.onDestroy();
                    }
                });
    }

}
