/*
 * Renders a caller-supplied list of coupons as cards with a single-choice radio, greying out each
 * coupon whose canUse flag is not 1. RecyclerView creates rows through onCreateViewHolder and
 * inflateViewHolder, then fills them through bindCoupon. bindCoupon sets the texts, the validity
 * line and the checked state, and through updateCouponState the usable or unusable look. The
 * selection lives only in selectedPosition: a click on a usable row toggles it, tells the
 * PayResultListener and rebinds all rows, and getSelectedCoupon reads it back.
 * setSelectionListener must run before rows are bound, because a row gets its click handler only
 * when a listener is present at bind time.
 */
package com.q1.sdk.pay.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.entity.CouponListEntity;
import com.q1.sdk.pay.listener.PayResultListener;
import com.q1.sdk.utils.TimeUtils;

import java.text.NumberFormat;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CouponAdater extends RecyclerView.Adapter {

    // Hot-fix redirect: when a patch handles a method, its original body is skipped
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int NO_SELECTION = -1;
    private Context context;
    private List<CouponListEntity> coupons;
    /**
     * Index of the checked coupon, or -1 for none. The three-argument constructor can set it
     * directly, and it must then be -1 or a valid index, since getSelectedCoupon passes it
     * straight to List.get.
     */
    private int selectedPosition = NO_SELECTION;
    /**
     * Stays null until setSelectionListener is called, because neither constructor sets it. While
     * it is null, bindCoupon leaves every row without a click handler.
     */
    private PayResultListener selectionListener;


    public CouponAdater(Context context,List<CouponListEntity> coupons){
        this.context = context;
        this.coupons = coupons;

    }

    /**
     * Lets a caller restore an earlier choice, such as the index last picked by a click, without
     * the listener being told.
     */
    public CouponAdater(Context context,List<CouponListEntity> coupons,int selectedPosition){
        this.context = context;
        this.coupons = coupons;
        this.selectedPosition = selectedPosition;

    }

    public static class CouponViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final TextView couponType;
        private final TextView validity;
        private final RadioButton checkBox;
        private final TextView amount;
        private final TextView amountOff;
        private final LinearLayout container;
        private final FrameLayout leftState;
        private final FrameLayout rightState;
        private final TextView reduction;

        public CouponViewHolder(@NonNull View itemView) {
            super(itemView);
            couponType = itemView.findViewById(R.id.tv_coupon_type);
            validity = itemView.findViewById(R.id.tv_period_of_validity);
            checkBox = itemView.findViewById(R.id.rb_user_coupon);
            amount = itemView.findViewById(R.id.tv_amount);
            amountOff = itemView.findViewById(R.id.tv_amount_off);
            leftState = itemView.findViewById(R.id.fl_left_coupon_state);
            rightState = itemView.findViewById(R.id.fl_right_coupon_state);
            container = itemView.findViewById(R.id.ll_poupon_item_bc_cp04);
            reduction = itemView.findViewById(R.id.tv_reduction);
        }
    }


    @NonNull
    public CouponViewHolder inflateViewHolder(@NonNull
                                                     ViewGroup parent, int viewType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 24,
                new Class[]{ViewGroup.class, int.class}, CouponViewHolder.class);
        if (patchResult.isSupported) {
            return (CouponViewHolder) patchResult.result;
        }
        // Inflating with the parent lets the row's layout params apply, and false is passed
        // because RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.poupon_item, parent, false);
        return new CouponViewHolder(itemView);
    }

    public void clearSelection() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26, new Class[0], void.class).isSupported) {
            return;
        }
        // Clears the choice without calling the listener. The rebind then unchecks whichever row
        // was checked.
        selectedPosition = NO_SELECTION;
        notifyDataSetChanged();
    }

    public void bindCoupon(@NonNull CouponViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 25,
                new Class[]{CouponViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        CouponListEntity entity = coupons.get(position);
        holder.amount.setText(entity.getExPlain());
        // The limit is divided by 100.0 and formatted with the default-locale NumberFormat, then
        // placed between two string resources. For example, a limit of 5000 prints as 50 and a
        // limit of 150 prints as 1.5.
        String amountOffStr =   ResUtils.getString(R.string.q1_satisfy)+
                NumberFormat.getInstance().format(entity.getLimitAmount()/100.0)+
                ResUtils.getString(R.string.q1_usable_currency);
        holder.amountOff.setText(amountOffStr);
        holder.couponType.setText(entity.getCouponName());
        // When there is a max-deduct text, the coupon name is held to one line and the reduction
        // view shows that text. Without one, the reduction view is gone and the name may take two
        // lines.
        if (!TextUtils.isEmpty(entity.getMaxDeductAmountStr())){
            holder.couponType.setLines(1);
            holder.reduction.setVisibility(View.VISIBLE);
            holder.reduction.setText(entity.getMaxDeductAmountStr());
        }else {
            holder.couponType.setLines(2);
            holder.reduction.setVisibility(View.GONE);
        }
        // When TimeUtils.isToday reports the end time as today, the row shows the q1_lose_efficacy
        // text in red. Otherwise it joins both transformed dates around q1_validity in the common
        // text color. Both branches set the color, so a recycled row never keeps the other
        // branch's color.
        if (TimeUtils.isToday(entity.getEndTime())){
            holder.validity.setText(ResUtils.getString(R.string.q1_lose_efficacy));
            holder.validity.setTextColor(ContextCompat.getColor(context, R.color.red));
        }else {
            String validity = TimeUtils.transformDate(entity.getBeginTime()) + ResUtils.getString(R.string.q1_validity)+TimeUtils.transformDate(entity.getEndTime());
            holder.validity.setText(validity);
            holder.validity.setTextColor(ContextCompat.getColor(context, com.q1.sdk.R.color.color_text_common));
        }

        // An unusable coupon can still be marked checked here, but updateCouponState hides its
        // radio.
        holder.checkBox.setChecked(selectedPosition == position);
        boolean canUse = false;
        // Only the value 1 counts as usable; 0 or any other value gives the greyed card.
        if (entity.getCanUse()==1){
            canUse = true;
        }
        updateCouponState(holder,canUse);

        if (canUse && selectionListener != null){
            holder.container.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 32,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    // Clicking the checked coupon clears the choice and reports (false, null).
                    // Clicking another usable coupon moves the choice and reports (true, that
                    // coupon). notifyDataSetChanged then rebinds every row, so only the new row
                    // stays checked.
                    if (selectedPosition == position) {
                        selectedPosition = NO_SELECTION;
                        selectionListener.onCouponResult(false, null);
                    } else {
                        selectedPosition = position;
                        selectionListener.onCouponResult(true, coupons.get(position));
                    }

                    notifyDataSetChanged();
                }
            });
        } else {
            // a recycled holder must not keep the listener of a usable coupon
            holder.container.setOnClickListener(null);
        }
    }

    public void setSelectionListener(PayResultListener listener) {
        this.selectionListener = listener;
    }

    public CouponListEntity getSelectedCoupon() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28, new Class[0],
                CouponListEntity.class);
        if (patchResult.isSupported) {
            return (CouponListEntity) patchResult.result;
        }
        // Returns null when nothing is chosen. Otherwise it returns the coupon at the stored
        // index, read from the list at call time.
        return selectedPosition != NO_SELECTION ? coupons.get(selectedPosition) : null;
    }

    private void updateCouponState(CouponViewHolder holder,boolean canUse) {
        // The boolean reaches PatchProxy boxed as a Byte of 1 or 0.
        if (PatchProxy.proxy(new Object[]{holder, Byte.valueOf(canUse ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 27, new Class[]{CouponViewHolder.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Both branches set the radio visibility, both background halves and both text colors, so
        // a recycled holder never mixes the usable and unusable looks.
        if (canUse){
            holder.checkBox.setVisibility(View.VISIBLE);
            holder.leftState.setBackgroundResource(R.mipmap.icon_use_coupon_left);
            holder.rightState.setBackgroundResource(R.mipmap.icon_use_coupon_right);
            holder.amountOff.setTextColor(ContextCompat.getColor(context,R.color.color_cf));
            holder.couponType.setTextColor(ContextCompat.getColor(context,com.q1.sdk.R.color.color_text_common));

        }else {
            holder.checkBox.setVisibility(View.GONE);
            holder.leftState.setBackgroundResource(R.mipmap.icon_unuse_coupon_left);
            holder.rightState.setBackgroundResource(R.mipmap.icon_unuse_coupon_right);
            holder.amountOff.setTextColor(ContextCompat.getColor(context,R.color.color_9e));
            holder.couponType.setTextColor(ContextCompat.getColor(context,R.color.color_b1));
        }

    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29, new Class[0],
                int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        return  coupons.size();
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, position}, this, changeQuickRedirect, false, 30,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        // The cast holds because onCreateViewHolder only yields CouponViewHolder instances, unless
        // a patch result supplies another.
        bindCoupon((CouponViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{parent, viewType}, this, changeQuickRedirect, false, 31,
                new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (patchResult.isSupported) {
            return (RecyclerView.ViewHolder) patchResult.result;
        }
        return inflateViewHolder(parent, viewType);
    }
}
