/*
 * Shows a titled section whose rows are menu sub-items in a nested vertical list, and routes a tap
 * on a row. The constructor builds the inner RecyclerView once, with a divider, its own view pool
 * and one SingleAdapter whose click listener lasts as long as the holder. bind only changes the
 * title and the adapter's item list. On a tap, the row's item id is saved under the "q1_onItemId"
 * key, which SingleViewHolder reads back in refreshView. The row then either opens a
 * UserCommunityMenuFragment with its sub-items or passes a URL to UrlNavigator.startUrl.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.ItemLineDecoration;
import com.q1.sdk.user.adapter.SingleAdapter;
import com.q1.sdk.user.api.UrlNavigator;
import com.q1.sdk.user.args.JsonUtils;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.ui.fragment.UserCommunityMenuFragment;

import java.util.List;

public class SingleListViewHolder extends RecyclerView.ViewHolder {

    private String tag = "SingleViewHolder";
    /**
     * Host fragment from the constructor. The click listener reads it through getFragment and
     * skips sub-item navigation when it is null.
     */
    private BaseFragment fragment;
    private RecyclerView recyclerView;
    private TextView titleView;
    private SingleAdapter adapter;

    public SingleListViewHolder(@NonNull View itemView, BaseFragment mFragment) {
        super(itemView);
        fragment = mFragment;
        initViews(itemView);
    }

    private void initViews(@NonNull View itemView) {
        Context context = itemView.getContext();
        recyclerView = itemView.findViewById(R.id.recycler_column);
        titleView = itemView.findViewById(R.id.tv_title);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The divider follows the layout manager's orientation, which is vertical for a
        // LinearLayoutManager built from only a context.
        ItemLineDecoration itemLineDecoration = new ItemLineDecoration(context, linearLayoutManager.getOrientation());
        itemLineDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.land_wallet_item_line));
        recyclerView.addItemDecoration(itemLineDecoration);

        // Nested scrolling is turned off so the inner list does not scroll by itself. Fixed size
        // tells RecyclerView that adapter content changes do not change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Up to 200 off-screen rows stay bound in the item cache. The pool holds at most 10
        // recycled views of view type 0.
        recyclerView.setItemViewCacheSize(200);

        final RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        recycledViewPool.setMaxRecycledViews(0, 10);

        // Each holder creates its own pool here rather than sharing one with other lists.
        recyclerView.setRecycledViewPool(recycledViewPool);
        adapter = new SingleAdapter();
        recyclerView.setAdapter(adapter);

        adapter.setOnRecyclerViewListener(new SingleAdapter.OnSubItemClickListener() {
            @Override
            public void onSubItemClick(int position, UserCenterMenuEntity.MenuEntryBean.SubItemsBean subItemsBean) {
                // A null item is ignored; nothing is logged or stored.
                if (subItemsBean == null) {
                    return;
                }

                String url = subItemsBean.getUrl();
                Q1Tag Q1_USER_CENTER = Q1Tag.Q1_USER_CENTER;
                Q1LogUtils.d(Q1_USER_CENTER, ":onItemClick" + subItemsBean.getTitle() + subItemsBean.getItemId());
                // The id is stored before the navigation branch is chosen, so it is saved
                // whichever branch follows.
                SpUtils.putString("q1_onItemId",subItemsBean.getItemId());
                // This follows the same rule as the banner tap in ImageViewHolder. Non-empty
                // sub-items with a fragment present open a submenu fragment. Otherwise the row's
                // url is used, unless the first textList element has a non-empty url. For example,
                // url "a" with textList[0].url "b" navigates to "b".
                if (getFragment(SingleListViewHolder.this) != null && subItemsBean.getSubItems() != null && subItemsBean.getSubItems().size() > 0) {
                    UserCommunityMenuFragment userCommunityFragment = new UserCommunityMenuFragment();
                    getFragment(SingleListViewHolder.this).nextFragment(userCommunityFragment);
                    userCommunityFragment.refreshSubItems(JsonUtils.toSubItemsList(subItemsBean.getSubItems()));
                } else {
                    List<UserCenterMenuEntity.MenuEntryBean.TextListBean> textList = subItemsBean.getTextList();
                    if (textList != null && textList.size() > 0) {
                        String link = textList.get(0).getUrl();
                        if (!TextUtils.isEmpty(link)) {
                            url = link;
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Q1Tag logTag = Q1Tag.Q1_USER_CENTER;
                        Q1LogUtils.i(logTag, "跳转url  = " + url);
                        UrlNavigator.startUrl(getFragment(SingleListViewHolder.this), url);
                    } else {
                        Q1Tag logTag = Q1Tag.Q1_USER_CENTER;
                        Q1LogUtils.i(logTag, "跳转url  = " + null);
                    }
                }
            }

        });
    }

    public static BaseFragment getFragment(SingleListViewHolder viewHolder){
        return viewHolder.fragment;
    }

    /**
     * Only the title and the item list change here; layout, divider and listener were set once in
     * the constructor. A null or empty title hides the title row.
     */
    public void bind(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems, String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        adapter.setSubItems(subItems);
    }
}
