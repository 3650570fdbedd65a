/*
 * Builds the user-center community menu as a RecyclerView of mixed row kinds. updateData drops
 * entries whose show condition fails for the current activity, or that need login while no user id
 * is cached, then refreshes. getItemViewType maps each entry's item type code onto one of six view
 * types, onCreateViewHolder inflates the matching layout and holder, four of them given the owning
 * fragment, and onBindViewHolder feeds each holder the entry's fields, with nested sub-items
 * converted by convertToSubItems. Every method except the constructor first consults PatchProxy
 * and returns the redirected result when it is supported.
 */
package com.q1.sdk.user.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.adapter.viewholder.BigImageViewHolder;
import com.q1.sdk.user.adapter.viewholder.ColumnRecyclerViewHolder;
import com.q1.sdk.user.adapter.viewholder.HeadViewHolder;
import com.q1.sdk.user.adapter.viewholder.ImageViewHolder;
import com.q1.sdk.user.adapter.viewholder.SingleListViewHolder;
import com.q1.sdk.user.adapter.viewholder.WebViewHolder;
import com.q1.sdk.user.args.MenuFilter;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.ui.fragment.UserCommunityMenuFragment;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 个人中心子菜单适配器
 */
public class UserCommunityRecyclerAdapter extends RecyclerView.Adapter {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class; the isSupported answer
     * decides whether a method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Used to inflate every row layout and passed to HeadViewHolder.
     */
    private Context context;
    /**
     * Owned by the adapter: cleared and refilled by updateData and never reassigned.
     */
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items = new ArrayList<>();
    private UserCommunityMenuFragment fragment;

    /**
     * Item codes read from each entry's getItemType; ITEM_TYPE_WEB and ITEM_TYPE_WEB_ALT both map
     * to VIEW_TYPE_WEB.
     */
    private final static int ITEM_TYPE_HEAD = 1;
    private final static int ITEM_TYPE_IMAGE = 2;
    private final static int ITEM_TYPE_BIG_IMAGE = 3;
    private final static int ITEM_TYPE_COLUMN = 6;
    private final static int ITEM_TYPE_SINGLE_LIST = 7;
    private final static int ITEM_TYPE_WEB = 9;
    private final static int ITEM_TYPE_WEB_ALT = 10;

    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder; they differ from
     * the item codes, so item code 6 becomes view type 2.
     */
    private final static int VIEW_TYPE_HEAD = 0;
    private final static int VIEW_TYPE_IMAGE = 1;
    private final static int VIEW_TYPE_COLUMN = 2;
    private final static int VIEW_TYPE_SINGLE_LIST = 3;
    private final static int VIEW_TYPE_WEB = 4;
    private final static int VIEW_TYPE_BIG_IMAGE = 5;

    public UserCommunityRecyclerAdapter(Context context, UserCommunityMenuFragment userCommunityMenuFragment) {
        this.context = context;
        this.fragment = userCommunityMenuFragment;
    }

