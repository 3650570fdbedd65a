/*
 * Backs the payment screens' order model: it looks up balance and coupons, queries order status,
 * fetches payment tips and creates orders in three forms, handing each request to the PayApi
 * singleton. Most methods first check the network with the PAY/BC codes and return early when it
 * is unavailable. The order-creation methods also validate their inputs and, on bad input, show a
 * toast and report a payError through showPayError and reportPayError. The balance and coupon
 * lookups log a success or failure event under the pay tag before forwarding the result to a
 * non-null caller callback.
 */
package com.q1.sdk.pay.model;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.contract.OrderContract;
import com.q1.sdk.pay.dispatch.FreeResultDispatcher;
import com.q1.sdk.pay.entity.AliPayTipsEntity;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.entity.OrderEntity;
import com.q1.sdk.pay.request.PayApi;
import com.q1.sdk.pay.ui.model.PayTypes;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;

public class PayRequestImpl implements OrderContract.OrderModel {

    @Override
    public void loadBalance(int amount,final InnerCallback<BalanceResponse> innerCallback) {
        // When the network check fails the method returns at once, so innerCallback is never
        // called on this path.
        boolean netWorkStatus = NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.PAY, ToastCode.CodeFrom.BC);
        if (!netWorkStatus) {
            return;
        }
        // The user id comes from the UserData singleton, not from a PayParams argument.
        String userId = UserData.getInstance().getUserId();
        PayApi.getInstance().queryBalance(userId, amount, new
                InnerCallback<BalanceResponse>() {
                    @Override
                    public void onSuccess(BalanceResponse value, String message) {
                        // Success is reported with code 0 and the server message, and failure with
                        // the returned code, so both outcomes appear in the event log.
                        Q1Logger.report(ReportConstants.REQUEST_QUERY_BALANCE_SUC, ReportUtils.getPropertiesMap(message, 0), getLogTag());
                        if (innerCallback != null) {
                            innerCallback.onSuccess(value, message);
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        Q1Logger.report(ReportConstants.REQUEST_QUERY_BALANCE_FAILED, ReportUtils.getPropertiesMap(message, code), getLogTag());
                        if (innerCallback != null) {
                            innerCallback.onFailure(code, message);
                        }
                    }
                });
    }

    @Override
    public void loadCoupons(String orderNo, PayParams params, final InnerCallback<List<CouponListEntity>> innerCallback) {
        // A null params returns after logging only, with no callback and no toast.
        if(params == null){
            Q1LogUtils.e(getLogTag(), "getMCouponList, params is null.");
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.PAY, ToastCode.CodeFrom.BC)) {
            return;
        }
        long userId = Q1Utils.stringTransitionLong(params.userId);
        long serverId = Q1Utils.stringTransitionLong(params.roleId);
        // The money string is parsed as an int and multiplied by 100, so "6" becomes 600. An
        // unparsable or empty string falls back to 0, giving an amount of 0.
        int amount = ParseUtils.stringToInt(params.money, 0) * 100;
        PayApi.getInstance().queryCoupons(userId, serverId, amount, orderNo, new InnerCallback<List<CouponListEntity>>() {
            @Override
            public void onSuccess(List<CouponListEntity> value, String message) {
                Q1Logger.report(ReportConstants.REQUEST_QUERY_COUPONS_SUC, ReportUtils.getPropertiesMap(message, 0), getLogTag());
                if (innerCallback != null) {
                    innerCallback.onSuccess(value, message);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                Q1Logger.report(ReportConstants.REQUEST_QUERY_COUPONS_FAILED, ReportUtils.getPropertiesMap(message, code), getLogTag());
                if (innerCallback != null) {
                    innerCallback.onFailure(code, message);
                }
            }
        });
    }

    @Override
    public void queryOrderStatus(String appId, String orderNo, final InnerCallback<Integer> innerCallback) {

        // On success the caller gets the status with an empty message. On failure it gets the code
        // and the throwable's message.
        PayApi.getInstance().queryOrderStatus(appId, orderNo, new DefaultResponseCallback<Integer>() {
            @Override
            public void onSuccess(Integer response) {
                reportRequestInfo(response, "");
                if (innerCallback != null) {
                    innerCallback.onSuccess(response, "");
                }
            }
            @Override
            public void onFailure(int code, Throwable throwable) {
                if (innerCallback != null) {
                    innerCallback.onFailure(code, throwable.getMessage());
                }
            }
        });
    }

    @Override
    public void fetchAliPayTips(String ssoId, String priceID, String msg, DefaultResponseCallback<Response<AliPayTipsEntity>> callback) {
        // The caller's callback is passed straight through, with no network check, validation or
        // logging here.
        PayApi.getInstance().requestMarketingConsult(ssoId, priceID, msg, callback);
    }

