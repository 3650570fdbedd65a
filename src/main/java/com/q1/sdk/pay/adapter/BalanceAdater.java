/*
 * Shows the cached balance entries as a single-choice list and reports each pick to a
 * PayResultListener. The constructor reads the balance list from PayRepository and preselects row
 * 0 when CouponPayUseCase names BALANCE_BEST as the best pay type. RecyclerView calls
 * onCreateViewHolder and onBindViewHolder, which hand off to inflateViewHolder and bindBalance. A
 * row click toggles selectedPosition and calls notifyDataSetChanged, so every radio button is
 * redrawn from that one field. Every method first offers its call to PatchProxy and returns the
 * patch's result instead of running its own body when that result is supported.
 */
package com.q1.sdk.pay.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.entity.BalanceResponse;
import com.q1.sdk.pay.listener.PayResultListener;
import com.q1.sdk.pay.repository.PayRepository;
import com.q1.sdk.pay.ui.model.PayTypes;
import com.q1.sdk.pay.usecase.CouponPayUseCase;
import com.q1.sdk.utils.Q1Utils;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BalanceAdater extends RecyclerView.Adapter {

    // Hot-fix redirect: when a patch handles a method, its original body is skipped
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Index of the checked row, or -1 for none. Each row compares its own position with this value
     * while binding, so at most one radio shows as checked.
     */
    private int selectedPosition = -1;
    private static final int NO_SELECTION = -1;
    private final List<BalanceResponse.BalanceData> balances;
    private final PayResultListener selectionListener;
    private final Context context;

    public BalanceAdater(Context context, PayResultListener listener) {
        this.context = context;
        this.selectionListener = listener;
        // getItemCount, bindBalance and the click handler all index into this one list.
        balances = CacheFactory.obtainRepository(PayRepository.class).getBalanceList();
        PayTypes.BestCouponType bestCouponType = CacheFactory.obtainUseCase(CouponPayUseCase.class).getBestPayType();
        // Only BALANCE_BEST preselects a row. Any other best type, or null, leaves
        // selectedPosition at -1. The listener is not called for this preselection.
        if (PayTypes.BestCouponType.BALANCE_BEST.equals(bestCouponType)) {
            selectedPosition = 0;
        }
    }


    public static class BalanceViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextView discountText;
        private final RadioButton checkBox;
        private final RelativeLayout container;

        public BalanceViewHolder(@NonNull View itemView) {
            super(itemView);
            discountText = itemView.findViewById(R.id.tv_balance);
            checkBox = itemView.findViewById(R.id.rb_user_coupon);
            container = itemView.findViewById(R.id.ll_poupon_item_bc_cb04);
        }
    }

    @NonNull
    public BalanceViewHolder inflateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 17,
                new Class[]{ViewGroup.class, int.class}, BalanceViewHolder.class);
        if (patchResult.isSupported) {
            return (BalanceViewHolder) patchResult.result;
        }
        // Inflating with the parent lets the row's layout params apply, and false is passed
        // because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_pop_item, parent, false);
        return new BalanceViewHolder(itemView);
    }

    public void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 20, new Class[0], void.class).isSupported) {
            return;
        }
        // Resets to -1, the same value as NO_SELECTION, without calling the listener. The rebind
        // then unchecks whichever row was checked.
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void bindBalance(@NonNull BalanceViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 18,
                new Class[]{BalanceViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // position must be a valid index into balances, which holds for the positions RecyclerView
        // passes below getItemCount.
        BalanceResponse.BalanceData balanceData = balances.get(position);
        double rebates = balanceData.getUseRebates();
        // The q1_balance_discount format string receives the rebate amount as formatted by
        // Q1Utils.formatDecimal.
        String discount = String.format(ResUtils.getString(R.string.q1_balance_discount), Q1Utils.formatDecimal(rebates));
        holder.discountText.setText(discount);
        holder.checkBox.setChecked(selectedPosition == position);
        holder.container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 23,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The click toggles the choice. A click on the checked row clears it and reports
                // (false, null). A click on any other row moves the choice there and reports
                // (true, that row's data). For example, with row 0 checked, clicking row 2 sets
                // selectedPosition to 2 and reports row 2's data.
                BalanceResponse.BalanceData balanceData = balances.get(position);
                if (selectedPosition == position) {
                    selectedPosition = NO_SELECTION;
                    selectionListener.onBalanceResult(false, null);
                } else {
                    selectedPosition = position;
                    selectionListener.onBalanceResult(true, balanceData);
                }

                // Rebinding every row is what unchecks the previously selected radio, since each
                // bind recomputes its checked state from selectedPosition.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19, new Class[0],
                int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return  balances.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 21,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The cast holds because onCreateViewHolder only yields holders from inflateViewHolder,
        // unless a patch result supplies another.
        bindBalance((BalanceViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 22,
                new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (patchResult.isSupported) {
            return (RecyclerView.ViewHolder) patchResult.result;
        }
        return inflateViewHolder(parent, viewType);
    }
}
