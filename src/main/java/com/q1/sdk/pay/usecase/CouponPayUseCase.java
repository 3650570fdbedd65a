/*
 * Chooses between coupon and rebate balance and opens the coupon payment page. cancelPay either
 * ends the flow with a cancel result or calls openCouponPage. openCouponPage launches
 * CouponPayActivity with the PayParams that startPayment stashed in PayRepository and then clears
 * them, so each stored set of params opens the page at most once.
 */
package com.q1.sdk.pay.usecase;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.dispatch.FreeResultDispatcher;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.pay.ui.model.PayTypes;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CouponPayUseCase implements IUseCase {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 查询最佳方式
     */
    public PayTypes.BestCouponType getBestPayType() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 383, new Class[0], PayTypes.BestCouponType.class);
        if (patchResult.isSupported) {
            return (PayTypes.BestCouponType) patchResult.result;
        }
        PayTypes.BestCouponType result = PayTypes.BestCouponType.NONE;
        CouponListEntity firstCoupon = CacheFactory.obtainRepository(PayRepository.class).getFirstCoupon();
        // A missing coupon or balance counts as 0.
        double couponPrice = firstCoupon == null ? 0d : firstCoupon.getDeductionAmount();

        // 查询返利余额
        BalanceResponse.BalanceData firstBalance = CacheFactory.obtainRepository(PayRepository.class).getFirstBalance();
        double balancePrice = firstBalance == null ? 0d : firstBalance.getUseRebate();

        // Ties go to balance: with neither coupon nor balance both values are 0 and BALANCE_BEST
        // is returned, while a 10.0 coupon against an 8.0 rebate gives COUPON_BEST.
        return couponPrice > balancePrice ? PayTypes.BestCouponType.COUPON_BEST : PayTypes.BestCouponType.BALANCE_BEST;
    }

    public void cancelPay() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 384, new Class[0], void.class).isSupported) {
            return;
        }

        int visitorPay = CacheFactory.obtainUseCase(ConfigUseCase.class).getVisitorPay();
        // A value of 3 sends error code -101 with a cancel message and releases all SDK windows
        // instead of showing coupons.
        if (visitorPay == 3) {
            // 游客窗口且status=3不允许玩家付费，则返回游戏不进入优惠券页面
            FreeResultDispatcher.dispatchFreeResult(1001, -101, "支付取消");
            UIManager.getInstance().releaseALl();
            return;
        }
        CacheFactory.obtainUseCase(CouponPayUseCase.class).openCouponPage();
    }

    public void openCouponPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 385, new Class[0], void.class).isSupported) {
            return;
        }
        // Null when nothing was stored or when an earlier call already consumed the params; in
        // that case no page opens.
        PayParams payParams = CacheFactory.obtainRepository(PayRepository.class).getFreeParams();
        if (payParams != null) {
            CouponPayActivity.start(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), payParams);
            // Clearing after launch means a repeat call does nothing until startPayment stores new
            // params.
            CacheFactory.obtainRepository(PayRepository.class).setFreeParams(null);
        }
    }
}
