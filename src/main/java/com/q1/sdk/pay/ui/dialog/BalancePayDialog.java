/*
 * Bottom popup that lists the user's balance entries and the total balance, read from the balance
 * response cached in PayRepository. initView finds the views and wires the clicks, and initData
 * must run after it because it writes to those views. Tapping the instructions hides this dialog
 * with cancel and shows a CouponExplainDialog that carries the response's rule message. Cancelling
 * that explain dialog shows this one again, so the two alternate. Close and confirm both just
 * dismiss; selection state lives in the adapter, which onClose clears.
 */
package com.q1.sdk.pay.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BasePopupBottomDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.adapter.BalanceAdater;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.listener.PayCloseListener;
import com.q1.sdk.pay.listener.PayResultListener;
import com.q1.sdk.pay.presenter.BalancePresenter;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BalancePayDialog extends BasePopupBottomDialog
        implements View.OnClickListener, PayCloseListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Built in the constructor around the payment result listener; the dialog itself keeps no
     * reference to that listener.
     */
    private final BalanceAdater adapter;
    private RecyclerView couponList;
    private TextView totalBalanceText;
    private CouponExplainDialog mPayBalanceExplainDialog;
    private View emptyView;

    public BalancePayDialog(Context context, PayResultListener listener) {
        super(context);
        adapter = new BalanceAdater(getContext(), listener);
    }

    @Override
    public void onClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 351, new Class[0], void.class).isSupported) {
            return;
        }
        // Drops any selected entry when the payment flow reports that it closed.
        adapter.clearSelection();
    }

    public BalancePresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 347, new Class[0], BalancePresenter.class);
        if (patchResult.isSupported) {
            return (BalancePresenter) patchResult.result;
        }
        return new BalancePresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_coupon_balance_pay;
    }

    @Override
    public String getPageId() {
        return "CB";
    }

    @Override
    public BasePresenter initInject() {
        // Delegates to createPresenter, so a patch on either method changes the presenter used.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 352, new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 348, new Class[0], void.class).isSupported) {
            return;
        }
        View ivCloseBcCb03 = findViewById(R.id.iv_close_bc_cb03);
        TextView tvInstructionsBcCb02 = findViewById(R.id.tv_instructions_bc_cb02);

        couponList = findViewById(R.id.recycler_coupon);
        totalBalanceText = findViewById(R.id.tv_total_balance);
        Button confirmButton = findViewById(R.id.btn_confirm_pay_bc_cb05);
        emptyView = findViewById(R.id.tv_not_data);

        // The list does not take part in nested scrolling with its scrolling parent.
        couponList.setNestedScrollingEnabled(false);

        ivCloseBcCb03.setOnClickListener(this);
        tvInstructionsBcCb02.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 349, new Class[0], void.class).isSupported) {
            return;
        }
        BalanceResponse balanceResponse = CacheFactory.obtainRepository(PayRepository.class)
                .getBalanceResponse();
        // With no cached response the method stops here, leaving the total text blank, the adapter
        // unattached and mPayBalanceExplainDialog null.
        if (balanceResponse == null) {
            Q1LogUtils.e(Q1Tag.Q1_PAY, "balanceResponse 为空");
            return;
        }

        List<BalanceResponse.BalanceData> data = balanceResponse.getData();
        // The empty view appears only for a non-null, empty list; a null list leaves it as the
        // layout set it.
        if (data != null) {
            if (data.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            }
        }

        String balance = Q1Utils.formatDecimal(balanceResponse.getRebateDouble());

        // The formatted balance fills the placeholder in the total-balance string resource.
        String totalBalanceTips = String.format(ResUtils.getString(R.string.q1_total_balance), balance);

        totalBalanceText.setText(totalBalanceTips);
        // The adapter is attached only once a cached response exists.
        couponList.setAdapter(adapter);

        mPayBalanceExplainDialog = new CouponExplainDialog(getContext(),
                ResUtils.getString(R.string.q1_balance_explain), balanceResponse.getRuleMsg());

        // Cancelling the explain dialog, which its confirm button does, brings this dialog back.
        mPayBalanceExplainDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCancel(DialogInterface dialog) {
                if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 353, new Class[]{DialogInterface.class}, void.class).isSupported) {
                    return;
                }
                show();
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 350, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int viewId = v.getId();
        if (viewId == R.id.iv_close_bc_cb03) {

            dismiss();

        } else if (viewId == R.id.tv_instructions_bc_cb02) {

            // The explain dialog is null when initData found no cached response, and then the tap
            // does nothing.
            if (mPayBalanceExplainDialog == null) {
                return;
            }

            // cancel hides this dialog before the explain dialog opens; the explain dialog's
            // cancel listener shows it again.
            cancel();
            mPayBalanceExplainDialog.show();

        } else if (viewId == R.id.btn_confirm_pay_bc_cb05) {

            // Confirming only dismisses this dialog; no payment call is made here.
            dismiss();

        }
    }
}
