/*
 * Shows RedPacketTaskDetailEntity entries in a RecyclerView. Each row has an icon, a title, a type
 * label, a description and a button whose label, colours and clickability follow the entry's
 * status. setData replaces the list and refreshes every row; RecyclerView then calls
 * onCreateViewHolder and onBindViewHolder, which hand off to createRecommendViewHolder and
 * bindItem. Only status 1 makes the button clickable, and a click on such a row is passed to the
 * registered OnRecyclerViewListener with the position and the entry.
 */
package com.q1.sdk.user.ui.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.image.ImageLoaderManager;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.RedPacketTaskDetailEntity;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Holder type is not fixed in the declaration; onBindViewHolder casts each holder to
 * RecommendViewHolder, which works only because onCreateViewHolder creates nothing else.
 */
public class RecommendAdapter extends RecyclerView.Adapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * setData copies entries into this list, so later changes to the caller's list are not shown
     * until setData runs again.
     */
    private List<RedPacketTaskDetailEntity> mData = new ArrayList();
    /**
     * Optional; clicks are dropped while it is null.
     */
    private OnRecyclerViewListener mListener;

    /**
     * Sets all four button properties in one place; color is a colour resource resolved against
     * the Activity held by ContextRepository, and background is a drawable resource id.
     */
    private void updateButton(RecommendViewHolder holder, String button, int color, int background, boolean clickable) {
        if (PatchProxy.proxy(new Object[]{holder, button, new Integer(color), new Integer(background), new Byte(clickable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1480, new Class[]{RecommendViewHolder.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        RecommendViewHolder.getWithdrawal(holder).setText(button);
        RecommendViewHolder.getWithdrawal(holder).setTextColor(ContextCompat.getColor(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), color));
        RecommendViewHolder.getWithdrawal(holder).setBackgroundResource(background);
        RecommendViewHolder.getWithdrawal(holder).setClickable(clickable);
    }

    @NonNull
    public RecommendViewHolder createRecommendViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1478, new Class[]{ViewGroup.class, Integer.TYPE}, RecommendViewHolder.class);
        if (result.isSupported) {
            return (RecommendViewHolder) result.result;
        } else {
            // attachToRoot is false because RecyclerView adds the row view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q1_user_red_recommend, parent, false);
            return new RecommendViewHolder(view);
        }
    }

    public void bindItem(@NonNull RecommendViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1479, new Class[]{RecommendViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) return;

        final RedPacketTaskDetailEntity item = this.mData.get(position);
        // An empty or null image URL leaves the icon untouched, so a recycled row keeps its
        // previous image.
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageLoaderManager.getInstance().displayImageForView(RecommendViewHolder.getIcon(holder), item.getImage());
        }

        // Type 0 with a positive amount shows the amount divided by 100 to two decimals: 150
        // becomes +1.50 followed by the q1_element string. Any other entry shows its name.
        if (item.getType() == 0 && item.getAmount() > 0) {
            RecommendViewHolder.getName(holder).setText("+" + String.format("%.2f", item.getAmount() / 100.0) + ResUtils.getString(R.string.q1_element));
        } else {
            RecommendViewHolder.getName(holder).setText(item.getName());
        }

        RecommendViewHolder.getAwardType(holder).setText(item.getTypeName());
        RecommendViewHolder.getDesc(holder).setText(item.getDesc());
        // A new listener is set on every bind and captures this item and position; it checks for
        // status 1 itself because it is attached whatever the status.
        RecommendViewHolder.getWithdrawal(holder).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1484, new Class[]{View.class}, Void.TYPE)
                        .isSupported)
                    return;
                if (item.getStatus() == 1 && RecommendAdapter.this.mListener != null)
                    RecommendAdapter.this.mListener.onItemClick(position, item);
            }
        });
        // The four checks are separate but match at most one status; a status outside 0 to 3
        // leaves the button as a recycled holder last set it.
        if (item.getStatus() == 1) {
            updateButton(holder, ResUtils.getString(R.string.q1_receive), R.color.color_f8ffc7, R.mipmap.bc_red_awardreceive_select, true);
        }
        if (item.getStatus() == 2) {
            updateButton(holder, ResUtils.getString(R.string.q1_draw), R.color.color_ee9610, R.mipmap.bc_red_awardreceive_normal, false);
        }

        if (item.getStatus() == 0) {
            updateButton(holder, ResUtils.getString(R.string.q1_underway), R.color.color_ee9610, R.mipmap.bc_red_awardreceive_normal, false);
        }

        if (item.getStatus() == 3) {
            updateButton(holder, ResUtils.getString(R.string.q1_expiration), R.color.color_ee9610, R.mipmap.bc_red_awardreceive_normal, false);
        }

    }

    public void setData(List<RedPacketTaskDetailEntity> data) {
        if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1477, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        // Replaces every row and redraws the whole list.
        this.mData.clear();
        this.mData.addAll(data);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1481, new Class[0], Integer.TYPE);
        return result.isSupported ? ((Integer) result.result).intValue() : this.mData.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 1482, new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // The cast relies on onCreateViewHolder producing only RecommendViewHolder.
        this.bindItem((RecommendViewHolder) holder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 1483, new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        // Hands creation to createRecommendViewHolder unless the proxy supplies a holder.
        return result.isSupported ? (RecyclerView.ViewHolder) result.result : this.createRecommendViewHolder(parent, viewType);
    }

    public void setOnRecyclerViewListener(OnRecyclerViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives the bound position and entry of a row whose status is 1.
     */
    public interface OnRecyclerViewListener {
        void onItemClick(int position, RedPacketTaskDetailEntity item);
    }

    /**
     * Looks up the row's views once when it is created, so each bind reuses them without calling
     * findViewById again.
     */
    public static class RecommendViewHolder extends RecyclerView.ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private ImageView icon;
        private TextView name;
        private TextView awardType;
        private TextView desc;
        private Button withdrawal;

        public RecommendViewHolder(@NonNull View itemView) {
            super(itemView);
            this.icon = (ImageView) itemView.findViewById(R.id.iv_red_recommend);
            this.awardType = (TextView) itemView.findViewById((R.id.tv_red_awardtype));
            this.name = (TextView) itemView.findViewById(R.id.tv_recommend_name);
            this.desc = (TextView) itemView.findViewById(R.id.tv_recommend_desc);
            this.withdrawal = (Button) itemView.findViewById(R.id.tv_recommend_withdrawal);
        }

        /**
         * Static accessors return the cached views; callers pass the holder in explicitly.
         */
        public static ImageView getIcon(RecommendViewHolder holder) {
            return holder.icon;
        }

        public static TextView getName(RecommendViewHolder holder) {
            return holder.name;
        }

        public static TextView getAwardType(RecommendViewHolder holder) {
            return holder.awardType;
        }

        public static TextView getDesc(RecommendViewHolder holder) {
            return holder.desc;
        }

        public static Button getWithdrawal(RecommendViewHolder holder) {
            return holder.withdrawal;
        }
    }

}
