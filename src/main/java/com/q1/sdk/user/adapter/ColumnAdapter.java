/*
 * Shows a list of menu sub-items in a RecyclerView, one inflated column row per item, and reports
 * taps to a single registered listener. setItems replaces the content with the filtered list and
 * refreshes every row. The RecyclerView callbacks hand off to the public create and bind helpers,
 * which can also be called directly.
 */
package com.q1.sdk.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.viewholder.ColumnViewHolder;
import com.q1.sdk.user.args.MenuFilter;
import com.q1.sdk.user.entity.UserCenterMenuEntity;

import java.util.ArrayList;
import java.util.List;

public class ColumnAdapter extends RecyclerView.Adapter{
    
    private static final String logTag = "ColumnAdapter";
    
    public interface ColumnItemClickListener {
        void onItemClick(int position, UserCenterMenuEntity.MenuEntryBean.SubItemsBean data);
    }
    
    /**
     * Created once and then only cleared and refilled, so the adapter keeps its own list rather
     * than holding the caller's list.
     */
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items = new ArrayList<>();
    private ColumnItemClickListener listener;
    
    public ColumnViewHolder createColumnViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q1_user_item_submenu_column_item, parent, false);
        return new ColumnViewHolder(view);
    }
    
    /**
     * The position and item are captured when the row is bound, so a tap reports the values from
     * that holder's most recent bind. A tap with no listener registered does nothing.
     */
    public void bindViewHolder(@NonNull ColumnViewHolder holder, int position) {
        UserCenterMenuEntity.MenuEntryBean.SubItemsBean itemsBean = items.get(position);
        holder.bindItem(itemsBean);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != listener) {
                    listener.onItemClick(position, itemsBean);
                }
            }
        });
        
    }
    
    /**
     * Only items returned by MenuFilter.filterMenuItems are kept, and the whole list is redrawn
     * afterwards.
     */
    public void setItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items) {
        this.items.clear();
        this.items.addAll(MenuFilter.filterMenuItems(items));
        notifyDataSetChanged();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createColumnViewHolder(parent, viewType);
    }
    
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((ColumnViewHolder) holder, position);
    }
    
    @Override
    public long getItemId(int position) {
        return position;
    }
    
    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }
    
    public static ColumnItemClickListener getOnRecyclerViewListener(ColumnAdapter adapter) {
        return adapter.listener;
    }
    
    public void setOnRecyclerViewListener(ColumnItemClickListener listener) {
        this.listener = listener;
    }
}
