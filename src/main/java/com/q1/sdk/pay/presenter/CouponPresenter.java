/*
 * Builds coupon list adapters from the coupon lists cached in PayRepository.
 * createBestCouponAdapter shows the usable coupons and preselects the first row only when
 * CouponPayUseCase reports a coupon as the best pay type, while createCouponAdapter shows the
 * unusable ones with no selection argument; both return null when their list is empty. initModel
 * gives a patch the first say and otherwise returns the null from createModel.
 */
package com.q1.sdk.pay.presenter;

import android.content.Context;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.pay.adapter.CouponAdater;
import com.q1.sdk.pay.ui.model.PayTypes.BestCouponType;
import com.q1.sdk.pay.contract.CouponContract;
import com.q1.sdk.pay.contract.CouponContract.CouponModel;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.usecase.CouponPayUseCase;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CouponPresenter extends BasePresenter implements CouponContract.CouponPresenter {
    // Hot-patch hook: when set, the dispatch calls below may run patched code instead
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建model
     */
    public CouponModel createModel() {
        return null;
    }

    @Override
    public IBaseModel initModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 181,
                new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }

    @Override
    public void getConfigData(Object type) {

    }

    public CouponAdater createBestCouponAdapter(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 179,
                new Class[]{Context.class}, CouponAdater.class);
        if (patchResult.isSupported) {
            return (CouponAdater) patchResult.result;
        }
        // size() is called straight on the result, so getUseCouponList must not return null.
        List<CouponListEntity> couponLists = CacheFactory.obtainRepository(com.q1.sdk.pay.repository.PayRepository.class).getUseCouponList();
        if (couponLists.size() > 0){
            CouponPayUseCase useCase = CacheFactory.obtainUseCase(CouponPayUseCase.class);
            BestCouponType payType = useCase.getBestPayType();
            int selectPosition;
            // Calling equals on the constant makes a null payType harmless: it simply yields -1,
            // as does any type other than COUPON_BEST.
            if (BestCouponType.COUPON_BEST.equals(payType)){
                selectPosition = 0;
            } else {
                selectPosition = -1;
            }

            CouponAdater couponAdater = new CouponAdater(context, couponLists,selectPosition);
            return couponAdater;
        }
        // An empty list gives null rather than an empty adapter, so callers must check before
        // attaching it.
        return null;
    }

    public CouponAdater createCouponAdapter(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 180,
                new Class[]{Context.class}, CouponAdater.class);
        if (patchResult.isSupported) {
            return (CouponAdater) patchResult.result;
        }
        List<CouponListEntity> couponLists = CacheFactory.obtainRepository(com.q1.sdk.pay.repository.PayRepository.class).getNotUseCouponList();
        if (couponLists.size() > 0){
            // The two-argument constructor is used here, so no selection position is given for
            // unusable coupons.
            CouponAdater couponAdater = new CouponAdater(context, couponLists);
            return couponAdater;
        }
        return null;
    }
}
