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

import hotfix.ChangeToken;
import hotfix.PatchDispatcher;
import hotfix.PatchResult;

/**
 * Lists the cached balance entries with at most one selected row; every selection change made by a
 * tap is reported to the listener.
 */
public class BalanceAdater extends RecyclerView.Adapter {

    // Hot-fix redirect: when a patch handles a method, its original body is skipped
    public static ChangeToken changeToken;
    private int selectedPosition = -1;
    private static final int NO_SELECTION = -1;
    private final List<BalanceResponse.BalanceData> balances;
    private final PayResultListener selectionListener;
    private final Context context;

    public BalanceAdater(Context context, PayResultListener listener) {
        this.context = context;
        this.selectionListener = listener;
        // The list reference is taken once, here; item count and binding always read this same
        // reference.
        balances = CacheFactory.obtainRepository(PayRepository.class).getBalanceList();
        PayTypes.BestCouponType bestCouponType = CacheFactory.obtainUseCase(CouponPayUseCase.class).getBestPayType();
        // The first entry starts selected when the coupon use case ranks balance as the best pay
        // type. Calling equals on the constant also copes with a null result.
        if (PayTypes.BestCouponType.BALANCE_BEST.equals(bestCouponType)) {
            selectedPosition = 0;
        }
    }


    public static class BalanceViewHolder extends RecyclerView.ViewHolder {

        public static ChangeToken changeToken;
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
        // The Object array and the Class array mirror this method's parameters, and the last
        // argument is its return type; keep all three in step if the signature changes.
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parent, viewType}, this, changeToken, false, 17,
                new Class[]{ViewGroup.class, int.class}, BalanceViewHolder.class);
        if (patchResult.handled) {
            return (BalanceViewHolder) patchResult.result;
        }
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_pop_item, parent, false);
        return new BalanceViewHolder(itemView);
    }

    /**
     * Clears the selection without telling the listener; callers that need the listener informed
     * must do it themselves.
     */
    public void clearSelection() {
        if (PatchDispatcher.dispatch(new Object[0], this, changeToken, false, 20, new Class[0], void.class).handled) {
            return;
        }
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void bindBalance(@NonNull BalanceViewHolder holder, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, position}, this, changeToken, false, 18,
                new Class[]{BalanceViewHolder.class, int.class}, void.class).handled) {
            return;
        }
        BalanceResponse.BalanceData balanceData = balances.get(position);
        double rebates = balanceData.getUseRebates();
        String discount = String.format(ResUtils.getString(R.string.q1_balance_discount), Q1Utils.formatDecimal(rebates));
        holder.discountText.setText(discount);
        // Set on every bind, because a recycled holder would otherwise keep the checked state of
        // the row it showed before.
        holder.checkBox.setChecked(selectedPosition == position);
        // The click handler keeps the position it was bound with. The full refresh in onClick
        // rebinds every row, so those captured positions are renewed after each change.
        holder.container.setOnClickListener(new View.OnClickListener() {
            public static ChangeToken changeToken;

            @Override
            public void onClick(View v) {
                if (PatchDispatcher.dispatch(new Object[]{v}, this, changeToken, false, 23,
                        new Class[]{View.class}, void.class).handled) {
                    return;
                }
                BalanceResponse.BalanceData balanceData = balances.get(position);
                // Tapping the selected row again deselects it and reports false with no entry.
                if (selectedPosition == position) {
                    selectedPosition = NO_SELECTION;
                    selectionListener.onBalanceResult(false, null);
                } else {
                    selectedPosition = position;
                    selectionListener.onBalanceResult(true, balanceData);
                }

                // A full refresh is needed so the row that was selected before shows as unchecked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeToken, false, 19, new Class[0],
                int.class);
        if (patchResult.handled) {
            return (Integer) patchResult.result;
        }
        return  balances.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchDispatcher.dispatch(new Object[]{holder, position}, this, changeToken, false, 21,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).handled) {
            return;
        }
        // The cast relies on onCreateViewHolder returning holders built by inflateViewHolder.
        bindBalance((BalanceViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[]{parent, viewType}, this, changeToken, false, 22,
                new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (patchResult.handled) {
            return (RecyclerView.ViewHolder) patchResult.result;
        }
        return inflateViewHolder(parent, viewType);
    }
}
