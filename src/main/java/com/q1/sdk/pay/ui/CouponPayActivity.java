/*
 * Shows a checkout screen for one order, where the user picks a payment channel and may take off
 * either a coupon or a balance rebate before paying. initView reads the PayParams extra and binds
 * the views. initData then builds the channel list from cached pay entities, registers LiveData
 * observers on PayViewEvents, and asks OrderPresenter for config, balance and coupons. Results
 * arrive as LiveData events and PayResultListener callbacks, and each one rewrites the shared
 * fields payMethod, selectedDeduction and bestPayObject and redraws the price, discount labels and
 * tip. Confirm passes the current selection to OrderPresenter.startPayment, while close and back
 * check the order status before reporting a cancel.
 */
package com.q1.sdk.pay.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.PayEntity;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.ui.base.BaseMvpActivity;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StatusBarUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.PayParams;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.adapter.PayShowAdapter;
import com.q1.sdk.pay.dispatch.FreeResultDispatcher;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.listener.PayResultListener;
import com.q1.sdk.pay.presenter.OrderPresenter;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.request.PayApi;
import com.q1.sdk.pay.ui.dialog.BalancePayDialog;
import com.q1.sdk.pay.ui.dialog.CouponPayDialog;
import com.q1.sdk.pay.ui.model.PayTypes;
import com.q1.sdk.pay.ui2.PayViewEvents;
import com.q1.sdk.pay.usecase.CouponFlagUseCase;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 支付页面
 */
public class CouponPayActivity extends BaseMvpActivity implements PayResultListener {

    /**
     * Every method and listener below first calls PatchProxy.proxy with this field and its own
     * number. When the result reports isSupported, the method returns at once, or returns
     * result.result, and its own body is skipped. Each anonymous class carries its own field of
     * the same name for the same check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Intent extra key that start writes the PayParams under and initView reads them back from, so
     * both sides must use this same key.
     */
    private static final String PAY_PARAMS_KEY = "payParams";
    private static final String CURRENCY_SYMBOL = "￥";
    private static final String PAGE_ID = "PY";
    private static final String FRAGMENT_TAG = "CouponPayFragment";
    private RelativeLayout couponUseLayout;
    private RelativeLayout balanceLayout;
    private TextView couponText;
    private TextView balanceText;
    private TextView priceText;
    private TextView tipText;
    /**
     * Colour for the "no coupon" state of both labels. It is read in initData and stays 0 until
     * then.
     */
    private int defaultTextColor;
    private ImageView closeButton;
    private TextView toggleText;
    private PayParams payParams;
    /**
     * Order amount parsed from payParams.money as a whole int, with 0 as the fallback passed to
     * stringToInt. Prices use it as it is, while coupon maths and the balance request scale it by
     * 100.
     */
    private int amount = 0;
    /**
     * Coupon id sent with every coupon request. It starts at "0" and nothing in this class changes
     * it.
     */
    private String selectedCouponId = "0";
    /**
     * Flipped by the toggle text; it also decides whether the adapter shows radio buttons after
     * expanding.
     */
    private boolean expanded;
    /**
     * Null until the updateUseCouponSucView event arrives, so a tap on the coupon row does nothing
     * before then.
     */
    private CouponPayDialog couponDialog;
    private RecyclerView payListView;
    /**
     * Channel code sent on confirm. It is null until onPayResult receives an entity of type 0 or
     * 1.
     */
    private String payType;
    /**
     * Null until the showBalanceRlView event arrives, so a tap on the balance row does nothing
     * before then.
     */
    private BalancePayDialog balanceDialog;
    /**
     * Deduction kind the confirm button submits. It is NONE until a best coupon or balance arrives
     * or the user picks one.
     */
    private PayTypes.DeductionType payMethod = PayTypes.DeductionType.NONE;
    /**
     * The CouponListEntity or BalanceData that matches payMethod, or null while payMethod is NONE.
     */
    private Object selectedDeduction;
    /**
     * Deduction last applied by applyBestCoupon or applyBestBalance. The discount tip stays
     * visible only while the current selection equals it.
     */
    private Object bestPayObject;

