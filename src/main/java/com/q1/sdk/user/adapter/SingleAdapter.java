/*
 * Lists the sub-items of one user-center menu entry as single rows. setSubItems clears the
 * adapter's own list, fills it with what MenuFilter.filterMenuItems returns and refreshes, so the
 * caller's list object is not kept. onCreateViewHolder and onBindViewHolder delegate to
 * createItemViewHolder and bindItemViewHolder, which inflate one fixed row layout and hand each
 * item to SingleViewHolder.bindItem. Taps go to an optional OnSubItemClickListener set through
 * setOnRecyclerViewListener.
 */
package com.q1.sdk.user.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.viewholder.SingleViewHolder;
import com.q1.sdk.user.args.MenuFilter;
import com.q1.sdk.user.entity.UserCenterMenuEntity;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SingleAdapter extends RecyclerView.Adapter {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class; the isSupported answer
     * decides whether a method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "SingleAdapter";
    /**
     * Created once and never reassigned, so the null check in getItemCount never triggers;
     * contents change only through setSubItems.
     */
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = new ArrayList<>();
    private OnSubItemClickListener listener;

    public SingleViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 117, 
                new Class[]{ViewGroup.class, Integer.TYPE}, SingleViewHolder.class);
        if (result.isSupported) {
            return (SingleViewHolder) result.result;
        }
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.q1_user_item_submenu_single_item, parent, false);
        SingleViewHolder singleViewHolder = new SingleViewHolder(view);
        return singleViewHolder;
    }

    public void bindItemViewHolder(@NonNull SingleViewHolder holder, final int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 118, 
                new Class[]{SingleViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Captured as final so the click handler reports the item bound to this row rather than
        // re-reading the list at tap time.
        final UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBean = subItems.get(position);
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, TAG + " onBindViewHolder subItemsBean" + subItemsBean.getTitle());
        holder.bindItem(subItemsBean);
        // Set on every bind so a recycled row reports its current item and position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 122, new Class[]{View.class}, 
                        Void.TYPE).isSupported) {
                    return;
                }
                if (listener != null) {
                    // position is the value captured when the row was bound.
                    listener.onSubItemClick(position, subItemsBean);
                }
            }
        });
    }

    public void setSubItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems) {
        if (PatchProxy.proxy(new Object[]{subItems}, this, changeQuickRedirect, false, 116, new Class[]{List.class}, 
                Void.TYPE).isSupported) {
            return;
        }
        // Cleared first so items from an earlier call do not remain after the refill.
        this.subItems.clear();
        this.subItems.addAll(MenuFilter.filterMenuItems(subItems));
        notifyDataSetChanged();
    }

    public interface OnSubItemClickListener {
        void onSubItemClick(int position, UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBean);
    }

    @Override
    public int getItemCount() {
        int count = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 119, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (subItems != null) {
            count = subItems.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions and change whenever the filtered list shifts.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 120, 
                new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The cast relies on onCreateViewHolder building rows through createItemViewHolder, which
        // only creates SingleViewHolder.
        bindItemViewHolder((SingleViewHolder) holder, position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 121, 
                new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // viewType is not used to choose a layout; every row uses the same one.
        return createItemViewHolder(parent, viewType);
    }

    /**
     * 设置点击事件
     */
    public void setOnRecyclerViewListener(OnSubItemClickListener listener) {
        // Rows already bound pick up the new listener too, since their click handlers read this
        // field at tap time.
        this.listener = listener;
    }
}
