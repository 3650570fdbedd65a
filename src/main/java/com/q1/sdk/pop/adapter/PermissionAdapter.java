/*
 * Lists PermissionDetailEntity items, showing each permission name in the same row layout the
 * agreement list uses.
 */
package com.q1.sdk.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q1.sdk.core.R;
import com.q1.sdk.pop.entity.PermissionDetailEntity;

import java.util.List;

public class PermissionAdapter extends BaseAdapter {

    private final Context context;
    /**
     * Final and without a setter, so new content appears only if the caller changes this same list
     * and calls notifyDataSetChanged.
     */
    private final List<PermissionDetailEntity> mAccountList;

    public PermissionAdapter(Context context, List<PermissionDetailEntity> list) {
        this.context = context;
        this.mAccountList = list;
    }

    @Override
    public int getCount() {
        return mAccountList.size();
    }

    @Override
    public Object getItem(int position) {
        return mAccountList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item ID.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        // Inflates a row only when no recycled view is given, and keeps the holder in its tag for
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_agreement_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Looked up on every bind, so a recycled row always points at its own text view.
        holder.mPrivacyTv = convertView.findViewById(R.id.tv_privacy_policy);
        PermissionDetailEntity entity = mAccountList.get(position);
        holder.mPrivacyTv.setText(entity.getPermissionName());
        return convertView;
    }

    public static class ViewHolder {
        TextView mPrivacyTv;

        private ViewHolder() {}
    }
}
