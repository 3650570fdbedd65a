/*
 * Shows a list of strings in a RecyclerView, one text row each, capped at a maximum row count.
 * getItemCount returns the full size when limited is false or the limit exceeds the list size,
 * otherwise the limit; limited is never reassigned, so the cap is always in effect. setLimit
 * changes the cap and refreshes, while setItems only swaps the list and leaves refreshing to a
 * later call.
 */
package com.q1.sdk.user.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.user.R;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class StringAdapter extends RecyclerView.Adapter {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class; the isSupported answer
     * decides whether a method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Replaced by reference in setItems and may become null there, which getItemCount treats as
     * empty.
     */
    private List<String> items = new ArrayList<>();
    /**
     * Never reassigned, so it stays true.
     */
    private boolean limited = true;
    /**
     * Default cap of two rows.
     */
    private int limit = 2;

    public StringViewHolder createStringViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 123, 
                new Class[]{ViewGroup.class, Integer.TYPE}, StringViewHolder.class);
        if (result.isSupported) {
            return (StringViewHolder) result.result;
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q1_user_item_textview, parent, false);
        StringViewHolder stringViewHolder = new StringViewHolder(view);
        return stringViewHolder;
    }

    /**
     * For example, with five items, setLimit(3) shows three rows and setLimit(8) shows all five.
     */
    public void setLimit(int limit) {
        if (PatchProxy.proxy(new Object[]{new Integer(limit)}, this, changeQuickRedirect, false, 126, new Class[]{int.class}, 
                Void.TYPE).isSupported) {
            return;
        }
        this.limit = limit;
        notifyDataSetChanged();
    }

    public void bindStringViewHolder(@NonNull StringViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 124, 
                new Class[]{StringViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // While the limit is not negative, getItemCount never exceeds items.size(), so position is
        // a valid index here.
        String content = items.get(position);
        // Null or empty strings clear the TextView, so a recycled row does not keep the text it
        // last showed.
        if (TextUtils.isEmpty(content)) {
            holder.contentText.setText("");
            return;
        }
        holder.contentText.setText(content);
    }

    public void setItems(List<String> items) {
        // No refresh is triggered, so the rows change only on the next notify, for example from
        // setLimit.
        this.items = items;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 125, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (items != null) {
            // With five items and limit 2, 2 > 5 fails and the count is 2; with limit 6, 6 > 5
            // holds and all five rows are shown.
            if (!limited || limit > items.size()) {
                if (items != null) {
                    count = items.size();
                }
            } else {
                count = limit;
            }
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 127, 
                new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on onCreateViewHolder building rows through createStringViewHolder.
        bindStringViewHolder((StringViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 128, 
                new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // viewType is not used; every row uses the same text layout.
        return createStringViewHolder(parent, viewType);
    }


    /**
     * An inner, non-static class, so each holder keeps a reference to its adapter.
     */
    public class StringViewHolder extends RecyclerView.ViewHolder {

        TextView contentText;

        public StringViewHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
