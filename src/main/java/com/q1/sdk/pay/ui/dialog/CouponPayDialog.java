/*
 * Bottom popup that shows usable and unusable coupon lists, with counts taken from the lists
 * cached in PayRepository. The presenter builds both adapters in the constructor. initData hands
 * them to showUsableCoupons and showUnusableCoupons, which attach each adapter or hide its list
 * when the adapter is null. The instructions link swaps this dialog for a CouponExplainDialog and
 * back through a cancel listener. The exchange link opens ExchangeCodeDialog on top, with the same
 * payment listener. onClose clears the usable adapter's selection.
 */
package com.q1.sdk.pay.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePopupBottomDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.adapter.CouponAdater;
import com.q1.sdk.pay.listener.PayCloseListener;
import com.q1.sdk.pay.listener.PayResultListener;
import com.q1.sdk.pay.presenter.CouponPresenter;
import com.q1.sdk.pay.repository.PayRepository;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CouponPayDialog extends BasePopupBottomDialog
        implements View.OnClickListener, PayCloseListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not final because showUsableCoupons reassigns it.
     */
    private CouponAdater usableAdapter;
    private final CouponAdater unusableAdapter;
    private RecyclerView usableList;
    private RecyclerView unusableList;
    private TextView usableCountText;
    private TextView unusableCountText;
    private TextView emptyView;
    /**
     * Given to the usable adapter as its selection listener and to the exchange dialog.
     */
    private final PayResultListener listener;
    private CouponExplainDialog mPayCouponExplainDialog;
    /**
     * The constructor's context, used to build the exchange dialog instead of getContext().
     */
    private final Context context;

    public CouponPayDialog(Context context, PayResultListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        // Relies on mPresenter already holding a CouponPresenter when super(context) returns;
        // otherwise this cast throws. The usable adapter comes from createBestCouponAdapter and
        // the unusable one from createCouponAdapter.
        usableAdapter = ((CouponPresenter) mPresenter).createBestCouponAdapter(context);
        unusableAdapter = ((CouponPresenter) mPresenter).createCouponAdapter(context);
    }

    /**
     * 不可优惠卷
     */
    private void showUnusableCoupons(CouponAdater unusableAdapter) {
        if (PatchProxy.proxy(new Object[]{unusableAdapter}, this, changeQuickRedirect, false, 359, new Class[]{CouponAdater.class}, void.class).isSupported) {
            return;
        }
        // A null adapter hides both the list and its count label.
        if (unusableAdapter != null) {
            unusableList.setAdapter(unusableAdapter);
            // The count comes from the repository list, not from the adapter; with three cached
            // items the label reads the resource text followed by "（3）".
            int couponCount = CacheFactory.obtainRepository(PayRepository.class).getNotUseCouponList().size();
            unusableCountText.setText(ResUtils.getString(R.string.q1_disabled_coupon) + "（" + couponCount + "）");
        } else {
            unusableList.setVisibility(View.GONE);
            unusableCountText.setVisibility(View.GONE);
        }
    }

    /**
     * 可使用的优惠卷
     */
    private void showUsableCoupons(CouponAdater usableAdapter) {
        if (PatchProxy.proxy(new Object[]{usableAdapter}, this, changeQuickRedirect, false, 360, new Class[]{CouponAdater.class}, void.class).isSupported) {
            return;
        }
        // Needs a non-null cached list, and its size is shown even when no adapter follows.
        List useCouponList
                = CacheFactory.obtainRepository(PayRepository.class).getUseCouponList();

        usableCountText.setText(ResUtils.getString(R.string.q1_usable_coupon) + "（" + useCouponList.size() + "）");

        if (usableAdapter != null) {
            // The listener is attached here, not at construction, so selection events reach it
            // only after initData.
            this.usableAdapter = usableAdapter;
            this.usableAdapter.setSelectionListener(listener);
            usableList.setAdapter(usableAdapter);
            // With an adapter the empty hint is hidden; without one the list is hidden and the
            // hint is shown.
            emptyView.setVisibility(View.GONE);
        } else {
            usableList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 362, new Class[0], void.class).isSupported) {
            return;
        }
        // Guards against a null adapter from the presenter.
        if (usableAdapter != null) {
            usableAdapter.clearSelection();
        }
    }

    public CouponPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 356, new Class[0], CouponPresenter.class);
        if (patchResult.isSupported) {
            return (CouponPresenter) patchResult.result;
        }
        return new CouponPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_coupon_pay;
    }

    @Override
    public String getPageId() {
        return "CP";
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 363, new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 357, new Class[0], void.class).isSupported) {
            return;
        }
        TextView tvNowExchangeBcCp06 = findViewById(R.id.tv_now_exchange_bc_cp06);
        View ivCloseBcCp03 = findViewById(R.id.iv_close_bc_cp03);
        TextView tvInstructionsBcCp02 = findViewById(R.id.tv_instructions_bc_cp02);

        usableList = findViewById(R.id.recycler_coupon);
        unusableList = findViewById(R.id.recycler_not_use);

        usableCountText = findViewById(R.id.tv_coupon_number);
        unusableCountText = findViewById(R.id.tv_unusable_coupon_number);

        emptyView = findViewById(R.id.tv_not_data);
        Button confirmButton = findViewById(R.id.btn_confirm_pay_bc_cp05);

        // Neither list takes part in nested scrolling with the outer layout.
        usableList.setNestedScrollingEnabled(false);
        unusableList.setNestedScrollingEnabled(false);

        ivCloseBcCp03.setOnClickListener(this);
        tvInstructionsBcCp02.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        tvNowExchangeBcCp06.setOnClickListener(this);
        // setFlags replaces the paint's flags with the underline flag alone, which underlines the
        // exchange link.
        tvNowExchangeBcCp06.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 358, new Class[0], void.class).isSupported) {
            return;
        }
        // Needs initView to have run first, since both helpers write to the views found there.
        showUsableCoupons(usableAdapter);
        showUnusableCoupons(unusableAdapter);

        mPayCouponExplainDialog = new CouponExplainDialog(getContext(),
                ResUtils.getString(R.string.q1_mcoupon_explain), ResUtils.getString(R.string.q1_mcoupon_explain_content));

        // Cancelling the explain dialog shows this one again.
        mPayCouponExplainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 364, new Class[]{DialogInterface.class}, void.class).isSupported) {
                    return;
                }
                show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 361, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_close_bc_cp03) {

            dismiss();

        } else if (viewId == R.id.tv_instructions_bc_cp02) {

            // cancel hides this dialog; the explain dialog's cancel listener shows it again.
            cancel();
            mPayCouponExplainDialog.show();

        } else if (viewId == R.id.btn_confirm_pay_bc_cp05) {

            dismiss();

        } else if (viewId == R.id.tv_now_exchange_bc_cp06) {

            // Opens on top of this dialog; a successful exchange calls the listener's onDismiss.
            ExchangeCodeDialog dialog = new ExchangeCodeDialog(context, listener);
            dialog.show();

        }
    }
}
