/*
 * Fills a list view with one row per AgreementEntity, showing its title in a single text view;
 * setData swaps the backing list and asks the view to redraw.
 */
package com.q1.sdk.pop.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.q1.sdk.core.R;
import com.q1.sdk.pop.entity.AgreementEntity;

import java.util.ArrayList;
import java.util.List;

public class AgreementAdapter extends BaseAdapter {

    private Context context;
    private List<AgreementEntity> mAccountList = new ArrayList<>();

    public AgreementAdapter(Context context, List<AgreementEntity> list) {
        this.context = context;
        // Replaces the empty default with the caller's list itself. That list must be non-null,
        // since getCount and getView read it directly.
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
        // The position serves as the ID, so an ID can point to a different entity after setData.
        return position;
    }

    @Override
    public View getView(int position, View convertView, final ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are inflated once and then recycled, with the holder stored in the view's tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_agreement_item, null);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The text view is looked up again on every bind, including for recycled rows.
        holder.mPrivacyTv = convertView.findViewById(R.id.tv_privacy_policy);
        AgreementEntity entity = mAccountList.get(position);
        holder.mPrivacyTv.setText(entity.getTitle());
        return convertView;
    }

    public void setData(List<AgreementEntity> mAccountList) {
        this.mAccountList = mAccountList;
        notifyDataSetChanged();
    }

    public static class ViewHolder {
        TextView mPrivacyTv;

        private ViewHolder() {}
    }
}
