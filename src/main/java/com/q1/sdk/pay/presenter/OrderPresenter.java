/*
 * Turns the pay screen's requests into calls on an order model, and turns the model's callbacks
 * into cached state, view events and result dispatches. Balance and coupon loading store their
 * results in PayRepository and then call refreshBestDiscount, which reads that repository and
 * posts either the best coupon or the best balance to the view through LiveDataBus. startPayment
 * chooses a plain, coupon or balance order. Each order callback goes through the static
 * dispatchOrderSuccess or dispatchServerFail into private handlers, which record the order and
 * open a pay window or a code pay screen, or show the error. queryOrderStatus runs on its own
 * path: it keeps handled order numbers in PayRepository so a repeat call for the same order
 * returns early, and it asks the user whenever the server does not report success.
 */
package com.q1.sdk.pay.presenter;

import android.text.TextUtils;
import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.repository.PayPurchaseRepository;
import com.q1.sdk.common.ui.ConfirmAndCancelMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.WeChatOpenCommunityUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.contract.OrderContract;
import com.q1.sdk.pay.dispatch.FreeResultDispatcher;
import com.q1.sdk.pay.dispatch.PayOrderCallback;
import com.q1.sdk.pay.entity.AliPayTipsEntity;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.entity.FreeBo;
import com.q1.sdk.pay.entity.OrderEntity;
import com.q1.sdk.pay.model.PayRequestImpl;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.ui.CodePayActivity;
import com.q1.sdk.pay.ui.CouponPayActivity;
import com.q1.sdk.pay.ui.FreeActivity;
import com.q1.sdk.pay.ui.model.PayTypes;
import com.q1.sdk.pay.ui2.PayViewEvents;
import com.q1.sdk.pay.usecase.CouponPayUseCase;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Every request method casts mModel, inherited from BasePresenter, to OrderContract.OrderModel, so
 * the model built by initModel must implement that interface or each call fails with a
 * ClassCastException.
 */
public class OrderPresenter extends BasePresenter implements OrderContract.OrderPresenter {
    /**
     * Each class, including every anonymous callback below, has its own static token passed to
     * PatchProxy. Every method first offers its call to the dispatcher; when the result is
     * handled, the body is skipped and the dispatched result, if any, is returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Does nothing: the config object passed in is neither stored nor read anywhere in this
     * presenter.
     */
    @Override
    public void getConfigData(Object o) {
    }

