/*
 * Lists withdrawal amount choices as single-selection price cells. The adapter keeps the caller's
 * list and the selected position. Each bind formats the amount, marks whether the row is the
 * selected one and colors it by validity. A tap on a cell reports the entry to the listener, then
 * moves the selection and redraws all rows.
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
import com.q1.sdk.user.entity.WithdrawTemplateEntity;

import java.util.List;

/**
 * @Description 提现列表-金额
 */
public class MoneyAdapter extends RecyclerView.Adapter {
    
    private static final String logTag = "MoneyAdapter";
    
    public static class MoneyViewHolder extends RecyclerView.ViewHolder {
        public TextView priceText;
        public View container;
        
        public MoneyViewHolder(View inflate) {
            super(inflate);
            priceText = inflate.findViewById(R.id.tv_price);
            container = inflate.findViewById(R.id.ly_item);
        }
    }
    
    public interface MoneyItemClickListener {
        void onItemClick(WithdrawTemplateEntity data, RecyclerView.ViewHolder viewHolder);
    }
    
    private List<WithdrawTemplateEntity> items;
    private MoneyItemClickListener listener;
    private Context context;
    /**
     * Starts at 0, so the first entry is drawn as selected until another one is chosen.
     */
    private int selectedPosition = 0;
    
    /**
     * The list reference is stored as given, so later changes to that list only appear after a
     * notify call.
     */
    public MoneyAdapter(Context context, List<WithdrawTemplateEntity> items) {
        this.items = items;
        this.context = context;
    }
    
    /**
     * Only stores the index. Callers outside the click handler must trigger a redraw themselves
     * for the change to appear.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
    }
    
    public void setItems(List<WithdrawTemplateEntity> items) {
        this.items = items;
        notifyDataSetChanged();
    }
    
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q1_user_item_money, parent, false);
        return new MoneyViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        MoneyViewHolder holder = (MoneyViewHolder) viewHolder;
        final WithdrawTemplateEntity data = items.get(position);
        // The amount is divided by 100 and shown with two decimals, e.g. 1250 becomes "12.50". The
        // text is cleared when the amount is not positive.
        if (data.getAmount() > 0) {
            double priceYuan = data.getAmount() / 100.0;
            holder.priceText.setText(String.format("%.2f", priceYuan));
        } else {
            holder.priceText.setText("");
        }
        // The view's selected state follows the index for every entry, valid or not. The
        // highlighted background below applies only to valid entries.
        holder.itemView.setSelected(selectedPosition == position);
        // 可用状态下设置选中和未选中的状态的背景色
        if (data.isIsValidity()) {
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.color_ff5));
            if (selectedPosition == position) {
                holder.container.setBackgroundResource(R.drawable.drawable_select_item_bg);
            } else {
                holder.container.setBackgroundResource(R.drawable.drawable_white_bg);
            }
        } else {
            // An invalid entry always gets the grey background and the dimmer text color, whatever
            // the current selection.
            holder.priceText.setTextColor(ContextCompat.getColor(context, R.color.color_4f));
            holder.container.setBackgroundResource(R.drawable.drawable_all_grey_bg);
        }
        // The selection moves only when a listener is registered, and only after the callback has
        // run, so inside onItemClick the adapter still reports the previous selection. The full
        // refresh then redraws both the old and the new selected cells.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(data, viewHolder);
                    setSelectedPosition(position);
                    notifyDataSetChanged();
                }
            }
        });
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
    
    public static MoneyItemClickListener getOnRecyclerViewListener(MoneyAdapter adapter) {
        return adapter.listener;
    }
    
    public void setOnRecyclerViewListener(MoneyItemClickListener listener) {
        this.listener = listener;
    }
}
