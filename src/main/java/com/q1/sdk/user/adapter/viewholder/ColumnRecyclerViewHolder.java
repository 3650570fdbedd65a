/*
 * Row that shows an optional title over a nested grid of menu cells driven by ColumnAdapter. The
 * span count starts at 4. In landscape it becomes the stored q1_viewWidth divided by the measured
 * width of one sample cell plus side margins. Grid clicks open a sub menu fragment when the cell
 * has sub items, and otherwise navigate to a url. That url is the first text entry's url, falling
 * back to the cell's own url.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.ColumnAdapter;
import com.q1.sdk.user.api.UrlNavigator;
import com.q1.sdk.user.args.JsonUtils;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.ui.fragment.UserCommunityMenuFragment;
import com.q1.sdk.utils.DimensionUtils;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ColumnRecyclerViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private BaseFragment fragment;
    private RecyclerView recyclerView;
    private TextView titleView;
    private ColumnAdapter adapter;
    /**
     * Default column count, kept in portrait or when the fragment is null.
     */
    int spanCount = 4;

    public ColumnRecyclerViewHolder(@NonNull View itemView, BaseFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        initView(itemView);
    }

    private void initView(@NonNull View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 155, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        recyclerView = (RecyclerView) itemView.findViewById(R.id.recycler_column);
        titleView = (TextView) itemView.findViewById(R.id.tv_title);
        GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), spanCount);
        adapter = new ColumnAdapter();
        recyclerView.setAdapter(adapter);
        if (fragment != null) {
            LayoutInflater mInflater = LayoutInflater.from(fragment.getActivity());
            // Inflates one cell layout without a parent only to measure its natural width; it is
            // never shown.
            View sampleItem = mInflater.inflate(R.layout.q1_user_item_submenu_column_item, null);
            sampleItem.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            // Cell width is the unconstrained measured width plus twice the q1_dp_10 dimension,
            // one margin per side.
            int viewWidth = sampleItem.getMeasuredWidth() + fragment.getActivity().getResources().getDimensionPixelSize(DimensionUtils.getResourceId("q1_dp_10")) * 2;
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "xxxxxxxxx colnum:" + viewWidth);
            if (fragment.getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // Landscape example: q1_viewWidth 1000 and a cell width of 120 give 1000 / 120 = 8
                // columns. Integer division drops the remainder.
                int width = SpUtils.getInt("q1_viewWidth", 0);
                if (viewWidth > 0) {
                    spanCount = width / viewWidth;
                }
                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, width + "xxxxxxxxx colnum:" + spanCount + "ViewWidth()" + viewWidth);
                layoutManager.setSpanCount(spanCount);
            }
        }
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps up to 200 off-screen cells attached to this grid instead of recycling them.
        recyclerView.setItemViewCacheSize(200);
        // Each row gets its own pool, holding at most 10 recycled views of view type 0.
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 10);
        recyclerView.setRecycledViewPool(recycledViewPool);
        adapter.setOnRecyclerViewListener(new ColumnAdapter.ColumnItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(int position, UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItem) {
                if (PatchProxy.proxy(new Object[]{position, subItem}, this, changeQuickRedirect, false, 157,
                        new Class[]{int.class, UserCenterMenuEntity.MenuEntryBean.SubItemsBean.class}, void.class).isSupported) {
                    return;
                }
                String url = subItem.getUrl();
                // Sub items take priority: when present, a new fragment is pushed with them and no
                // url is opened.
                if (fragment != null && subItem.getSubItems() != null && subItem.getSubItems().size() > 0) {
                    UserCommunityMenuFragment updateFragment = new UserCommunityMenuFragment();
                    fragment.nextFragment(updateFragment);
                    updateFragment.refreshSubItems(JsonUtils.toSubItemsList(subItem.getSubItems()));
                    return;
                }
                List<UserCenterMenuEntity.MenuEntryBean.TextListBean> textList = subItem.getTextList();
                // A non-empty url on the first text entry replaces the cell's own url; an empty
                // one keeps it.
                if (textList != null && textList.size() > 0) {
                    UserCenterMenuEntity.MenuEntryBean.TextListBean bean = textList.get(0);
                    String url1 = bean.getUrl();
                    if (!TextUtils.isEmpty(url1)) {
                        url = url1;
                    }
                }
                // When neither url is set, the click only logs a warning.
                if (!TextUtils.isEmpty(url)) {
                    Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "跳转url  = " + url);
                    UrlNavigator.startUrl(fragment, url);
                } else {
                    Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "跳转url  = null");
                }
            }
        });

    }

    /**
     * An empty or null title hides the title view instead of showing blank text. The list is
     * handed to the adapter as is.
     */
    public void setData(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems, String title) {
        if (PatchProxy.proxy(new Object[]{subItems, title}, this, changeQuickRedirect, false, 156,
                new Class[]{List.class, String.class}, void.class).isSupported) {
            return;
        }
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        this.adapter.setItems(subItems);
    }
}
