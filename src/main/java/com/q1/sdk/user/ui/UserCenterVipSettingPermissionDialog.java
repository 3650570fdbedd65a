/*
 * Small dialog asking the user to grant an app permission. init binds the title, tip and button,
 * then sets their texts from string resources. Cancel only releases the VIP_SETTING_PERMISSION
 * page. The settings button releases the same page and then opens the system permission settings
 * through PermissionHelper with this dialog's context.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.helper.PermissionHelper;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * VIP权限弹框
 */
public class UserCenterVipSettingPermissionDialog extends BaseSmallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "UserCenterVipSettingPermissionDialog";

    private TextView titleText;
    private TextView tipText;
    private BcShortButtonView settingButton;

    @Override
    public String getPageId() {
        // Returns no page id.
        return null;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1259, new Class[0], void.class).isSupported) {
            return;
        }
        titleText = findViewById(R.id.tv_title);
        tipText = findViewById(R.id.tv_tip);
        settingButton = findViewById(R.id.btn_setting);

        // The texts are set in code, so the layout's own text for these views is overwritten.
        tipText.setText(R.string.q1_permission_app_save);
        titleText.setText(R.string.q1_permission_app);
        settingButton.setText(R.string.q1_permission_go_set);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1260, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // Cancel closes only this page; the pages beneath it stay.
                UIManager.getInstance().release(UserPages.VIP_SETTING_PERMISSION);
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1261, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // The page is released before the permission screen opens, so this dialog is not
                // shown again when the user returns.
                UIManager.getInstance().release(UserPages.VIP_SETTING_PERMISSION);
                PermissionHelper.gotoPermission(getContext());
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_setting_permission;
    }

}