    public void updateData(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> items) {
        if (PatchProxy.proxy(new Object[]{items}, this, changeQuickRedirect, false, 132, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Cleared before filtering, so entries from an earlier call never survive the update.
        this.items.clear();
        
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> filteredItems = new ArrayList<>();
        for (UserCenterMenuEntity.MenuEntryBean.SubItemsBean bean : items) {
            Q1LogUtils.v(Q1Tag.Q1_USER_CENTER, "UserCommunityRecyclerAdapter" + bean.getTitle()+ bean.getItemId());
            
            // 检查是否应该显示此项
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            // The activity is fetched anew for each entry and passed both to the entry and to
            // MenuFilter to decide visibility.
            if (!MenuFilter.checkShowCondition(activity, bean.getShowCondition(activity))) {
                continue;
            }
            
            // 检查登录状态
            int isNeedLogin = bean.getIsNeedLogin();
            
            // An entry is kept when isNeedLogin is 0 or a user id is cached; any nonzero
            // isNeedLogin while no user id is cached skips it.
            if (!(isNeedLogin == 0 || CacheFactory.obtainRepository(LoginRepository.class).hasUserId())) {
                continue;
            }
            
            filteredItems.add(bean);
        }
        
        // Filtered into a separate list first, then added in one step.
        this.items.addAll(filteredItems);
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "UserCommunityRecyclerAdapter" + this.items.size());
        // Full refresh, because row kinds and counts can change freely between updates.
        notifyDataSetChanged();
    }

    /**
     * Turns a list of unknown element type into typed SubItemsBean objects by serializing it with
     * GsonUtils and parsing the JSON back with Gson; returns null for a null list or an empty JSON
     * string.
     */
    public List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> convertToSubItems(List<?> dataList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dataList}, this, changeQuickRedirect, false, 135, 
                new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (List) result.result;
        } else if (dataList != null) {
            String json = GsonUtils.toJson(dataList);
            if (!TextUtils.isEmpty(json)) {
                // The anonymous TypeToken subclass keeps the generic element type at runtime, so
                // Gson builds SubItemsBean objects rather than generic maps.
                return new Gson().fromJson(json, new TypeToken<List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean>>() {
                }.getType());
            }
        }
        // Reached when dataList is null or its JSON form is empty, so callers must accept a null
        // result.
        return null;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 131, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (items != null) {
            count = items.size();
        }
        return count;
    }

    @Override
    public long getItemId(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 133, 
                new Class[]{Integer.TYPE}, Long.TYPE);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        // Falls back to RecyclerView.Adapter's default, which is NO_ID.
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 134, 
                new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return ((Integer) result.result).intValue();
        } else if (position < items.size()) {
            // For example, an entry with item code 3 matches ITEM_TYPE_BIG_IMAGE and returns
            // VIEW_TYPE_BIG_IMAGE, which is 5.
            int type = items.get(position).getItemType();
            if (type == ITEM_TYPE_HEAD) {
                return VIEW_TYPE_HEAD;
            } else if (type == ITEM_TYPE_IMAGE) {
                return VIEW_TYPE_IMAGE;
            } else if (type == ITEM_TYPE_COLUMN) {
                return VIEW_TYPE_COLUMN;
            } else if (type == ITEM_TYPE_SINGLE_LIST) {
                return VIEW_TYPE_SINGLE_LIST;
            } else if (type == ITEM_TYPE_WEB || type == ITEM_TYPE_WEB_ALT) {
                return VIEW_TYPE_WEB;
            } else if (type == ITEM_TYPE_BIG_IMAGE) {
                return VIEW_TYPE_BIG_IMAGE;
            }
        }
        return super.getItemViewType(position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.proxy(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, 130, 
                new Class[]{RecyclerView.ViewHolder.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Converted for every row, including kinds that never use sub-items, and null when the
        // entry has no sub-items.
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = convertToSubItems(items.get(position).getSubItems());
        // Head and image rows take the whole entry, column and single-list rows take sub-items
        // with the title, big-image rows take sub-items with icon and URL, and web rows take only
        // the URL.
        if (holder instanceof HeadViewHolder) {
            HeadViewHolder holders = (HeadViewHolder) holder;
            holders.bindItem(items.get(position));
        } else if (holder instanceof ImageViewHolder) {
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "ImageViewHoldermListData:" + items.get(position).getUrl());
            ImageViewHolder holders = (ImageViewHolder) holder;
            holders.bind(items.get(position));
        } else if (holder instanceof ColumnRecyclerViewHolder) {
            ColumnRecyclerViewHolder holders = (ColumnRecyclerViewHolder) holder;
            holders.setData(subItems,items.get(position).getTitle());
        } else if (holder instanceof SingleListViewHolder) {
            SingleListViewHolder holders = (SingleListViewHolder) holder;
            holders.bind(subItems,items.get(position).getTitle());
        } else if (holder instanceof BigImageViewHolder) {
            BigImageViewHolder holders = (BigImageViewHolder) holder;
            holders.bind(subItems, items.get(position).getIcon(), items.get(position).getUrl());
        } else if (holder instanceof WebViewHolder) {
            WebViewHolder holders = (WebViewHolder) holder;
            holders.loadUrl(items.get(position).getUrl());
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, 129, 
                new Class[]{ViewGroup.class, Integer.TYPE}, RecyclerView.ViewHolder.class);
        if (result.isSupported) {
            return (RecyclerView.ViewHolder) result.result;
        }
        // Instantiates the correct ViewHolder according to the viewType.
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "onCreateViewHolder viewType = " + viewType);
        // Layouts are inflated with the adapter's context rather than the parent's, and
        // attachToRoot is false because RecyclerView attaches rows itself.
        if (viewType == VIEW_TYPE_HEAD) {
            View view = LayoutInflater.from(context).inflate(R.layout.q1_user_item_submenu_head, parent, false);
            HeadViewHolder headViewHolder = new HeadViewHolder(view, context);
            return headViewHolder;
        } else if (viewType == VIEW_TYPE_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.q1_user_item_submenu_image, parent, false);
            ImageViewHolder imageViewHolder = new ImageViewHolder(view, fragment);
            return imageViewHolder;
        } else if (viewType == VIEW_TYPE_COLUMN) {
            View view = LayoutInflater.from(context).inflate(R.layout.q1_user_item_submenu_column, parent, false);
            ColumnRecyclerViewHolder columnRecyclerViewHolder = new ColumnRecyclerViewHolder(view, fragment);
            return columnRecyclerViewHolder;
        } else if (viewType == VIEW_TYPE_SINGLE_LIST) {
            // Single-list rows inflate the same layout as column rows but bind through a different
            // holder class.
            View view = LayoutInflater.from(context).inflate(R.layout.q1_user_item_submenu_column, parent, false);
            SingleListViewHolder singleListViewHolder = new SingleListViewHolder(view, fragment);
            return singleListViewHolder;
        } else if (viewType == VIEW_TYPE_WEB) {
            View view = LayoutInflater.from(context).inflate(R.layout.q1_user_item_submenu_web, parent, false);
            WebViewHolder webViewHolder = new WebViewHolder(view);
            return webViewHolder;
        } else if (viewType == VIEW_TYPE_BIG_IMAGE) {
            View view = LayoutInflater.from(context).inflate(R.layout.q1_user_item_submenu_big_image, parent, false);
            BigImageViewHolder bigImageViewHolder = new BigImageViewHolder(view, fragment);
            return bigImageViewHolder;
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.q1_user_item_submenu_image, parent, false);
            ImageViewHolder imageViewHolder = new ImageViewHolder(view, fragment);
            return imageViewHolder;
        }
    }
}
