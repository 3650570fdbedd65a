/*
 * Feeds a list view one icon per auth entry. setAuthList swaps in the caller's list and redraws,
 * and getCount and getItem read that list. getView inflates or reuses a row, loads the entry's
 * icon bitmap and gives the icon a tap handler that closes any open auth pop and shows one with
 * the entry's description. setAuthList, getCount, getItem and getView first hand the call to
 * PatchProxy and return its result instead when isSupported is true.
 */
package com.q1.sdk.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.AuthEntity;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.utils.BitmapUtils;
import com.q1.sdk.user.R;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 认证图标列表的adapter，点击图标弹出对应说明
 */
public class AuthAdapter extends BaseAdapter {
    // 补丁入口，非空时各方法先交由补丁处理
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * Holder of the row that getView is binding right now. It is reassigned on every call and
     * shared by all rows, so it means nothing outside that call.
     */
    private AuthHolder currentHolder;
    /**
     * Starts empty, so getCount is 0 before setAuthList runs. setAuthList stores the caller's list
     * itself, not a copy, so it must be non-null, and later edits to it appear on the next redraw.
     */
    private List<AuthEntity.AuthBean> authList = new ArrayList<>();
    private OnAuthItemClickListener listener;

    public AuthAdapter(Context context) {
        this.context = context;
    }

    public void setAuthList(List<AuthEntity.AuthBean> authList) {
        if (PatchProxy.proxy(new Object[]{authList}, this, changeQuickRedirect, false, 62, new Class[]{List.class},
                void.class).isSupported) {
            return;
        }
        this.authList = authList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 63, new Class[0], int.class);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return authList.size();
    }

    @Override
    public Object getItem(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 64,
                new Class[]{int.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // position must lie in 0 to getCount() - 1, otherwise List.get throws
        // IndexOutOfBoundsException.
        return authList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position), view, viewGroup}, this, changeQuickRedirect, false, 65,
                new Class[]{int.class, View.class, ViewGroup.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // A recycled row carries the AuthHolder put in its tag when it was inflated, so the cast
        // holds only for views this adapter made.
        if (view == null) {
            currentHolder = new AuthHolder();
            view = LayoutInflater.from(context).inflate(R.layout.q1_user_item_auth, null);
            view.setTag(currentHolder);
        } else {
            currentHolder = (AuthHolder) view.getTag();
        }

        // Looked up on every call, even for reused rows, so the holder saves only the allocation
        // and not the findViewById.
        currentHolder.icon = view.findViewById(R.id.iv_icon);

        // The bitmap load uses the activity held by ContextRepository, not the adapter's own
        // context.
        BitmapUtils.getBitmap(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), authList
                .get(position).getIcon(), currentHolder.icon);

        // A new listener replaces the previous one on each bind, so a reused icon always answers
        // for its current position.
        currentHolder.icon.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 66, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                PopBizUtils.closeAuthPop();
                // position is read against authList at click time, so after setAuthList it picks that
                // list's item.
                PopBizUtils.showAuthPop(view, authList.get(position).getDesc());
            }
        });

        return view;
    }

    public class AuthHolder {
        ImageView icon;
    }

    public void setListener(OnAuthItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnAuthItemClickListener {
        void onAuthItemClick(int position, View v, String name);
    }
}
