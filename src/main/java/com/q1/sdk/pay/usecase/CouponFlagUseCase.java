/*
 * Reads the couponFlag bit mask from the cached init config and tests single bits of it: flag
 * value 1 gates coupons and flag value 2 gates the rebate balance.
 */
package com.q1.sdk.pay.usecase;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CouponFlagUseCase implements IUseCase {

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isCouponEnabled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 380, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        // Read on each call, not held in a field, so the answer follows whatever init config the
        // repository holds at that moment.
        int couponFlag = CacheFactory.obtainRepository(ConfigRepository.class)
                .getInitConfigEntity().getCouponFlag();
        return hasCouponFlag(couponFlag, 1);
    }

    public boolean hasCouponFlag(int couponFlag, int flag) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{couponFlag, flag}, this, changeQuickRedirect, false, 382,
                new Class[]{int.class, int.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Turns a power-of-two flag into its bit position: flag 2 gives log2 = 1 and mask 1 << 1 =
        // 2, so couponFlag 5 (binary 101) yields false. A flag that is not a power of two is
        // truncated down, so flag 3 also tests bit 1.
        int index = (int) (Math.log(flag) / Math.log(2));
        return (couponFlag & (1 << index)) != 0;
    }

    public boolean isBalanceEnabled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 381, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }

        int couponFlag = CacheFactory.obtainRepository(ConfigRepository.class)
                .getInitConfigEntity().getCouponFlag();
        // Tests bit 1, so a couponFlag of 3 makes both this and isCouponEnabled true.
        return hasCouponFlag(couponFlag, 2);
    }
}
