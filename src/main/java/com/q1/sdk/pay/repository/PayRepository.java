/*
 * Holds the state of the current payment for the pay module. Coupons, balances, order ids, pay
 * platform and free-pay parameters go into the Q1CacheUtils memory cache; pay type and marketing
 * tips go through its SPreferences calls. setCouponList splits coupons into usable and unusable
 * lists and setBalanceList sorts balances, so the getFirst methods return the best entry. Pay
 * method lists come from ConfigUseCase rather than from this class's cache. onDestroy, reached
 * through the clearPayInfo bus event, nulls the memory-cache entries and PayPurchaseRepository's
 * order ids; the shown order numbers live in this instance and are not reset.
 */
package com.q1.sdk.pay.repository;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.PayEntity;
import com.q1.sdk.common.repository.PayPurchaseRepository;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Extends AbsRepository, whose onDestroy hook it overrides below to reset payment state.
 */
public class PayRepository extends AbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Every cache key shares this prefix, which keeps the repository's entries apart from other
     * keys in the same cache.
     */
    private static final String keyPrefix = "PayRepository_";
    private static final String balanceListKey = keyPrefix + "BalanceList";
    private static final String useCouponListKey = keyPrefix + "UseCouponList";
    private static final String notUseCouponListKey = keyPrefix + "NotUseCouponList";
    private static final String balanceResponseKey = keyPrefix + "BalanceResponse";
    private static final String freeParamsKey = keyPrefix + "FreeParams";
    private static final String sdkOrderIdKey = keyPrefix + "SdkOrderId";
    private static final String orderIdKey = keyPrefix + "OrderId";
    private static final String payPlatformKey = keyPrefix + "PayPlatform";
    private static final String payTypeKey = keyPrefix + "PayType";
    private static final String alipayMarketingTipsKey = keyPrefix + "AlipayMarketingTips";

    /**
     * Order numbers recorded by addShownOrderNo and checked by isShownOrderNo. The list is per
     * instance, only grows, keeps duplicates, and is not cleared by onDestroy.
     */
    private final List<String> shownOrderNos = new ArrayList<>();


    //region 优惠券
    private void setUseCouponList(List<CouponListEntity> useCouponList) {
        // When a patch handles this call, PatchProxy reports isSupported and the method returns
        // without touching the cache.
        if (PatchProxy.proxy(new Object[]{useCouponList}, this, changeQuickRedirect, false, 199, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(useCouponListKey, useCouponList);
    }

    private void setNotUseCouponList(List<CouponListEntity> NotUseCouponList) {
        if (PatchProxy.proxy(new Object[]{NotUseCouponList}, this, changeQuickRedirect, false, 200, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(notUseCouponListKey, NotUseCouponList);
    }

    //优惠券排序：满减金额高的在上
    private void sortCoupons(List<CouponListEntity> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 205, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Collections.sort is stable, so coupons with equal deduction amounts keep the order they
        // had in the input.
        Collections.sort(data, new Comparator<CouponListEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(CouponListEntity o1, CouponListEntity o2) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 216, new Class[]{CouponListEntity.class, CouponListEntity.class}, Integer.TYPE);
                if (proxy.isSupported) {
                    return (int) proxy.result;
                }
                // Sorts by deduction amount, largest first. For o1 = 5 and o2 = 20 the result is
                // 15, which is positive, so the 20 coupon sorts first.
                return o2.getDeductionAmount() - o1.getDeductionAmount();
            }
        });
    }


    /**
     * Entry point for coupon data: everything returned by getFirstCoupon, getUseCouponList and
     * getNotUseCouponList comes through here.
     */
    public void setCouponList(List<CouponListEntity> couponDataList) {
        if (PatchProxy.proxy(new Object[]{couponDataList}, this, changeQuickRedirect, false, 201, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Both lists are cleared before anything else, so a null argument leaves no stale coupons
        // behind and the getters then yield empty lists.
        setUseCouponList(null);
        setNotUseCouponList(null);

        if (couponDataList == null) {
            Q1LogUtils.e(Q1Tag.Q1_PAY, "Save setCouponList fail, couponDataList is null");
            return;
        }

        List<CouponListEntity> useCouponList = new ArrayList<>();
        List<CouponListEntity> notUseCouponList = new ArrayList<>();
        for (CouponListEntity couponListEntity : couponDataList) {
            // Only canUse equal to 1 counts as usable; 0 or any other value puts the coupon in the
            // unusable list.
            if (couponListEntity.getCanUse() == 1) {
                useCouponList.add(couponListEntity);
            } else {
                notUseCouponList.add(couponListEntity);
            }
        }

        // The two groups are sorted separately, so getFirstCoupon returns the usable coupon with
        // the largest deduction.
        sortCoupons(useCouponList);
        sortCoupons(notUseCouponList);
        setUseCouponList(useCouponList);
        setNotUseCouponList(notUseCouponList);
    }
    //endregion

    //region 余额
    public void setBalanceList(List<BalanceResponse.BalanceData> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 202, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null list is stored as is, which clears the entry; onDestroy relies on this.
        if (list != null) {
            //实际可用余额按降序排列
            Collections.sort(list, new Comparator<BalanceResponse.BalanceData>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public int compare(BalanceResponse.BalanceData o1, BalanceResponse.BalanceData o2) {
                    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 214, new Class[]{BalanceResponse.BalanceData.class, BalanceResponse.BalanceData.class}, Integer.TYPE);
                    if (proxy.isSupported) {
                        return (int) proxy.result;
                    }
                    // Puts larger useRebates first. For o1 = 20 and o2 = 80, 80 > 20
                    // gives 1, so 80 is placed ahead of 20. Equal values give 0.
                    return o2.getUseRebates() > o1.getUseRebates() ? 1 : (o2.getUseRebates() < o1.getUseRebates() ? -1 : 0);
                }
            });
        }

        // The caller's list is sorted in place before it is cached.
        Q1CacheUtils.setMemoryData(balanceListKey, list);
    }

    public BalanceResponse.BalanceData getFirstBalance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 203, new Class[0], BalanceResponse.BalanceData.class);
        if (proxy.isSupported) {
            return (BalanceResponse.BalanceData) proxy.result;
        }

        // The list is never null here, since getBalanceList substitutes an empty one. When
        // setBalanceList filled it, index 0 holds the largest useRebates.
        List<BalanceResponse.BalanceData> balanceDataList = getBalanceList();
        if (balanceDataList != null && balanceDataList.size() > 0) {
            return balanceDataList.get(0);
        }
        // Null means no balance entries are cached.
        return null;
    }
    //endregion

    //region get 方法

    public CouponListEntity getFirstCoupon() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 204, new Class[0], CouponListEntity.class);
        if (proxy.isSupported) {
            return (CouponListEntity) proxy.result;
        }

        // With lists stored by setCouponList, the first usable entry has the highest deduction
        // amount; null is returned when none are usable.
        List<CouponListEntity> couponListEntities = getUseCouponList();
        if (couponListEntities != null && couponListEntities.size() > 0) {
            return couponListEntities.get(0);
        }
        return null;
    }

    public String getSdkOrderId() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 190, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null until setSdkOrderId is called, and again after onDestroy.
        return Q1CacheUtils.getMemoryData(sdkOrderIdKey, String.class);
    }

    public String getPayPlatform() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 192, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Null until setPayPlatform is called, and again after onDestroy.
        return Q1CacheUtils.getMemoryData(payPlatformKey, String.class);
    }

    public BalanceResponse getBalanceResponse() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 188, new Class[0], BalanceResponse.class);
        if (proxy.isSupported) {
            return (BalanceResponse) proxy.result;
        }
        // Null until setBalanceResponse stores one; the setBalanceResponse(null) call in onDestroy
        // clears it.
        return Q1CacheUtils.getMemoryData(balanceResponseKey, BalanceResponse.class);
    }

    public String getPayType() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 194, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Pay type goes through the SPreferences store instead of the memory cache, and onDestroy
        // does not reset it.
        return Q1CacheUtils.getSPreferencesData(payTypeKey, String.class);
    }

    public List<BalanceResponse.BalanceData> getBalanceList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 196, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // The TypeToken carries the generic element type to the cache lookup.
        List<BalanceResponse.BalanceData> balanceDataList = Q1CacheUtils.getMemoryData(balanceListKey, new TypeToken<List<BalanceResponse.BalanceData>>() {
        }.getType());
        // A missing entry yields a fresh empty list that is not written back, so adding to it
        // changes nothing in the cache.
        if (balanceDataList == null) {
            balanceDataList = new ArrayList<>();
        }
        return balanceDataList;
    }

    public List<CouponListEntity> getUseCouponList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 197, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        List<CouponListEntity> listEntities = Q1CacheUtils.getMemoryData(useCouponListKey, new TypeToken<List<CouponListEntity>>() {
        }.getType());
        if (listEntities == null) {
            // Uses the same empty-list fallback as getBalanceList.
            listEntities = new ArrayList<>();
        }
        return listEntities;
    }

    public List<CouponListEntity> getNotUseCouponList() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 198, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        List<CouponListEntity> listEntities = Q1CacheUtils.getMemoryData(notUseCouponListKey, new TypeToken<List<CouponListEntity>>() {
        }.getType());
        if (listEntities == null) {
            listEntities = new ArrayList<>();
        }
        return listEntities;
    }

    public PayEntity getPayEntity(int payType) {
        // The int is boxed so it can travel in the PatchProxy argument array.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(payType)}, this, changeQuickRedirect, false, 210, new Class[]{Integer.TYPE}, PayEntity.class);
        if (proxy.isSupported) {
            return (PayEntity) proxy.result;
        }

        PayEntity result = null;
        // Scans the configured pay methods in order and keeps the first whose type equals payType;
        // returns null when none match.
        List<PayEntity> list = CacheFactory.obtainUseCase(ConfigUseCase.class).getPayShow();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == payType) {
                result = list.get(i);
                // The break makes the first match win when several entries share a type.
                break;
            }
        }
        return result;
    }

    public List<PayEntity> getPayShow() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 208, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        // Delegates straight to ConfigUseCase; nothing from this repository's cache is involved.
        return CacheFactory.obtainUseCase(ConfigUseCase.class).getPayShow();
    }

    public List<PayEntity> getPayShowWithTips(int showPayType, String recommendTips) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(showPayType), recommendTips}, this, changeQuickRedirect, false, 209, new Class[]{Integer.TYPE, String.class}, List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }

        // Only the first entry whose type equals showPayType gets recommendTips. Other entries
        // keep the tips they already hold, and the full list is returned.
        List<PayEntity> list = CacheFactory.obtainUseCase(ConfigUseCase.class).getPayShow();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getType() == showPayType) {
                list.get(i).setRecommendTips(recommendTips);
                break;
            }
        }
        return list;
    }

    public PayParams getFreeParams() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 206, new Class[0], PayParams.class);
        if (proxy.isSupported) {
            return (PayParams) proxy.result;
        }
        // Null until setFreeParams is called, and again after onDestroy.
        return Q1CacheUtils.getMemoryData(freeParamsKey, PayParams.class);
    }

    public String getAlipayMarketingTips() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 211, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Stored through SPreferences like the pay type, so onDestroy leaves it in place.
        return Q1CacheUtils.getSPreferencesData(alipayMarketingTipsKey, String.class);
    }
    //endregion

    //region set 方法
    public void addShownOrderNo(String orderNo) {
        if (PatchProxy.proxy(new Object[]{orderNo}, this, changeQuickRedirect, false, 186, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty order numbers are logged and not recorded.
        if (TextUtils.isEmpty(orderNo)) {
            Q1LogUtils.w(Q1Tag.Q1_PAY, "setShowState() orderNo is null.");
            return;
        }

        // There is no duplicate check: adding the same number twice stores it twice, which does
        // not affect isShownOrderNo.
        shownOrderNos.add(orderNo);
    }

    public void setBalanceResponse(BalanceResponse balanceResponse) {
        if (PatchProxy.proxy(new Object[]{balanceResponse}, this, changeQuickRedirect, false, 189, new Class[]{BalanceResponse.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(balanceResponseKey, balanceResponse);
    }

    public void setSdkOrderId(String sdkOrderId) {
        if (PatchProxy.proxy(new Object[]{sdkOrderId}, this, changeQuickRedirect, false, 191, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // This is the repository's own SDK order id; PayPurchaseRepository keeps a separate one,
        // which onDestroy also clears.
        Q1CacheUtils.setMemoryData(sdkOrderIdKey, sdkOrderId);
    }

    public void setPayPlatform(String payPlatform) {
        if (PatchProxy.proxy(new Object[]{payPlatform}, this, changeQuickRedirect, false, 193, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(payPlatformKey, payPlatform);
    }

    public void setPayType(String payType) {
        if (PatchProxy.proxy(new Object[]{payType}, this, changeQuickRedirect, false, 195, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(payTypeKey, payType);
    }

    public void setFreeParams(PayParams freeParams) {
        if (PatchProxy.proxy(new Object[]{freeParams}, this, changeQuickRedirect, false, 207, new Class[]{PayParams.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(freeParamsKey, freeParams);
    }

    public void setAlipayMarketingTips(String alipayMarketingTips) {
        if (PatchProxy.proxy(new Object[]{alipayMarketingTips}, this, changeQuickRedirect, false, 212, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(alipayMarketingTipsKey, alipayMarketingTips);
    }
    //endregion

    public boolean isShownOrderNo(String orderNo) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{orderNo}, this, changeQuickRedirect, false, 187, new Class[]{String.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }

        // Null or empty input counts as not shown.
        if (TextUtils.isEmpty(orderNo)) {
            Q1LogUtils.w(Q1Tag.Q1_PAY, "isShowState() orderNo is null.");
            return false;
        }
        return shownOrderNos.contains(orderNo);
    }

    @Override
    public void onDestroy() {
        // If a patch takes over, none of the state below is reset.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 213, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Logs with android.util.Log directly under a fixed tag rather than through Q1LogUtils.
        Log.w("Q1SDK_SDKLDQ", "PayRepository onDestroy");
        // Clears the memory-cache state for this payment, plus the order ids kept by
        // PayPurchaseRepository. Pay type, marketing tips and shownOrderNos stay as they are.
        setSdkOrderId(null);
        // PayPurchaseRepository is looked up twice from CacheFactory, and both order ids there are
        // set to null.
        CacheFactory.obtainRepository(PayPurchaseRepository.class).setOrderId(null);
        CacheFactory.obtainRepository(PayPurchaseRepository.class).setSdkOrderId(null);
        setPayPlatform(null);
        setBalanceResponse(null);
        // Passing null skips the sort and removes the cached balance list.
        setBalanceList(null);
        setFreeParams(null);
        setNotUseCouponList(null);
        setUseCouponList(null);
    }
}
