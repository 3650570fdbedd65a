/*
 * Shows the sub items of one menu entry as a list, with an empty-state text view. init sets up the
 * RecyclerView and adapter, then reads itemId, page and back from its arguments. updateView then
 * finds the entry by itemId, sets the title and fills the adapter with that entry's sub items.
 * refreshSubItems lets callers replace the list later.
 */
package com.q1.sdk.user.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.UserCommunityRecyclerAdapter;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.repository.UserCenterMenuUtils;
import com.q1.sdk.user.ui.weight.EmptyRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class UserCommunityMenuFragment extends BaseFragment {

    public static final String TAG = "UserCommunityMenuFragment";
    private EmptyRecyclerView listView;
    private TextView emptyView;
    private UserCommunityRecyclerAdapter adapter;
    /**
     * The adapter is first given this list, and updateView clears and refills it.
     */
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = new ArrayList<>();
    private String menuItemId;
    private int index = -1;

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_fragment_user_community_menu;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        listView = findViewById(R.id.list_view_menu);
        emptyView = findViewById(R.id.tv_null);
        listView.setLayoutManager(new LinearLayoutManager(getContext()));
        listView.setEmptyView(emptyView);

        adapter = new UserCommunityRecyclerAdapter(getContext(), this);
        adapter.updateData(subItems);
        listView.setAdapter(adapter);
        listView.setHasFixedSize(true);
        listView.setNestedScrollingEnabled(false);
        // Keeps a large view cache and a separate pool that holds up to 10 recycled views of view
        // type 0.
        listView.setItemViewCacheSize(200);
        RecyclerView.RecycledViewPool pool = new RecyclerView.RecycledViewPool();
        pool.setMaxRecycledViews(0, 10);
        listView.setRecycledViewPool(pool);

        Bundle bundle = getArguments();
        if (bundle != null) {
            index = bundle.getInt("index", -1);
            int page = bundle.getInt("page", -1);
            menuItemId = bundle.getString("itemId", "");
            // back defaults to true when absent; top-level pages built by the dialog pass false.
            boolean back = bundle.getBoolean("back", true);
            shouldShowBack(back);
            setPageIndex(page);
        }

        updateView();
    }

    /**
     * 刷新页面
     */
    private void updateView() {
        subItems.clear();
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, TAG + " updateView:" + menuItemId);
        // An empty itemId leaves the list cleared and sends no update to the adapter.
        if (!TextUtils.isEmpty(menuItemId)) {
            // 查找到对应的 menuItem
            UserCenterMenuEntity.MenuEntryBean currentItem = UserCenterMenuUtils.findMenuEntry(menuItemId);
            // When no entry matches, the title and the adapter are left unchanged.
            if (currentItem != null) {
                setTitle(currentItem.getTitle());
                if (currentItem.getSubItems() != null) {
                    subItems.addAll(currentItem.getSubItems());
                }
                if (adapter != null) {
                    adapter.updateData(subItems);
                }
                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, TAG + " updateView mListData:" + subItems.size());
            }
        }
    }

    /**
     * 刷新 subItems 数据
     *
     * @param subItems 子集合
     */
    public void refreshSubItems(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems) {
        // A null argument clears the local copy but leaves the adapter as it is; otherwise the
        // adapter receives the passed list itself.
        this.subItems.clear();
        if (subItems != null) {
            this.subItems.addAll(subItems);
        }
        if (subItems != null && adapter != null) {
            adapter.updateData(subItems);
        }
    }
}
