/*
 * Shows one menu entry as a titled banner with a single image, and decides where a tap on it
 * leads. The constructor keeps the host fragment and looks up the banner and title views. Each
 * call to bind fills them from one SubItemsBean and installs a new adapter and click listener. A
 * tap opens a UserCommunityMenuFragment listing the entry's sub-items when there are any and a
 * fragment is set; otherwise it passes a URL to UrlNavigator.startUrl with that fragment.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.q1.sdk.user.ui.weight.banner.Banner;
import com.q1.sdk.user.ui.weight.banner.BannerImageAdapter;

import java.util.ArrayList;
import java.util.List;

public class ImageViewHolder extends RecyclerView.ViewHolder {
    private TextView titleView;
    /**
     * Host fragment given at construction. The click listener reads it through getFragment, and it
     * may be null, in which case the sub-item branch is skipped.
     */
    private BaseFragment fragment;
    private Banner banner;

    public ImageViewHolder(@NonNull View itemView,BaseFragment mFragment) {
        super(itemView);
        fragment = mFragment;
        initViews(itemView);
    }

    private void initViews(@NonNull View itemView) {
        banner = itemView.findViewById(R.id.banner);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    /**
     * A null item returns at once, so the views keep whatever an earlier bind put in them. A null
     * or empty title hides the title row.
     */
    public void bind(UserCenterMenuEntity.MenuEntryBean.SubItemsBean item) {
        if (item == null) {
            return;
        }
        String defaultUrl = item.getUrl();
        String title = item.getTitle();
        String iconUrl = item.getIcon();
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The banner gets a one-element list holding only the icon URL, so it has exactly one page
        // even when that URL is null.
        List<String> dataList = new ArrayList<>();
        dataList.add(iconUrl);
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER,"xxxxxxxxxxxupdateImage:" + iconUrl);
        BannerImageAdapter bannerImageAdapter = new BannerImageAdapter<String>(dataList) {
            @Override
            public void bindView(ImageView leftView, ImageView rightView, TextView title, String data) {
                // Only leftView receives the image. rightView and the title view are not touched.
                ImageLoaderManager.getInstance().displayImageForView(leftView, data);
            }

            @Override
            public void bindText(TextView tvContent, String data) {
            }
        };
        banner.setOnBannerItemClickListener(new Banner.OnBannerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The entry's own url is the default, and a non-empty url on the first textList
                // element replaces it. For example, url "a" with textList[0].url "b" navigates to
                // "b". With textList[0].url empty it navigates to "a". With both empty, only a log
                // line is written.
                String url = defaultUrl;
                // Sub-items take priority over any URL. The new fragment is passed to nextFragment
                // first, and then filled with the sub-items converted by JsonUtils.toSubItemsList.
                if (getFragment(ImageViewHolder.this) != null && item.getSubItems() != null && item.getSubItems().size() > 0) {
                    UserCommunityMenuFragment userCommunityFragment = new UserCommunityMenuFragment();
                    getFragment(ImageViewHolder.this).nextFragment(userCommunityFragment);
                    userCommunityFragment.refreshSubItems(JsonUtils.toSubItemsList(item.getSubItems()));
                } else {
                    List<UserCenterMenuEntity.MenuEntryBean.TextListBean> textList = item.getTextList();
                    if (textList != null && textList.size() > 0) {
                        String link = textList.get(0).getUrl();
                        if (!TextUtils.isEmpty(link)) {
                            url = link;
                        }
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Q1Tag Q1_USER_CENTER = Q1Tag.Q1_USER_CENTER;
                        Q1LogUtils.w(Q1_USER_CENTER, "跳转url  = " + url);
                        UrlNavigator.startUrl(getFragment(ImageViewHolder.this), url);
                    } else {
                        Q1Tag Q1_USER_CENTER = Q1Tag.Q1_USER_CENTER;
                        Q1LogUtils.w(Q1_USER_CENTER, "跳转url  = " + null);
                    }
                }
            }

            @Override
            public void onPageScrolled(int position) {

            }

            @Override
            public void onItemSelected(int position) {

            }
        });
        // Every bind replaces the previous adapter and listener, and start() runs only after the
        // new adapter is set.
        banner.setBannerAdapter(bannerImageAdapter);
        banner.start();
    }

    /**
     * Static accessor that the anonymous listener uses to read this holder's fragment.
     */
    public static BaseFragment getFragment(ImageViewHolder viewHolder) {
        return viewHolder.fragment;
    }
}
