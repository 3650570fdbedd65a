/*
 * Shows a list of wallet type entries in a RecyclerView, one row per TypeListBean, with the row's
 * amount as a two-decimal number plus a localized unit string, and its type name. The list comes
 * in through the constructor or updateData, which swaps the reference and refreshes every row;
 * getItemCount treats a null list as empty. Row taps are forwarded to an optional
 * OnWalletTypeClickListener set by setListener. Most methods first ask PatchProxy whether a
 * redirected implementation handles the call and, if so, return its result and skip their own
 * body.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.WalletWayEntity;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class RedPacketWallerTypeAdapter extends RecyclerView.Adapter {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class; the isSupported answer
     * decides whether a method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Held by reference; null is allowed and yields zero rows, so onBindViewHolder is never
     * reached with a null list.
     */
    private List<WalletWayEntity.TypeListBean> typeList;
    private Context context;

    private OnWalletTypeClickListener listener;

    public RedPacketWallerTypeAdapter(Context context, List<WalletWayEntity.TypeListBean> typeList) {
        this.context = context;
        this.typeList = typeList;
    }

    public void updateData(List<WalletWayEntity.TypeListBean> typeList) {
        if (PatchProxy.proxy(new Object[]{typeList}, this, changeQuickRedirect, false, 98, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // The caller's list is kept as is, so later edits to it appear after the next refresh.
        this.typeList = typeList;
        // Full refresh, because no per-item change set is computed.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        int count = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 101, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (typeList != null) {
            count = typeList.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so the same item gets a different id once the list shifts.
        return (long) position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 99, 
                new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.q1_user_item_wallet_type, parent, false);
        RedPacketWallerTypeViewHolder redPacketWallerTypeViewHolder = new RedPacketWallerTypeViewHolder(v);
        return redPacketWallerTypeViewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 100, 
                new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        RedPacketWallerTypeViewHolder redHolder = (RedPacketWallerTypeViewHolder) holder;
        WalletWayEntity.TypeListBean typeListBean = typeList.get(position);
        double total = 0;

        // Zero or negative amounts show as 0.00; positive ones are divided by 100, so 1234 is
        // shown as 12.34.
        if (typeListBean.getAmount() > 0) {
            total = typeListBean.getAmount() / 100.0;
        }
        // String.format uses the default locale, so the decimal separator follows the device
        // setting.
        redHolder.moneyText.setText(String.format("%.2f", total) + ResUtils.getString(R.string.q1_element));
        redHolder.typeText.setText(typeListBean.getTypeName());

        // A new listener is set on every bind, replacing the one left from the row's previous
        // position.
        redHolder.container.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 102, new Class[]{View.class}, 
                        Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    // Uses the position captured at bind time and reads typeList again at tap
                    // time, so the item passed is whatever sits at that index when tapped.
                    listener.onItemClick(position, v, typeList.get(position));
                }
            }
        });
    }

    public void setListener(OnWalletTypeClickListener listener) {
        // Rows already bound pick up the new listener too, since their click handlers read this
        // field at tap time.
        this.listener = listener;
    }

    /**
     * Callback for row taps, receiving the bound position, the tapped view and the item.
     */
    public interface OnWalletTypeClickListener {
        void onItemClick(int position, View view, WalletWayEntity.TypeListBean wayBean);
    }


    /**
     * Looks up the row's views once per inflated layout so binding only sets their content.
     */
    public static class RedPacketWallerTypeViewHolder extends RecyclerView.ViewHolder {
        public View container;
        public ImageView icon;
        public TextView moneyText;
        public TextView typeText;


        public RedPacketWallerTypeViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.item);
            icon = itemView.findViewById(R.id.iv_icon);
            moneyText = itemView.findViewById(R.id.tv_money);
            typeText = itemView.findViewById(R.id.tv_red_type);
        }
    }
}