    @Override
    public void createOrder(String payType, PayParams params, DefaultResponseCallback<OrderEntity> callback) {
        // The null check comes before the network check, so missing params are reported with
        // BC_PARAM_01 even when offline. The callback is never invoked on any early return.
        if (params == null) {
            showPayError(ToastCode.CodeDetailPay.BC_PARAM_01, params);
            Q1LogUtils.e(getLogTag(), " order(), params is null.");
            return;
        }
        // Only this order method reports a payError for a missing network, using the network code.
        // It calls reportPayError directly and so shows no toast of its own.
        boolean netWorkStatus = NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.PAY, ToastCode.CodeFrom.BC);
        if (!netWorkStatus) {
            reportPayError(params, ToastCode.getNetworkCode(ToastCode.CodeModule.PAY, ToastCode.CodeFrom.BC));
            return;
        }
        PayApi.getInstance().createOrder(payType, params.serverId, params.roleId, params.userId, params.money, params.orderItem, params
                .orderNo, params.orderSign, params.developerPayload, params.notifyurl, callback);
    }

    @Override
    public void createOrderWithCoupon(String payType, PayParams params,CouponListEntity useCoupon, DefaultResponseCallback<OrderEntity> callback) {
        // Each failed check uses its own detail code, 04 for params and 05 for the coupon, so a
        // report shows which input was missing.
        if (params == null) {
            showPayError(ToastCode.CodeDetailPay.BC_PARAM_04, params);
            Q1LogUtils.e(getLogTag(), " doCouponOrder(), params is null.");
            return;
        }
        if (useCoupon == null) {
            showPayError(ToastCode.CodeDetailPay.BC_PARAM_05, params);
            Q1LogUtils.e(getLogTag(), " doCouponOrder(), useCoupon is null.");
            return;
        }
        // Unlike createOrder, an unavailable network here returns without any payError report.
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.PAY, ToastCode.CodeFrom.BC)) {
            return;
        }
        // The coupon's ID and its deduction amount, converted to a string, are sent with the
        // COUPON_PAY deduction type. All other order fields are forwarded unchanged.
        PayApi.getInstance().createOrderWithCoupon(payType, params.serverId,
                params.roleId, params.userId, params.money, params.orderItem, params.orderNo,
                params.orderSign, params.developerPayload, params.notifyurl, useCoupon.getCouponID() ,
                String.valueOf(useCoupon.getDeductionAmount()), PayTypes.DeductionType.COUPON_PAY, callback);
    }

    @Override
    public void createOrderWithBalance(String payType,PayParams params, String rebate,DefaultResponseCallback<OrderEntity> callback) {
        if (params == null) {
            showPayError(ToastCode.CodeDetailPay.BC_PARAM_02, params);
            Q1LogUtils.e(getLogTag(), " doBalanceOrder(), params is null.");
            return;
        }
        // TextUtils.isEmpty treats both null and "" as empty, so either value stops the order with
        // BC_PARAM_03.
        if (TextUtils.isEmpty(rebate)) {
            showPayError(ToastCode.CodeDetailPay.BC_PARAM_03, params);
            Q1LogUtils.e(getLogTag(), " doBalanceOrder(), rebate is empty.");
            return;
        }
        if (!NetWorkUtils.getNetworkStatus(ToastCode.CodeModule.PAY, ToastCode.CodeFrom.BC)) {
            return;
        }
        // This reuses the coupon endpoint with a coupon ID of -1 and the rebate string as the
        // deduction amount, and BALANCE_PAY tells the two kinds of deduction apart.
        PayApi.getInstance().createOrderWithCoupon(payType, params.serverId,
                params.roleId, params.userId, params.money, params.orderItem, params.orderNo,
                params.orderSign, params.developerPayload, params.notifyurl, -1, rebate,
                PayTypes.DeductionType.BALANCE_PAY, callback);
    }

    /**
     * Builds the pay ToastCode from source BC and the given detail, shows it on the activity held
     * by ContextRepository, then reports the same code. The params may be null when it is called
     * from the null checks.
     */
    private void showPayError(ToastCode.CodeDetailPay detail, PayParams params) {
        ToastCode toastCode = ToastCode.getPayCode(ToastCode.CodeFrom.BC, detail);
        Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), toastCode);
        reportPayError(params, toastCode);
    }

    private void reportPayError(PayParams params, ToastCode toastCode) {
        // The toast's errorCode string is parsed to an int with a fallback of 0, so a non-numeric
        // code is reported as 0 alongside its message.
        FreeResultDispatcher.reportPayEvent("payError",
                ParseUtils.stringToInt(toastCode.errorCode, 0), toastCode.errorMsg, params);
    }

    /**
     * All logs and reports from this class share the Q1PayObject tag, which lets them be filtered
     * together.
     */
    private Q1Tag getLogTag() {
        return Q1Object.Q1PayObject.getTag();
    }
}