    /**
     * Builds a new PayRequestImpl on every call; initModel returns this value.
     */
    public OrderContract.OrderModel createModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133, new Class[0], OrderContract.OrderModel.class);
        if (patchResult.isSupported) {
            return (OrderContract.OrderModel) patchResult.result;
        }
        return new PayRequestImpl();
    }

    /**
     * The amount is handed to the model unchanged. The only caller in this class, the balance
     * order success path, passes the pay money times 100, which is the same cent scale used for
     * deductions.
     */
    @Override
    public void loadBalance(final int amount) {
        if (PatchProxy.proxy(new Object[]{new Integer(amount)}, this, changeQuickRedirect, false, 135, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ((OrderContract.OrderModel) mModel).loadBalance(amount, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result, String msg) {
                if (PatchProxy.proxy(new Object[]{result, msg}, this, changeQuickRedirect, false, 155, new Class[]{Object.class, String.class}, void.class).isSupported) {
                    return;
                }
                // The model is expected to deliver a BalanceResponse here; a null result is
                // allowed and is ignored in handleBalanceResponse.
                BalanceResponse data = (BalanceResponse) result;
                handleBalanceResponse(data, msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 154, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A failure is only logged, so any balance data cached by an earlier successful
                // load stays in PayRepository unchanged.
                Q1LogUtils.e(OrderPresenter.this.getTag(), "获取余额数据失败，errorCode："+errorCode+"; msg："+errorMsg);
            }

            public void handleBalanceResponse(BalanceResponse data, String msg) {
                if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 153, new Class[]{BalanceResponse.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A null response leaves the cached balance and the view as they were.
                if (data!=null){
                    // Both the whole response and its data list are cached before
                    // refreshBestDiscount runs, because that method and getDiscountTip read
                    // balance data back from the repository rather than from this response.
                    CacheFactory.obtainRepository(PayRepository.class).setBalanceResponse(data);
                    CacheFactory.obtainRepository(PayRepository.class).setBalanceList(data.getData());
                    // Only a positive rebate shows the balance row and ranks the discounts again;
                    // with a rebate of 0 the data is still cached, but the view gets no event.
                    if (data.getRebateDouble()>0) {
                        LiveDataBus.get().with(PayViewEvents.ViewAction.showBalanceRlView, Boolean.class).setValue(true);
                        refreshBestDiscount();
                    }
                }
            }
        });

    }

    /**
     * Called with the game's order number to confirm payment after the pay page closes; the order
     * number is captured by every nested callback below.
     */
    public void queryOrderStatus(final String orderNo){
        if (PatchProxy.proxy(new Object[]{orderNo}, this, changeQuickRedirect, false, 145, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // A null or empty order number logs a warning and stops before any request is made.
        if (TextUtils.isEmpty(orderNo)){
            Q1LogUtils.w(Q1Tag.Q1_PAY, "queryOrderStatus() orderNo is null.");
            return;
        }

        // An order number already in the handled set stops here. This happens once the success
        // path, either dialog button, or the display of the dialog has added it.
        if (CacheFactory.obtainRepository(PayRepository.class).isShownOrderNo(orderNo)){
            Q1LogUtils.w(Q1Tag.Q1_PAY, "queryOrderStatus() 已经查询过订单状态！");
            return;
        }

        ((OrderContract.OrderModel) mModel).queryOrderStatus(CacheFactory.obtainRepository(GameConfigRepository.class).getAppId(), orderNo, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object data, String msg) {
                if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 168, new Class[]{Object.class, String.class}, void.class).isSupported) {
                    return;
                }
                // The model is expected to deliver an Integer status code; it is unboxed in the
                // comparison below, so a null would throw there.
                Integer code = (Integer)data;
                onQueryResult(code, msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 166, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                onQueryFailed();
            }

            // A status of 1 counts as paid; any other code takes the same path as a failed
            // request.
            public void onQueryResult(Integer code, String message) {
                if (PatchProxy.proxy(new Object[]{code, message}, this, changeQuickRedirect, false, 165, new Class[]{Integer.class, String.class}, void.class).isSupported) {
                    return;
                }
                // 返回状态码 1:成功
                if (code == 1) {
                    Q1LogUtils.i(Q1Tag.Q1_PAY, "游戏订单状态：查询订单成功");
                    // The order is marked handled before the result is dispatched, so a later
                    // queryOrderStatus call for it returns early. The dispatched FreeBo carries
                    // local code 0 and code -100.
                    CacheFactory.obtainRepository(PayRepository.class).addShownOrderNo(orderNo);
                    FreeBo response = new FreeBo();
                    response.setLocalCode(0);
                    response.setCode(-100);
                    response.setMessage("支付成功");
                    FreeResultDispatcher.dispatchFreeBo(response);
                } else {
                    onQueryFailed();
                }
            }

            // Handles both a failed request and a non-success status by either asking the user
            // once or, on a repeat, reporting a cancel directly.
            private void onQueryFailed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 167, new Class[0], void.class).isSupported) {
                    return;
                }
                Q1LogUtils.i(Q1Tag.Q1_PAY, "游戏订单状态：订单查询失败或待支付状态");

                // This branch is reached on the second pass. For example, confirm adds the order
                // number and queries again with this same callback; if that query also fails, the
                // fixed cancel result 1001/-101 is dispatched here instead of showing the dialog a
                // second time.
                if (CacheFactory.obtainRepository(PayRepository.class).isShownOrderNo(orderNo)){
                    Q1LogUtils.i(Q1Tag.Q1_PAY, "queryOrderStatus() 已经展示过确认订单弹框~！");
                    FreeResultDispatcher.dispatchFreeResult(1001, -101, "支付取消");
                    return;
                }

                // Inside the listener below, this would be the listener, so the outer callback is
                // kept in self. The confirm re-query then sends its answer back through
                // onQueryResult and onQueryFailed.
                final InnerCallback self = this;
                // Shows a confirm or cancel dialog that asks whether payment finished. The two
                // button labels are the third and fourth arguments, and the listener handles each
                // choice.
                UIManager.getInstance().show(CommonUIWindow.ConfirmAndCancelDialog,
                        "亲爱的用户，您正在关闭支付页面，请确认支付状态？",
                        "已完成支付",
                        "取消支付",
                        true, new ConfirmAndCancelMvpDialog.OnConfirmAndCancelClickListener() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onConfirmClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 169, new Class[]{View.class}, void.class).isSupported) {
                                    return;
                                }
                                Q1LogUtils.i(Q1Tag.Q1_PAY, "订单确认页面：onConfirmClick()");

                                // The dialog is released and the order number is added before the
                                // re-query, so a second failure goes to the cancel branch above
                                // instead of reopening the dialog.
                                UIManager.getInstance().release(CommonUIWindow.ConfirmAndCancelDialog);
                                CacheFactory.obtainRepository(PayRepository.class).addShownOrderNo(orderNo);
                                ((OrderContract.OrderModel) mModel).queryOrderStatus(CacheFactory.obtainRepository(GameConfigRepository.class).getAppId(), orderNo, self);

                                // The coupon pay screen is finished at once, without waiting for
                                // the re-query's answer.
                                CouponPayActivity.finishActivity();
                            }

                            @Override
                            public void onCancelClick(View v) {
                                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 170, new Class[]{View.class}, void.class).isSupported) {
                                    return;
                                }
                                Q1LogUtils.i(Q1Tag.Q1_PAY, "订单确认页面：onCancelClick()");

                                // The cancel choice marks the order and dispatches the same
                                // 1001/-101 cancel result as a repeated failure, so both ways of
                                // cancelling reach listeners identically.
                                CacheFactory.obtainRepository(PayRepository.class).addShownOrderNo(orderNo);
                                UIManager.getInstance().release(CommonUIWindow.ConfirmAndCancelDialog);

                                FreeResultDispatcher.dispatchFreeResult(1001, -101, "支付取消");
                                CouponPayActivity.finishActivity();
                            }
                        });

                // The order is marked as soon as the dialog is shown, not when a button is
                // pressed. Another queryOrderStatus call for this order while the dialog is open
                // therefore returns early.
                CacheFactory.obtainRepository(PayRepository.class).addShownOrderNo(orderNo);
            }
        });
    }

    /**
     * Fetches the coupons that apply to this pay type and these parameters. It runs again after a
     * coupon order succeeds, so the cached list matches what is still usable.
     */
    @Override
    public void loadCoupons(final String payType, final PayParams payParams) {
        if (PatchProxy.proxy(new Object[]{payType, payParams}, this, changeQuickRedirect, false, 134, new Class[]{String.class, PayParams.class}, void.class).isSupported) {
            return;
        }
        ((OrderContract.OrderModel) mModel).loadCoupons(payType, payParams, new InnerCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object result, String msg) {
                if (PatchProxy.proxy(new Object[]{result, msg}, this, changeQuickRedirect, false, 152, new Class[]{Object.class, String.class}, void.class).isSupported) {
                    return;
                }
                // This is an unchecked cast; the model must deliver a List of CouponListEntity, or
                // the wrong element type only fails later when an element is read.
                List<CouponListEntity> data = (List<CouponListEntity>) result;
                handleCouponList(data, msg);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 151, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // A failure is only logged, with the localized message followed by the server
                // message in brackets; the cached coupon list is left as it was.
                Q1LogUtils.e(OrderPresenter.this.getTag(), ResUtils.getString(R.string.q1_get_coupon_fail) + "[" + errorMsg + "]");
            }

            public void handleCouponList(List<CouponListEntity> data, String msg) {
                if (PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 150, new Class[]{List.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Any non-null list, even an empty one, replaces the cached coupons, posts
                // updateUseCouponSucView and ranks the discounts again. Unlike balance, no
                // threshold is checked.
                if (data!=null){
                    CacheFactory.obtainRepository(PayRepository.class).setCouponList(data);
                    LiveDataBus.get().with(PayViewEvents.ViewAction.updateUseCouponSucView, Boolean.class).setValue(true);
                    refreshBestDiscount();
                }
            }
        });

    }

    /**
     * discountData must match couponPayEnum: a CouponListEntity for COUPON_PAY and a BalanceData
     * for BALANCE_PAY. A mismatch is reported as a developer exception and no order is placed.
     */
    @Override
    public void startPayment(String type, PayTypes.DeductionType couponPayEnum, final PayParams payParams, Object discountData) {
        if (PatchProxy.proxy(new Object[]{type, couponPayEnum, payParams, discountData}, this, changeQuickRedirect, false, 136,
                new Class[]{String.class, PayTypes.DeductionType.class, PayParams.class, Object.class}, void.class).isSupported) {
            return;
        }
        Q1LogUtils.d(getTag(), " makeOrder() : type = [" + type + "], couponPayEnum = [" + couponPayEnum + "]");
        switch (couponPayEnum){
            case COUPON_PAY:
                if (!(discountData instanceof CouponListEntity)){
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("优惠券下单，折扣信息必须为CouponListEntity");
                    return;
                }
                CouponListEntity coupon = (CouponListEntity)discountData;
                doCouponOrder(type, payParams, coupon);
                break;
            case BALANCE_PAY:
                if (!(discountData instanceof BalanceResponse.BalanceData)){
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("余额下单，折扣信息必须为BalanceData");
                    return;
                }
                BalanceResponse.BalanceData balance = (BalanceResponse.BalanceData) discountData;
                doBalanceOrder(type, payParams, balance);
                break;
            // NONE logs an error and then falls through into default, so a plain order is still
            // created for it.
            case NONE:
                Q1LogUtils.e(getTag(), "支付异常："+couponPayEnum);
            default:
                doDefaultOrder(type, payParams);
                break;
        }
    }

    /**
     * Creates an order with no deduction. PayOrderCallback receives payParams together with the
     * listener, and payParams.orderNo becomes the order number used by the success handler.
     */
    private void doDefaultOrder(final String payType, final PayParams payParams) {
        if (PatchProxy.proxy(new Object[]{payType, payParams}, this, changeQuickRedirect, false, 138, new Class[]{String.class, PayParams.class}, void.class).isSupported) {
            return;
        }
        ((OrderContract.OrderModel) mModel).createOrder(payType, payParams, new PayOrderCallback(payParams, new PayOrderCallback.PayOrderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPaySuccess(OrderEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 159, new Class[]{OrderEntity.class}, void.class).isSupported) {
                    return;
                }
                dispatchOrderSuccess(OrderPresenter.this, payType, entity, payParams.orderNo);
            }

            @Override
            public void onPayFailure(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 160, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                dispatchServerFail(OrderPresenter.this, payType, errorCode, message);

            }
        }));
    }

    /**
     * Creates an order that spends one coupon. Both outcomes are reported with the coupon's id and
     * deduction amount before the shared dispatch runs.
     */
    private void doCouponOrder(final String payType, final PayParams payParams, final CouponListEntity coupon) {
        if (PatchProxy.proxy(new Object[]{payType, payParams, coupon}, this, changeQuickRedirect, false, 140,
                new Class[]{String.class, PayParams.class, CouponListEntity.class}, void.class).isSupported) {
            return;
        }
        ((OrderContract.OrderModel) mModel).createOrderWithCoupon(payType, payParams, coupon, new PayOrderCallback(payParams, new PayOrderCallback.PayOrderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPaySuccess(OrderEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 163, new Class[]{OrderEntity.class}, void.class).isSupported) {
                    return;
                }

                HashMap<String, Object> extras = new HashMap<>();
                extras.put(ReportConstants.COUPON_ID, coupon.getCouponID());
                extras.put(ReportConstants.DEDUCTION_AMOUNT, coupon.getDeductionAmount());
                Q1Logger.report(ReportConstants.PREVENT_USE_PAY_COUPONS_SUC,extras, OrderPresenter.this.getTag());

                // The success handler runs first and opens the pay screen; the coupon list is then
                // reloaded, so a coupon that has been used drops out of the cached list.
                dispatchOrderSuccess(OrderPresenter.this, payType, entity, payParams.orderNo);
                loadCoupons(payType, payParams);

            }

            @Override
            public void onPayFailure(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 164, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }

                // The failure report adds the server message to the coupon fields; after that the
                // error goes to the shared failure handler, which shows it as a toast.
                HashMap<String, Object> extras = new HashMap<>();
                extras.put(ReportConstants.COUPON_ID, coupon.getCouponID());
                extras.put(ReportConstants.DEDUCTION_AMOUNT, coupon.getDeductionAmount());
                extras.put(ReportConstants.MSG, message);
                Q1Logger.report(ReportConstants.PREVENT_USE_PAY_COUPONS_FAILED,extras, OrderPresenter.this.getTag());
                dispatchServerFail(OrderPresenter.this, payType, errorCode, message);

            }
        }));
    }
    /**
     * Creates an order that spends part of the user's balance. The deduction is worked out once
     * and reused by both reports.
     */
    private void doBalanceOrder(final String payType, final PayParams payParams, final BalanceResponse.BalanceData balance) {
        if (PatchProxy.proxy(new Object[]{payType, payParams, balance}, this, changeQuickRedirect, false, 139,
                new Class[]{String.class, PayParams.class, BalanceResponse.BalanceData.class}, void.class).isSupported) {
            return;
        }
        // A null balance logs an error and returns without calling the model, so neither listener
        // method runs and no result is dispatched.
        if (balance==null){
            Q1LogUtils.e(getTag()," doBalanceOrder(), balanceData is null.");
            return;
        }

        //乘以100是为了以分为单位
        final String deductionAmount = String.valueOf(Math.round(balance.getUseRebates()*100));

        ((OrderContract.OrderModel) mModel).createOrderWithBalance(payType, payParams, deductionAmount, new PayOrderCallback(payParams, new PayOrderCallback.PayOrderListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPaySuccess(OrderEntity entity) {
                if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 161, new Class[]{OrderEntity.class}, void.class).isSupported) {
                    return;
                }

                HashMap<String, Object> extras = new HashMap<>();
                // The success report carries the game's order number and the deduction in cents.
                extras.put(ReportConstants.ORDER_NO, payParams.orderNo);
                extras.put(ReportConstants.DEDUCTION_AMOUNT, deductionAmount);
                Q1Logger.report(ReportConstants.PREVENT_USE_PAY_BALANCE_SUC, extras, OrderPresenter.this.getTag());

                dispatchOrderSuccess(OrderPresenter.this, payType, entity, payParams.orderNo);
                // Reloads the balance for the order money times 100, with 0 given to ParseUtils as
                // the fallback. For example, money "30" loads with 3000.
                loadBalance(ParseUtils.stringToInt(payParams.money, 0)*100);

            }

            @Override
            public void onPayFailure(int errorCode, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), message}, this, changeQuickRedirect, false, 162, new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }

                HashMap<String, Object> extras = new HashMap<>();
                // Unlike the success report, the failure report has no order number; it carries
                // the deduction and the server message.
                extras.put(ReportConstants.DEDUCTION_AMOUNT, deductionAmount);
                extras.put(ReportConstants.MSG, message);
                Q1Logger.report(ReportConstants.PREVENT_USE_PAY_BALANCE_FAILED,extras, OrderPresenter.this.getTag());

                dispatchServerFail(OrderPresenter.this, payType, errorCode, message);
            }
        }));

    }


    /**
     * Asks the model for the Alipay promotion text for this app, token and recharge amount. When
     * the text exists, it is shown on the pay view and cached.
     */
    @Override
    public void checkAliPayTips(final String appId, final String token, final String rechargeAmount) {
        if (PatchProxy.proxy(new Object[]{appId, token, rechargeAmount}, this, changeQuickRedirect, false, 137,
                new Class[]{String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        ((OrderContract.OrderModel) mModel).fetchAliPayTips(appId, token, rechargeAmount, new DefaultResponseCallback<Response<AliPayTipsEntity>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Response<AliPayTipsEntity> response) {
                if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 158, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                handleAliPayTips(response);
            }

            @Override
            public void onFailure(int errorCode, Throwable t) {
                if (PatchProxy.proxy(new Object[]{new Integer(errorCode), t}, this, changeQuickRedirect, false, 157, new Class[]{int.class, Throwable.class}, void.class).isSupported) {
                    return;
                }
                // A failure is only logged; t.getMessage() may be null, in which case "null"
                // appears in the log.
                Q1LogUtils.i(getTag(), "支付宝推荐语请求失败："+errorCode+","+t.getMessage());
            }

            // Reads only the first channel and that channel's first operation; any further entries
            // are ignored. resp itself is dereferenced without a check.
            public void handleAliPayTips(Response<AliPayTipsEntity> resp) {
                if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 156, new Class[]{Response.class}, void.class).isSupported) {
                    return;
                }
                AliPayTipsEntity aliPayTipsEntity = resp.getResult();
                // A null result counts as a request error, and the response message is logged at
                // the end of the method.
                if (aliPayTipsEntity!=null){
                    Q1LogUtils.i(getTag(), "支付宝推荐语请求成功");
                    //1.解析aliPayTipsEntity对象，取出需要的值

                    if (aliPayTipsEntity.getChannel_info_list()!=null && aliPayTipsEntity.getChannel_info_list().size()>0){
                        if (aliPayTipsEntity.getChannel_info_list().get(0)!=null){
                            AliPayTipsEntity.ChannelInfoList item = aliPayTipsEntity.getChannel_info_list().get(0);

                            if (item.getOperation_list()!=null && item.getOperation_list().size()>0){
                                if (item.getOperation_list().get(0)!=null){
                                    AliPayTipsEntity.OperationListBean listBean = item.getOperation_list().get(0);
                                    if (listBean.getView_data()!=null){
                                        // The text shown is the description followed directly by
                                        // the tip, with no separator; for example "A" and "B" give
                                        // "AB". A null part is concatenated as "null".
                                        String showing_txt = listBean.getView_data().getOperation_desc() + listBean.getView_data().getOperation_tip();
                                        // The text is posted to the view first and then cached in
                                        // PayRepository for later reads; only this branch stores
                                        // anything.
                                        LiveDataBus.get().with(PayViewEvents.ViewAction.showRecommendPay, String.class).setValue(showing_txt);
                                        CacheFactory.obtainRepository(PayRepository.class).setAlipayMarketingTips(showing_txt);
                                        return;
                                    }

                                    // Each log names the level where the data ran out. A null
                                    // first operation falls through to the Operation_list message,
                                    // and a null first channel falls through to the
                                    // Channel_info_list message.
                                    Q1LogUtils.i(getTag(), "支付宝推荐语,View_data没有返回优惠数据");
                                    return;
                                }
                            }

                            Q1LogUtils.i(getTag(), "支付宝推荐语,Operation_list没有返回优惠数据");
                            return;
                        }
                    }

                    Q1LogUtils.i(getTag(), "支付宝推荐语,Channel_info_list没有返回优惠数据");

                    return;
                }

                Q1LogUtils.i(getTag(), "支付宝推荐语请求错误,"+resp.getMessage());

            }
        });
    }


    /**
     * Asks CouponPayUseCase which discount is best and posts the first cached coupon or the first
     * cached balance to the matching view event. Any other result, including null, posts nothing.
     */
    public void refreshBestDiscount() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 143, new Class[0], void.class).isSupported) {
            return;
        }
        PayTypes.BestCouponType bestCoupon = CacheFactory.obtainUseCase(CouponPayUseCase.class).getBestPayType();
        Q1LogUtils.d(getTag(), " 获取到最优折扣，couponBestDiscount = " + bestCoupon);
        CouponListEntity couponListEntity = CacheFactory.obtainRepository(PayRepository.class).getFirstCoupon();
        BalanceResponse.BalanceData balanceData = CacheFactory.obtainRepository(PayRepository.class).getFirstBalance();

        // The first entries are read before the comparison, and only the one matching the best
        // type is posted. The posted value may be null if the repository holds no entry.
        if (PayTypes.BestCouponType.COUPON_BEST.equals(bestCoupon)){
            LiveDataBus.get().with(PayViewEvents.ViewAction.updateBestCouponView, CouponListEntity.class).setValue(couponListEntity);
        } else if (PayTypes.BestCouponType.BALANCE_BEST.equals(bestCoupon)){
            LiveDataBus.get().with(PayViewEvents.ViewAction.updateBestBalanceView, BalanceResponse.BalanceData.class).setValue(balanceData);
        }
    }

    /**
     * Builds the text that says how much more the better discount saves. It returns an empty
     * string unless both a coupon and a balance entry are cached and their values differ.
     */
    public String getDiscountTip() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 144, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String tip = "";
        PayTypes.BestCouponType bestCoupon = CacheFactory.obtainUseCase(CouponPayUseCase.class).getBestPayType();
        CouponListEntity couponListEntity = CacheFactory.obtainRepository(PayRepository.class).getFirstCoupon();
        BalanceResponse.BalanceData balanceData = CacheFactory.obtainRepository(PayRepository.class).getFirstBalance();
        if (couponListEntity!=null && balanceData!=null){
            // Coupon deductions are stored in cents and balance rebates in yuan-scale units, so
            // the coupon is divided by 100.0 before the two are compared.
            double couponDiscount = couponListEntity.getDeductionAmount() / 100.0d;

            double balanceDiscount = balanceData.getUseRebates();

            // Equal values give no tip. For example, a coupon of 300 cents and a rebate of 3.0
            // both give 3.0.
            if (couponDiscount==balanceDiscount){
                return tip;
            }

            // The difference is always taken as the best minus the other. For example, a coupon of
            // 500 cents against a rebate of 3.0 under COUPON_BEST gives 5.0 - 3.0 = 2.0, which is
            // formatted into the coupon tip string.
            if (PayTypes.BestCouponType.COUPON_BEST.equals(bestCoupon)){
                double difference = couponDiscount - balanceDiscount;
                tip = String.format(ResUtils.getString(R.string.q1_tip_discount_coupon), Q1Utils.formatDecimal(difference));
            } else if (PayTypes.BestCouponType.BALANCE_BEST.equals(bestCoupon)){
                double difference = balanceDiscount - couponDiscount;
                tip = String.format(ResUtils.getString(R.string.q1_tip_discount_balance), Q1Utils.formatDecimal(difference));
            }
        }

        return tip;
    }

    /**
     * A static bridge that the anonymous order listeners call with OrderPresenter.this; it only
     * forwards the call to the private onOrderSuccess.
     */
    public static void dispatchOrderSuccess(OrderPresenter presenter,
                                            final String payType, OrderEntity orderEntity, String orderNo) {
        if (PatchProxy.proxy(new Object[]{presenter, payType, orderEntity, orderNo}, null, changeQuickRedirect, true, 148,
                new Class[]{OrderPresenter.class, String.class, OrderEntity.class, String.class}, void.class).isSupported) {
            return;
        }
        presenter.onOrderSuccess(payType, orderEntity, orderNo);
    }

    /**
     * Records the new order and opens the screen that completes payment. orderNo is the game's
     * order number, and orderEntity supplies the SDK order id and the pay URL.
     */
    private void onOrderSuccess(final String payType, OrderEntity orderEntity, String orderNo) {
        if (PatchProxy.proxy(new Object[]{payType, orderEntity, orderNo}, this, changeQuickRedirect, false, 141,
                new Class[]{String.class, OrderEntity.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null entity logs an error and returns, so no order is recorded and no pay screen
        // opens.
        if (orderEntity==null){
            Q1LogUtils.e(getTag(), "onOrderSuccess orderEntity is null");
            return;
        }
        // The pay platform and both order ids are stored in PayRepository and
        // PayPurchaseRepository before any screen opens, so both repositories describe this order.
        CacheFactory.obtainRepository(PayRepository.class).setPayPlatform(payType);
        CacheFactory.obtainRepository(PayRepository.class).setSdkOrderId(orderEntity.getOrderid());
        CacheFactory.obtainRepository(PayPurchaseRepository.class).setOrderId(orderNo);
        CacheFactory.obtainRepository(PayPurchaseRepository.class).setSdkOrderId(orderEntity.getOrderid());

        //判断显示微信、支付宝小窗还是二维码支付小窗
        String url = orderEntity.getUrl();

        // Every UI window is released before the next screen opens, including the pay page that
        // placed the order.
        UIManager.getInstance().releaseALl();

        boolean isShowPayWindow = false;
        // Type "2" checks through WeChatOpenCommunityUseCase and type "1" checks for Alipay; any
        // other type opens the code pay screen at once, without an install check.
        if ("2".equals(payType)){
            isShowPayWindow = CacheFactory.obtainUseCase(WeChatOpenCommunityUseCase.class).isAppInstalled();
        } else if ("1".equals(payType)){
            isShowPayWindow = AppUtils.isAlipayInstalled();
        } else {
            CodePayActivity.start(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), url, payType, orderNo);
            return;
        }

        // When the app is installed, FreeActivity is launched with the URL and the order number.
        // Otherwise the same URL is shown on the code pay screen.
        if (isShowPayWindow){
            FreeActivity.launch(url, null, orderNo);
        } else {
            CodePayActivity.start(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), url, payType, orderNo);
        }
    }

    /**
     * Records the pay platform even though the order failed, then shows the server message as a
     * toast.
     */
    private void onOrderFailed(String payType, int errorCode, String errorMsg){
        if (PatchProxy.proxy(new Object[]{payType, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 142,
                new Class[]{String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        CacheFactory.obtainRepository(PayRepository.class).setPayPlatform(payType);
        showServerFailToast(errorMsg);
    }

    /**
     * A static bridge that the order listeners call with OrderPresenter.this; it forwards the call
     * to the private onOrderFailed.
     */
    public static void dispatchServerFail(OrderPresenter presenter,
                                          String payType, int errorCode, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{presenter, payType, new Integer(errorCode), errorMsg}, null, changeQuickRedirect, true, 149,
                new Class[]{OrderPresenter.class, String.class, int.class, String.class}, void.class).isSupported) {
            return;
        }
        presenter.onOrderFailed(payType, errorCode, errorMsg);
    }

    /**
     * All logs and reports from this presenter and its callbacks use the pay object's tag.
     */
    @Override
    public Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 146, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1PayObject.getTag();
    }

    /**
     * Returns createModel(), so each call builds a new PayRequestImpl.
     */
    @Override
    public IBaseModel initModel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 147, new Class[0], IBaseModel.class);
        if (patchResult.isSupported) {
            return (IBaseModel) patchResult.result;
        }
        return createModel();
    }
}
