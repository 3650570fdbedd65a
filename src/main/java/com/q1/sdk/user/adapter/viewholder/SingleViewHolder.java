/*
 * Draws one menu row: a title, an optional icon, optional content text from the first textList
 * entry, and an image that marks the row as leading to a second page. refreshView works on the
 * item held by the base class. It reads the item id last tapped in SingleListViewHolder from
 * SpUtils and logs whether this row matches it, then redraws the row through updateView in both
 * cases.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.common.image.ImageLoaderManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.args.JsonUtils;
import com.q1.sdk.user.entity.UserCenterMenuEntity;

import java.util.List;

public class SingleViewHolder extends BaseItemViewHolder {

    private final TextView titleView;
    private final ImageView iconView;
    private final TextView contentView;

    private int position;
    private final ImageView secondPagerView;

    public SingleViewHolder(View itemView) {
        super(itemView);
        titleView = itemView.findViewById(R.id.tv_title);
        contentView = itemView.findViewById(R.id.tv_content);
        iconView = itemView.findViewById(R.id.iv_head_single_item);
        secondPagerView = itemView.findViewById(R.id.iv_second_pager);
    }

    @Override
    public void refreshView() {
        // item comes from the base class. With no item, the row is left as it was.
        if (item == null) {
            return;
        }
        String onItemId = SpUtils.getString("q1_onItemId");
        Q1Tag Q1_USER_CENTER = Q1Tag.Q1_USER_CENTER;
        Q1LogUtils.d(Q1_USER_CENTER, "SingleViewHolder refreshView updateView onItemId:" + onItemId + ", mData.getItemId():" + item.getItemId());
        if (!TextUtils.isEmpty(onItemId) && item.getItemId().equals(onItemId)) {
            Q1LogUtils.d(Q1_USER_CENTER, "SingleViewHolder refreshView updateView:" + item.toString());
            updateView();
        } else {
            Q1LogUtils.d(Q1_USER_CENTER, "SingleViewHolder 1refreshView updateView:" + item.toString());
            updateView();
        }
    }

    /**
     * The icon is shown only for a non-empty icon URL. The content text is cleared first so a
     * reused row does not keep an earlier item's text.
     */
    private void updateView(){
        titleView.setText(item.getTitle());

        if (!TextUtils.isEmpty(item.getIcon())) {
            iconView.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().displayImageForView(iconView, item.getIcon());
        } else {
            //图片异常，默认隐藏
            iconView.setVisibility(View.GONE);
        }

        contentView.setText("");
        // Content text and the URL checks apply only when hasSubMenu is 0. In that case, the
        // second-page image is made visible when the first textList element has a non-empty url or
        // the item's own url is non-empty. For example, text "VIP" with an empty url shows "VIP"
        // and changes the image only if the item url is set.
        if (item.getHasSubMenu() == 0) {
            Q1Tag Q1_USER_CENTER = Q1Tag.Q1_USER_CENTER;
            Q1LogUtils.d(Q1_USER_CENTER, "SingleViewHolder refreshView getTextList:" + item.getTextList());
            List<UserCenterMenuEntity.MenuEntryBean.TextListBean> textListBeans = item.getTextList();
            if (textListBeans != null && textListBeans.size() > 0 && textListBeans.get(0) != null) {
                String text = textListBeans.get(0).getText();
                String url = textListBeans.get(0).getUrl();
                Q1LogUtils.d(Q1_USER_CENTER, "SingleViewHolder refreshView text:" + text);
                if (!TextUtils.isEmpty(text)) {
                    contentView.setText(text);
                }
                if (!TextUtils.isEmpty(url)) {
                    secondPagerView.setVisibility(View.VISIBLE);
                }
                // Content is made visible whenever a non-null first textList element exists, even
                // when its text is empty.
                contentView.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(item.getUrl())) {
            } else {
                secondPagerView.setVisibility(View.VISIBLE);
            }
        }

        // Regardless of hasSubMenu, a non-empty converted sub-item list also makes the second-page
        // image visible.
        List<UserCenterMenuEntity.MenuEntryBean.SubItemsBean> subItems = JsonUtils.toSubItemsList(item.getSubItems());
        if (subItems != null && subItems.size() > 0) {
            secondPagerView.setVisibility(View.VISIBLE);
        }
    }
}