    /**
     * Starts empty and is replaced by the repository list in initData. Reordering and the toggle
     * both work on this full list.
     */
    private List<PayEntity> payEntities = new ArrayList<>();
    private PayShowAdapter payAdapter;
    /**
     * Static weak handle to the newest instance, so finishActivity can close it from elsewhere
     * without keeping it alive.
     */
    private static WeakReference<Activity> activityRef;
    private Button confirmButton;

    public OrderPresenter createPresenter() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 258, new Class[0], OrderPresenter.class);
        return result.isSupported ? (OrderPresenter) result.result : new OrderPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_coupon;
    }

    @Override
    public String getPageId() {
        return PAGE_ID;
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 261, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Returns when initView has not bound the list view. In that case no adapter, observers or
        // requests are set up.
        if (payListView == null) {
            return;
        }
        defaultTextColor = ContextCompat.getColor(this, R.color.color_b1);
        payEntities = CacheFactory.obtainRepository(PayRepository.class).getPayShow();
        Q1LogUtils.i(getLogTag(), "支付的默认排序是：" + GsonUtils.toJson(payEntities));
        // When no channels are cached, it falls back to two entries, type 0 then type 1, neither
        // of them recommended.
        if (payEntities.size() <= 0) {
            initDefaultPayEntities();
        }
        payAdapter = new PayShowAdapter(payEntities, this);
        payListView.setAdapter(payAdapter);
        payAdapter.setShowRadio(true);
        // Reordering and folding only happen when a previous pay type is cached. Otherwise the
        // list keeps its order and toggleText keeps its layout visibility.
        if (!TextUtils.isEmpty(CacheFactory.obtainRepository(PayRepository.class).getPayType())) {
            int index = -1;
            int indexType = -1;
            // Cached pay type "2" maps to entity type 0 and "1" maps to type 1, the inverse of
            // onPayResult. Any other value leaves indexType at -1, so no entry matches. Example:
            // cached "1" with list [type 0, type 1] gives index 1, and the swap yields [type 1,
            // type 0].
            if ("2".equals(CacheFactory.obtainRepository(PayRepository.class).getPayType())) {
                indexType = 0;
            } else if ("1".equals(CacheFactory.obtainRepository(PayRepository.class).getPayType())) {
                indexType = 1;
            }
            for (int i = 0; i < payEntities.size(); i++) {
                if (payEntities.get(i).getType() == indexType) {
                    index = i;
                    break;
                }
            }
            // 把用户上次使用的支付方式移到首位
            if (index >= 0) {
                Collections.swap(payEntities, 0, index);
            }
            Q1LogUtils.i(getLogTag(), "支付的用户习惯排序是：" + GsonUtils.toJson(payEntities));
            // With folding off (0), every channel is listed and the toggle is hidden. Any other
            // value shows only the first entry, the one just moved to the front, and reveals the
            // toggle so the rest can be expanded.
            int isFoldingPaymentMethod = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getIsFoldingPaymentMethod();
            if (payEntities != null && payEntities.size() >= 1) {
                if (isFoldingPaymentMethod == 0) {
                    toggleText.setVisibility(View.GONE);
                    payAdapter.setShowRadio(true);
                } else {
                    List<PayEntity> showList = new ArrayList<>();
                    showList.add(payEntities.get(0));
                    payAdapter.setPayEntities(showList);
                    toggleText.setVisibility(View.VISIBLE);
                }
                payAdapter.notifyDataSetChanged();
            }
        }
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        payListView.setLayoutManager(layoutManager);
        // Official tips are requested only when the repository holds a type-1 entity; that
        // entity's useOfficialTips flag decides.
        if (getBestPayEntity() != null) {
            showOfficialTips(getBestPayEntity().getUseOfficialTips());
        }
        // Each observer is tied to this activity's lifecycle, so LiveData delivers only while the
        // activity is active and removes the observer on destroy. All of them are registered
        // before the config, balance and coupon requests at the end are started.
        LiveDataBus.get().with(PayViewEvents.ViewAction.showRecommendPay, String.class).observe(this, new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(String s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 293, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (!TextUtils.isEmpty(s)) {
                    // The tip goes on the type-1 entry of the list the adapter shows, so its order,
                    // folding and selection stay.
                    for (PayEntity entity : payEntities) {
                        if (entity.getType() == 1) {
                            entity.setRecommendTips(s);
                            break;
                        }
                    }
                    payAdapter.notifyDataSetChanged();
                }
            }
        });
        LiveDataBus.get().with(PayViewEvents.ViewAction.showUseCoupon, Boolean.class).observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 298, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // True shows the coupon row; false removes it from the layout.
                couponUseLayout.setVisibility(aBoolean ? View.VISIBLE : View.GONE);
            }
        });
        LiveDataBus.get().with(PayViewEvents.ViewAction.updateBestCouponView, CouponListEntity.class).observe(this, new Observer<CouponListEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(CouponListEntity couponListEntity) {
                if (PatchProxy.proxy(new Object[]{couponListEntity}, this, changeQuickRedirect, false, 300, new Class[]{CouponListEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                applyBestCoupon(couponListEntity);
            }
        });
        LiveDataBus.get().with(PayViewEvents.ViewAction.updateBestBalanceView, BalanceResponse.BalanceData.class).observe(this, new Observer<BalanceResponse.BalanceData>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(BalanceResponse.BalanceData balanceData) {
                if (PatchProxy.proxy(new Object[]{balanceData}, this, changeQuickRedirect, false, 302, new Class[]{BalanceResponse.BalanceData.class}, Void.TYPE).isSupported) {
                    return;
                }
                applyBestBalance(balanceData);
            }
        });
        LiveDataBus.get().with(PayViewEvents.ViewAction.updateUseCouponSucView, Boolean.class).observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 304, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Resets the coupon label to the usable-coupon count and builds a fresh
                // CouponPayDialog, replacing any earlier one. The coupon row can open a dialog
                // only from this point on.
                refreshCouponText();
                couponDialog = new CouponPayDialog(CouponPayActivity.this, CouponPayActivity.this);
            }
        });
        LiveDataBus.get().with(PayViewEvents.ViewAction.showBalanceRlView, Boolean.class).observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean aBoolean) {
                if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 306, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Shows the balance row with its usable-rebate label and rebuilds the balance
                // dialog.
                refreshBalanceText();
                showBalanceList();
            }
        });
        ((OrderPresenter) mPresenter).getConfigData(null);
        requestBalance();
        requestCouponList();
    }

    /**
     * Appends to payEntities in place, so the list returned by getPayShow must be non-null and
     * mutable.
     */
    private void initDefaultPayEntities() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 260, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PayEntity payEntity1 = new PayEntity();
        payEntity1.setType(0);
        payEntity1.setIsRecommended(0);
        PayEntity payEntity2 = new PayEntity();
        payEntity2.setType(1);
        payEntity2.setIsRecommended(0);
        payEntities.add(payEntity1);
        payEntities.add(payEntity2);
    }

    private Q1Tag getLogTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 262, new Class[0], Q1Tag.class);
        return result.isSupported ? (Q1Tag) result.result : Q1Object.Q1PayObject.getTag();
    }

    private void showOfficialTips(int isShow) {
        if (PatchProxy.proxy(new Object[]{isShow}, this, changeQuickRedirect, false, 268, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The OAID is read synchronously before the flag is checked, even when the flag is 0. A
        // flag of 0 only logs. Any other value needs a non-empty OAID, and then the presenter is
        // asked for tips with the order money string, the literal key "OAID" and that id.
        String aoid = CacheFactory.obtainUseCase(DeviceUseCase.class).getOaidSync();
        if (isShow == 0) {
            Q1LogUtils.d(getLogTag(), "方案未开启支付宝官方营销文案");
        } else {
            if (TextUtils.isEmpty(aoid)) {
                Q1LogUtils.d(getLogTag(), "获取OAID为空或者失败，不执行支付宝官方营销文案接口");
                return;
            }
            ((OrderPresenter) mPresenter).checkAliPayTips(payParams.money, "OAID", aoid);
        }
    }

    /**
     * 从缓存中获取类型为 1 的 PayEntity
     *
     * @return 支付对象
     */
    private PayEntity getBestPayEntity() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 263, new Class[0], PayEntity.class);
        return result.isSupported ? (PayEntity) result.result : CacheFactory.obtainRepository(PayRepository.class).getPayEntity(1);
    }

    public static void start(Activity context, PayParams params) {
        if (PatchProxy.proxy(new Object[]{context, params}, null, changeQuickRedirect, true, 256, new Class[]{Activity.class, PayParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Launches the screen from the given activity with params as a Parcelable extra. No intent
        // flags are set.
        Intent intent = new Intent(context, CouponPayActivity.class);
        intent.putExtra(PAY_PARAMS_KEY, params);
        context.startActivity(intent);
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 286, new Class[0], BasePresenter.class);
        // Hands the OrderPresenter from createPresenter to the base class. Calls below cast
        // mPresenter back to OrderPresenter.
        return result.isSupported ? (BasePresenter) result.result : createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 259, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Intent intent = getIntent();
        // With a null intent, payParams stays null, amount stays 0 and setup goes on. With an
        // intent that lacks the extra, the error is reported to the game-side listener and the
        // screen finishes before any view is bound.
        if (intent != null) {
            payParams = intent.getParcelableExtra(PAY_PARAMS_KEY);
            if (payParams == null) {
                Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PAY_ERROR, "支付参数mParams为空");
                finish();
                return;
            }
            amount = ParseUtils.stringToInt(payParams.money, 0);
        }
        confirmButton = findViewById(R.id.btn_confirm_pay_bc_py05);
        couponUseLayout = findViewById(R.id.rv_coupon_use_bc_py02);
        couponText = findViewById(R.id.tv_coupon_use);
        balanceLayout = findViewById(R.id.rv_coupon_balance_bc_py06);
        balanceText = findViewById(R.id.tv_coupon_balance);
        priceText = findViewById(R.id.tv_price);
        closeButton = findViewById(R.id.iv_close);
        toggleText = findViewById(R.id.tv_pay_toggle);

        TextView orderPriceText = findViewById(R.id.tv_order_price);
        // Both price labels start at the full amount, e.g. amount 30 gives the symbol followed by
        // formatDecimal(30).
        String price = CURRENCY_SYMBOL + Q1Utils.formatDecimal(amount);
        priceText.setText(price);
        orderPriceText.setText(price);
        tipText = findViewById(R.id.tv_tip_discount);
        payListView = findViewById(R.id.rv_coupon_pay_model);
        // Listeners are attached only after every view above is found, because they dereference
        // those fields.
        initClickListeners();
    }

    private void initClickListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 271, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        confirmButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 309, new Class[]{View.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }
                submitPay(v);
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 310, new Class[]{View.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }
                // When an order number exists and the repository has not marked it shown, the
                // status is queried and the screen stays open. Otherwise the screen closes and a
                // cancel result is dispatched with the pay-cancel string. onBackPressed applies
                // the same rule.
                if (CouponPayActivity.this.payParams != null && !TextUtils.isEmpty(CouponPayActivity.this.payParams.orderNo)) {
                    String orderNo = CouponPayActivity.this.payParams.orderNo;
                    boolean isOrderShown = CacheFactory.obtainRepository(PayRepository.class).isShownOrderNo(orderNo);
                    if (!isOrderShown) {
                        ((OrderPresenter) mPresenter).queryOrderStatus(orderNo);
                        return;
                    }
                }
                CouponPayActivity.this.finish();
                FreeResultDispatcher.dispatchFreeResult(1001, -101, ResUtils.getString(R.string.q1_pay_cancel));
            }
        });
        couponUseLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 295, new Class[]{View.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }
                // Drops taps that AntiShakeUtils judges repeated, then opens the coupon dialog if
                // one has been built.
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                if (couponDialog != null) {
                    couponDialog.show();
                }
            }
        });
        balanceLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 296, new Class[]{View.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }
                if (AntiShakeUtils.isInvalidClick(v)) {
                    return;
                }
                if (balanceDialog != null) {
                    balanceDialog.show();
                }
            }
        });
        toggleText.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 297, new Class[]{View.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }
                // The first tap sets expanded to true, swaps in the full payEntities list with
                // radios shown, and hides the toggle. Because the toggle is gone, a folded list
                // expands only once from the UI.
                expanded = !expanded;
                payAdapter.setPayEntities(payEntities);
                payAdapter.setShowRadio(expanded);
                toggleText.setVisibility(View.GONE);
                payAdapter.notifyDataSetChanged();
            }
        });
    }

    private void requestBalance() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 270, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Balance is loaded only when CouponFlagUseCase enables it. The amount is scaled by 100,
        // e.g. 30 becomes 3000.
        boolean balance = CacheFactory.obtainUseCase(CouponFlagUseCase.class).isBalanceEnabled();
        if (balance) {
            ((OrderPresenter) mPresenter).loadBalance(amount * 100);
        } else {
            Q1LogUtils.d(getLogTag(), "未开启余额折扣");
        }
    }

    private void requestCouponList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 269, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Coupons are loaded only when enabled, with selectedCouponId and the full order params.
        boolean coupon = CacheFactory.obtainUseCase(CouponFlagUseCase.class).isCouponEnabled();
        if (coupon) {
            ((OrderPresenter) mPresenter).loadCoupons(selectedCouponId, payParams);
        } else {
            Q1LogUtils.d(getLogTag(), "未开启优惠券");
        }
    }

    public static void finishActivity() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 257, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Finishes the instance stored by onCreate if it has not been collected. Does nothing when
        // no instance has been created.
        if (activityRef != null && activityRef.get() != null) {
            activityRef.get().finish();
        }
    }

    /**
     * Sends the current selection as it is. payType may still be null if no channel callback has
     * arrived, and selectedDeduction is null while payMethod is NONE.
     */
    private void submitPay(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 273, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        ((OrderPresenter) mPresenter).startPayment(payType, payMethod, payParams, selectedDeduction);
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 272, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same rule as the close button, except that the base back handling closes the screen
        // before the cancel result is dispatched.
        if (payParams != null && !TextUtils.isEmpty(payParams.orderNo)) {
            String orderNo = payParams.orderNo;
            boolean isOrderShown = CacheFactory.obtainRepository(PayRepository.class).isShownOrderNo(orderNo);
            if (!isOrderShown) {
                ((OrderPresenter) mPresenter).queryOrderStatus(orderNo);
                return;
            }
        }
        super.onBackPressed();
        FreeResultDispatcher.dispatchFreeResult(1001, -101, ResUtils.getString(R.string.q1_pay_cancel));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 266, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // A window feature has to be requested before any content view is set, so this runs before
        // super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        StatusBarUtil.setStatusBarColor(this, R.color.black);
        // Records this page id with PayApi before the base onCreate runs.
        PayApi.getInstance().setViewID(PAGE_ID);
        // On API 35 and up, where edge-to-edge drawing is enforced for apps targeting that level,
        // the root view is padded by the system bar insets so content stays clear of the bars.
        // Status bar icons are also switched to the dark-icon style meant for light backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            ViewCompat.setOnApplyWindowInsetsListener(
                getWindow().getDecorView().getRootView(),
                new OnApplyWindowInsetsListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @NonNull
                @Override
                public WindowInsetsCompat onApplyWindowInsets(@NonNull View v, @NonNull WindowInsetsCompat insets) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, insets}, this, changeQuickRedirect, false, 308, new Class[]{View.class, WindowInsetsCompat.class}, WindowInsetsCompat.class);
                    if (result.isSupported) {
                        return (WindowInsetsCompat) result.result;
                    }
                    Insets mainInsets = insets.getInsets(
                            WindowInsetsCompat.Type.systemBars()
                    );

                    v.setPadding(
                            mainInsets.left,
                            mainInsets.top,
                            mainInsets.right,
                            mainInsets.bottom
                    );
                    // The insets are returned unconsumed, so child views still receive them.
                    return insets;
                }
            });
            WindowCompat.getInsetsController(
                    getWindow(),
                    getWindow().getDecorView()
            ).setAppearanceLightStatusBars(true);
        }
        super.onCreate(savedInstanceState);
        // Stored after super.onCreate so finishActivity reaches the newest instance; a later
        // instance overwrites it.
        activityRef = new WeakReference<>(this);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 267, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    private void showBalanceDiscount(BalanceResponse.BalanceData data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 282, new Class[]{BalanceResponse.BalanceData.class}, Void.TYPE).isSupported) {
            return;
        }
        // The rebate is already in whole units, so 5.5 is formatted directly into the currency
        // string. Red text on white marks an applied deduction.
        String discount = String.format(ResUtils.getString(R.string.q1_coupon_currency_china), Q1Utils.formatDecimal(data.getUseRebates()));
        balanceText.setText(discount);
        balanceText.setTextColor(Color.RED);
        balanceText.setBackgroundResource(R.color.white);
    }

    private void showCouponDiscount(CouponListEntity couponListEntity) {
        if (PatchProxy.proxy(new Object[]{couponListEntity}, this, changeQuickRedirect, false, 280, new Class[]{CouponListEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The deduction amount is in hundredths, so 550 is divided by 100.0 and shown as 5.5.
        String discount = String.format(ResUtils.getString(R.string.q1_coupon_currency_china), Q1Utils.formatDecimal(couponListEntity.getDeductionAmount() / 100.0));
        couponText.setText(discount);
        couponText.setTextColor(Color.RED);
        couponText.setBackgroundResource(R.color.white);
    }

    private void updateTipVisibility(Object best) {
        if (PatchProxy.proxy(new Object[]{best}, this, changeQuickRedirect, false, 279, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // Shows the tip only when the chosen deduction is the one last marked best and the tip has
        // text; passing null hides it. Before applyBestCoupon or applyBestBalance has run, the tip
        // is hidden.
        if (bestPayObject != null && bestPayObject.equals(best) && !TextUtils.isEmpty(tipText.getText())) {
            tipText.setVisibility(View.VISIBLE);
        } else {
            tipText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBalanceResult(boolean success, BalanceResponse.BalanceData data) {
        if (PatchProxy.proxy(new Object[]{(byte) (success ? 1 : 0), data}, this, changeQuickRedirect, false, 275, new Class[]{Boolean.TYPE, BalanceResponse.BalanceData.class}, Void.TYPE).isSupported) {
            return;
        }
        // A successful pick needs non-null data. It makes the balance the selected deduction.
        if (success && data != null) {
            payMethod = PayTypes.DeductionType.BALANCE_PAY;
            selectedDeduction = data;
            // The rebate is subtracted in whole units: amount 30 with rebates 5.5 gives 24.5.
            String price = CURRENCY_SYMBOL + Q1Utils.formatDecimal(amount - data.getUseRebates());
            priceText.setText(price);
            updateTipVisibility(data);
            showBalanceDiscount(data);
            // The coupon row returns to its count label because a balance deduction replaces any
            // coupon, and then the coupon dialog is closed.
            refreshCouponText();
            dismissPayDialogs(payMethod);
        } else {
            // Failure or null data clears the deduction, restores the full price and redraws the
            // balance label. The coupon label is left as it was.
            payMethod = PayTypes.DeductionType.NONE;
            selectedDeduction = null;
            updateTipVisibility(null);
            priceText.setText(CURRENCY_SYMBOL + Q1Utils.formatDecimal(amount));
            refreshBalanceText();
        }
    }

    private void dismissPayDialogs(PayTypes.DeductionType payMethod) {
        if (PatchProxy.proxy(new Object[]{payMethod}, this, changeQuickRedirect, false, 285, new Class[]{PayTypes.DeductionType.class}, Void.TYPE).isSupported) {
            return;
        }
        // Closes the dialog of the other deduction: a coupon closes the balance dialog, a balance
        // closes the coupon dialog, and NONE or any other value closes both. Dialogs that are
        // still null are skipped.
        switch (payMethod) {
            case COUPON_PAY:
                if (balanceDialog != null) {
                    balanceDialog.onClose();
                }
                break;
            case BALANCE_PAY:
                if (couponDialog != null) {
                    couponDialog.onClose();
                }
                break;
            default:
                if (couponDialog != null) {
                    couponDialog.onClose();
                }
                if (balanceDialog != null) {
                    balanceDialog.onClose();
                }
                break;
        }
    }

    private void refreshCouponText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        List<CouponListEntity> computerList = CacheFactory.obtainRepository(PayRepository.class).getUseCouponList();
        // A null list counts as 0. Example: 3 usable coupons give "3" followed by the use-coupon
        // string, in white on the highlight background.
        int count = computerList != null ? computerList.size() : 0;
        if (count == 0) {
            couponText.setText(ResUtils.getString(R.string.q1_not_coupon));
            couponText.setTextColor(defaultTextColor);
            couponText.setBackgroundResource(R.color.white);
        } else {
            String text = count + ResUtils.getString(R.string.q1_use_coupon);
            couponText.setText(text);
            couponText.setTextColor(Color.WHITE);
            couponText.setBackgroundResource(R.drawable.drawable_use_coupon_bg);
        }
    }

    private void refreshBalanceText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 283, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows the first cached balance's usable rebate. When there is none, the label keeps
        // whatever it showed before.
        BalanceResponse.BalanceData firstBalance = CacheFactory.obtainRepository(PayRepository.class).getFirstBalance();
        if (firstBalance != null) {
            double useRebates = firstBalance.getUseRebates();
            String text = String.format(ResUtils.getString(R.string.q1_usable_balance), Q1Utils.formatDecimal(useRebates));
            balanceText.setText(text);
            balanceText.setTextColor(Color.WHITE);
            balanceText.setBackgroundResource(R.drawable.drawable_use_coupon_bg);
        }
    }

    private void showBalanceList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 284, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        balanceLayout.setVisibility(View.VISIBLE);
        List<BalanceResponse.BalanceData> dataList = CacheFactory.obtainRepository(PayRepository.class).getBalanceList();
        // A null list leaves the label alone; only an empty list switches it to the no-coupon
        // text.
        if (dataList != null && dataList.size() == 0) {
            balanceText.setText(ResUtils.getString(R.string.q1_not_coupon));
            balanceText.setTextColor(defaultTextColor);
            balanceText.setBackgroundResource(R.color.white);
        }
        // A new dialog is built on every showBalanceRlView event, replacing the earlier one.
        balanceDialog = new BalancePayDialog(this, this);
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 276, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Any dialog dismissal reloads the coupon list with the same coupon id, if coupons are
        // enabled.
        requestCouponList();
    }

    @Override
    public void onPayResult(boolean success, PayEntity payEntity) {
        if (PatchProxy.proxy(new Object[]{(byte) (success ? 1 : 0), payEntity}, this, changeQuickRedirect, false, 277, new Class[]{Boolean.TYPE, PayEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the entity type matters and the success flag is ignored. Type 0 stores "2" and type
        // 1 stores "1", the codes initData reads back from the cache. Other types keep the
        // previous payType.
        switch (payEntity.getType()) {
            case 0:
                payType = "2";
                break;
            case 1:
                payType = "1";
                break;
            default:
                break;
        }
    }

    private void applyBestBalance(BalanceResponse.BalanceData bestBalance) {
        if (PatchProxy.proxy(new Object[]{bestBalance}, this, changeQuickRedirect, false, 265, new Class[]{BalanceResponse.BalanceData.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null best balance is only logged, and the current selection stays as it was.
        if (bestBalance == null) {
            Q1LogUtils.w(getLogTag(), " 更新余额折扣异常，bestBalance为空");
            return;
        }
        // The balance becomes both the selected and the best deduction, so a later onBalanceResult
        // with an equal object keeps the tip shown.
        payMethod = PayTypes.DeductionType.BALANCE_PAY;
        selectedDeduction = bestBalance;
        bestPayObject = bestBalance;
        showBalanceDiscount(bestBalance);
        String price = CURRENCY_SYMBOL + Q1Utils.formatDecimal(amount - bestBalance.getUseRebates());
        priceText.setText(price);
        // refreshTip only sets and shows text when the presenter returns one; an empty tip leaves
        // the view unchanged.
        refreshTip();
        refreshCouponText();
    }

    private void refreshTip() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 278, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String discountTip = ((OrderPresenter) mPresenter).getDiscountTip();
        if (!TextUtils.isEmpty(discountTip)) {
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(discountTip);
        }
    }

    private void applyBestCoupon(CouponListEntity bestCoupon) {
        if (PatchProxy.proxy(new Object[]{bestCoupon}, this, changeQuickRedirect, false, 264, new Class[]{CouponListEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null best coupon is only logged, and the current selection stays as it was.
        if (bestCoupon == null) {
            Q1LogUtils.w(getLogTag(), " 更新优惠券折扣异常，bestUseCoupon为空");
            return;
        }
        payMethod = PayTypes.DeductionType.COUPON_PAY;
        selectedDeduction = bestCoupon;
        bestPayObject = bestCoupon;
        showCouponDiscount(bestCoupon);
        // Worked example: amount 30 and deduction 550 give (3000 - 550) / 100.0 = 24.5.
        String price = Q1Utils.formatDecimal((amount * 100 - bestCoupon.getDeductionAmount()) / 100.0);
        priceText.setText(CURRENCY_SYMBOL + price);
        refreshTip();
        // The balance row goes back to its usable-rebate label, since the coupon now holds the
        // deduction.
        refreshBalanceText();
    }

    @Override
    public void onCouponResult(boolean success, CouponListEntity coupon) {
        if (PatchProxy.proxy(new Object[]{(byte) (success ? 1 : 0), coupon}, this, changeQuickRedirect, false, 274, new Class[]{Boolean.TYPE, CouponListEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A successful pick needs a non-null coupon. It makes the coupon the selected deduction.
        if (success && coupon != null) {
            payMethod = PayTypes.DeductionType.COUPON_PAY;
            selectedDeduction = coupon;
            // Same hundredths arithmetic as applyBestCoupon.
            String priceString = Q1Utils.formatDecimal((amount * 100 - coupon.getDeductionAmount()) / 100.0);
            priceText.setText(CURRENCY_SYMBOL + priceString);
            updateTipVisibility(coupon);
            showCouponDiscount(coupon);
            refreshBalanceText();
            dismissPayDialogs(payMethod);
        } else {
            // Failure or a null coupon clears the deduction, restores the full price and resets
            // the coupon label to its count. The balance label is left as it was.
            payMethod = PayTypes.DeductionType.NONE;
            selectedDeduction = null;
            updateTipVisibility(null);
            priceText.setText(CURRENCY_SYMBOL + Q1Utils.formatDecimal(amount));
            refreshCouponText();
        }
    }
}
