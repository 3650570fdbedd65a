/*
 * Binds wallet detail records into a RecyclerView. Each row shows the title, the converted create
 * time, and the amount in yuan with a sign and color chosen by isPlus. setRecords swaps in the
 * caller's list and refreshes. onCreateViewHolder inflates a row and onBindViewHolder fills it by
 * position. Each method other than the constructor and getItemId first calls PatchProxy.proxy and,
 * when it reports isSupported, uses that result instead of its own body.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.WalletRecordEntity;
import com.q1.sdk.utils.TimeUtils;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class WalletDetailsAdapter extends RecyclerView.Adapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the list object given to the constructor or setRecords; null makes getItemCount throw.
     */
    private List<WalletRecordEntity> records;
    private Context context;

    /**
     * 添加数据源
     *
     * @param records 详情列表
     */
    public void setRecords(List<WalletRecordEntity> records) {
        if (PatchProxy.proxy(new Object[]{records}, this, changeQuickRedirect, false, 136,
                new Class[]{List.class}, void.class).isSupported) {
            return;
        }
        this.records = records;
        notifyDataSetChanged();
    }

    public WalletDetailsAdapter(Context context, List<WalletRecordEntity> records) {
        this.records = records;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 139,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // A list size is never negative, so this returns records.size() in every case.
        if (records.size() > 0) {
            return records.size();
        } else {
            return 0;
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes when the list is reordered.
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 138,
                new Class[]{RecyclerView.ViewHolder.class, int.class}, void.class).isSupported) {
            return;
        }
        WalletDetailsViewHolder viewHolder = (WalletDetailsViewHolder) holder;
        WalletRecordEntity data = this.records.get(position);
        // A null entry returns early, so a recycled holder keeps the texts and color of whatever
        // it showed before.
        if (data == null) {
            return;
        }
        viewHolder.nameView.setText(data.getTitle());
        viewHolder.timeView.setText(TimeUtils.conversionTime(data.getCreateTime()));
        // 金额换成元
        float amountYuan = data.getAmount() > 0 ? data.getAmount() / 100f : 0;
        // 保留两位小数
        String formattedPrice = String.format("%.2f", amountYuan);
        if (data.isPlus()) {
            viewHolder.priceView.setText("+" + formattedPrice);
            viewHolder.priceView.setTextColor(
                    ContextCompat.getColor(context, R.color.color_d15));
        } else {
            viewHolder.priceView.setText("-" + formattedPrice);
            viewHolder.priceView.setTextColor(
                    ContextCompat.getColor(context, R.color.color_4f));
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{viewGroup, new Integer(i)}, this, changeQuickRedirect, false, 137,
                new Class[]{ViewGroup.class, int.class}, RecyclerView.ViewHolder.class);
        if (patchResult.isSupported) {
            return (RecyclerView.ViewHolder) patchResult.result;
        }
        // Passing the parent with attachToRoot false lets the row keep its layout_* attributes
        // without being attached yet.
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.q1_user_item_wallet, viewGroup, false);
        WalletDetailsViewHolder detailsViewHolder = new WalletDetailsViewHolder(view);
        return detailsViewHolder;
    }

    public static class WalletDetailsViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView, priceView, timeView;
        public View itemView;

        public WalletDetailsViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_name);
            priceView = itemView.findViewById(R.id.tv_price);
            timeView = itemView.findViewById(R.id.tv_time);
            // This public field hides RecyclerView.ViewHolder.itemView and holds the rl_item
            // child, not the row root passed to super.
            this.itemView = itemView.findViewById(R.id.rl_item);
        }
    }
}
