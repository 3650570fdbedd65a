/*
 * Full-width image cell. bind loads the picture and remembers a jump url and sub item list. A
 * click opens the url through UrlNavigator when one is set. Otherwise, if the list is non-empty,
 * it pushes a UserCommunityMenuFragment that shows those sub items.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.q1.common.image.ImageLoaderManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.api.UrlNavigator;
import com.q1.sdk.user.args.JsonUtils;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.ui.fragment.UserCommunityMenuFragment;

import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class BigImageViewHolder extends RecyclerView.ViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    ImageView bigImage;
    private List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems;
    private String jumpUrl;
    /**
     * Host fragment used both to push the sub menu fragment and as the context for url navigation.
     */
    private BaseFragment fragment;

    public BigImageViewHolder(@NonNull View itemView, BaseFragment fragment) {
        super(itemView);
        this.fragment = fragment;
        initView(itemView);
    }

    private void initView(@NonNull View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 152, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        bigImage = itemView.findViewById(R.id.iv_big_image);
        bigImage.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 154, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "mSubItemsBeans:" + subItems);
                // An empty jumpUrl means the sub menu is shown instead. Nothing happens if there
                // is no fragment or the list is null or empty.
                if (TextUtils.isEmpty(jumpUrl)) {
                    if (fragment != null) {
                        if (subItems != null && subItems.size() > 0) {
                            UserCommunityMenuFragment updateFragment = new UserCommunityMenuFragment();
                            fragment.nextFragment(updateFragment);
                            // The new fragment is pushed first, then given the sub items converted
                            // by JsonUtils.toSubItemsList.
                            updateFragment.refreshSubItems(JsonUtils.toSubItemsList(subItems));
                        }
                    }
                } else {
                    UrlNavigator.startUrl(fragment, jumpUrl);
                }
            }
        });
    }

    public void bind(List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems, String imgPath, String jumpUrl) {
        if (PatchProxy.proxy(new Object[]{subItems, imgPath, jumpUrl}, this, changeQuickRedirect, false, 153,
                new Class[]{List.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // A null list keeps whatever list was bound before, while jumpUrl is always overwritten,
        // even with null.
        if (subItems != null) {
            this.subItems = subItems;
        }
        ImageLoaderManager.getInstance().displayImageForView(bigImage, imgPath);
        this.jumpUrl = jumpUrl;
    }
}
