/*
 * Binds withdrawal records into a RecyclerView. Each row shows the apply time after a localized
 * label, the amount converted from cents with a unit string, and the status text colored by status
 * code. setRecords swaps in the caller's list and refreshes. onCreateViewHolder inflates a row
 * whose holder saves the status view's original colors, and onBindViewHolder uses them for unknown
 * codes. Each method other than the constructor and getItemId first defers to PatchProxy.proxy
 * when it reports isSupported.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.WithdrawalRecordEntity;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WalletRecordAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "WalletRecordAdapter";
    /**
     * Holds the list object passed in; getItemCount throws if it is null.
     */
    private List<WithdrawalRecordEntity> records;
    private Context context;

    /**
     * 添加数据源
     *
     * @param records 提现记录列表
     */
    public void setRecords(List<WithdrawalRecordEntity> records) {
        if (PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 140,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        this.records = records;
        notifyDataSetChanged();
    }

    public WalletRecordAdapter(List<WithdrawalRecordEntity> records, Context context) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 143,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Equivalent to returning records.size(), since a size is never negative.
        if (records.size() > 0) {
            return records.size();
        } else {
            return 0;
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they do not follow an item that moves.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 142,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }

        WalletViewHolder viewHolder = (WalletViewHolder) holder;
        WithdrawalRecordEntity data = this.records.get(position);
        // The time is preceded by the q1_apply_time string resource; no separator is added between
        // them.
        viewHolder.timeView.setText(ResUtils.getString(R.string.q1_apply_time) + TimeUtils.conversionTime(data.getApplyTime()));

        // The amount arrives as a string, and an empty one clears the amount view. 0.0
        // is passed as the fallback for parsing. Example: "1234" parses to 1234, divides to 12.34,
        // and shows as "12.34" followed by the q1_element text.
        if (!TextUtils.isEmpty(data.getAmount())) {
            // 接口返回的金额单位是分,将单位转换成元,值保留两位小数
            String amountYuan = String.format("%.2f", ParseUtils.stringToDouble(data.getAmount(), 0.0) / 100);
            viewHolder.amountView.setText(amountYuan + ResUtils.getString(R.string.q1_element));
        } else {
            viewHolder.amountView.setText("");
        }

        // Status text is shown exactly as the record gives it; only its color depends on the code.
        viewHolder.statusView.setText(data.getWithdrawStatus());
        // Only codes 0, 1 and 2 set a color, and any other code restores the layout's original
        // text color. Code 0 takes color_base from the com.q1.sdk resources, not from this
        // module's R.
        if (data.getWithdrawStatusCode() == 0) {
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, com.q1.sdk.R.color.color_base));
        }
        else if (data.getWithdrawStatusCode() == 1) {
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_6fb));
        }
        else if (data.getWithdrawStatusCode() == 2) {
            viewHolder.statusView.setTextColor(ContextCompat.getColor(context, R.color.color_d15));
        } else {
            // Without this restore, a recycled row would keep a color set for a previous record's
            // code.
            viewHolder.statusView.setTextColor(viewHolder.statusDefaultColors);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 141,
                new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (patchResult.isSupported) {
            return (RecyclerView.ViewHolder) patchResult.result;
        }
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.q1_user_item_wallet_record, viewGroup, false);
        WalletViewHolder recordViewHolder = new WalletViewHolder(view);
        return recordViewHolder;
    }

    public static class WalletViewHolder extends RecyclerView.ViewHolder {
        public TextView statusView, amountView, timeView;
        public View itemLayout;
        private final ColorStateList statusDefaultColors;

        public WalletViewHolder(View itemView) {
            super(itemView);
            statusView = itemView.findViewById(R.id.tv_apply_status);
            // Read right after lookup, before any bind changes the color, so it holds the colors
            // from the layout.
            statusDefaultColors = statusView.getTextColors();
            amountView = itemView.findViewById(R.id.tv_apply_amount);
            timeView = itemView.findViewById(R.id.tv_time);
            itemLayout = itemView.findViewById(R.id.ly_item);
        }
    }
}
