/*
 * Header cell of the user center. It shows the item's round icon, an optional title, and a
 * foldable list of "name : value" lines. The first line is the account name: the logged-in user's
 * name, masked when it is an 11-digit number, or "-" when no user id is stored. The remaining
 * lines come from the item's text list, which the base class fills from local values or network
 * requests. In landscape the list is laid out in two columns.
 */
package com.q1.sdk.user.adapter.viewholder;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.q1.common.image.ImageLoaderManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.ExpandableMode;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.weight.FoldTextView;
import com.q1.sdk.utils.MatcherUtils;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class HeadViewHolder extends BaseItemViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shown for the account name when no user is logged in and for any text entry whose value is
     * empty.
     */
    private static final String PLACEHOLDER = "-";
    private Context context;

    private ImageView iconView;
    private FoldTextView contentView;
    private TextView titleView;
    private List<ExpandableMode> expandableModes;
    private List<ExpandableMode.ChildDataBean> childData;

    public HeadViewHolder(@NonNull View itemView, Context context) {
        super(itemView);
        this.context = context;
        initView(itemView);
    }

    private void initView(@NonNull View itemView) {
        if (PatchProxy.proxy(new Object[]{itemView}, this, changeQuickRedirect, false, 167, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        iconView = itemView.findViewById(R.id.iv_submenu_head);
        contentView = itemView.findViewById(R.id.tv_name_submenu_head);
        titleView = itemView.findViewById(R.id.tv_title);
    }

    /**
     * 获取展示的用户名.
     *
     * @return 返回用户名.
     */
    @NonNull
    private String getDisplayName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 169, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        UserRepository repository;
        LoginRepository loginRepository = CacheFactory.obtainRepository(LoginRepository.class);
        String authId = "";
        // Only reads UserRepository when LoginRepository reports a user id.
        if (loginRepository.hasUserId()) {
            repository = CacheFactory.obtainRepository(UserRepository.class);
            authId = repository.getUserInfo().getUserName();

            // An 11-digit numeric user name is passed through StringUtil.getStarMobile before
            // display. Other names are shown unchanged.
            if (!TextUtils.isEmpty(authId) && MatcherUtils.isNumber11(authId)) {
                authId = StringUtil.getStarMobile(authId);
            }

        } else {
            authId = PLACEHOLDER;
        }
        return authId;
    }

    @Override
    public void refreshView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 168, new Class[0], void.class).isSupported) {
            return;
        }
        if (item == null) {
            return;
        }
        expandableModes = new ArrayList<>();
        childData = new ArrayList<>();
        // 头像
        if (!TextUtils.isEmpty(item.getIcon())) {
            ImageLoaderManager.getInstance().displayImageForCircle(iconView, item.getIcon());
        }
        // 标题
        if (!TextUtils.isEmpty(item.getTitle())) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(item.getTitle());
        } else {
            titleView.setVisibility(View.GONE);
        }
        // The account line is always first, built as "账号名 : " followed by the display name.
        String displayName = getDisplayName();
        ArrayList<String> textList = new ArrayList<>();
        String accountName = "账号名";
        textList.add(accountName + " : " + displayName);

        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "HeadViewHolder 账号名:" + displayName);

        // 横屏时分两列显示
        if (contentView.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // In landscape a blank entry is added right after the account line and the list
            // switches to two columns, so the account line is paired with an empty slot.
            textList.add("");
            contentView.setColumn(2);
        }

        // 遍历其他子数据
        Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "getTextList:" + item.getTextList().toString());
        // Each non-null text bean adds one line. Example: name "Level" with an empty text gives
        // "Level : -". The texts may still be the values set before a network response arrives,
        // and BaseItemViewHolder repaints when it does.
        for (UserCenterMenuEntity.MenuEntryBean.TextListBean textListBean : item.getTextList()) {
            if (textListBean == null) {
                continue;
            }
            String text = textListBean.getText();
            Q1LogUtils.d(Q1Tag.Q1_USER_CENTER, "xxxxxxxxxxtext:" + text + ",textListBean.getName():" + textListBean.getName());
            text = TextUtils.isEmpty(text) ? PLACEHOLDER : text;
            textList.add(textListBean.getName() + " : " + text);
        }
        // The whole list is rebuilt and replaced on every refresh, so entries never accumulate
        // across repaints.
        contentView.setTextList(textList);
    }
}
