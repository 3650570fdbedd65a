/*
 * Tells the user which permission is needed and why. The user can then either just close the
 * dialog, or close it and open the permission settings screen through PermissionHelper.
 */
package com.q1.sdk.common.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.entity.PermissionEntity;
import com.q1.sdk.common.helper.PermissionHelper;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.utils.Q1Utils;

/**
 * 权限设置提示
 */
public class SettingPermissionDialog extends BaseDialog {
    private final PermissionEntity mPermissionEntity;
    private TextView mTipTv;

    /**
     * The permission entity is resolved once here, and init reads its name and description, so the
     * lookup must yield a non-null entity for the given type.
     */
    public SettingPermissionDialog(int permissionType) {
        mPermissionEntity = Q1Utils.getPermissionByType(permissionType);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_setting_permission;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        String permissionName = mPermissionEntity.getPermissionName();
        String permissionDesc = mPermissionEntity.getPermissionDesc();
        mTipTv = (TextView) findViewById(R.id.tv_tip);
        // The tip resource is a format string filled with the permission name first and its
        // description second.
        mTipTv.setText(String.format(ResUtils.getString(R.string.q1_go_setting_tip), permissionName, permissionDesc));

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        findViewById(R.id.btn_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then the settings screen is opened with this
                // dialog's context.
                close();
                PermissionHelper.gotoPermission(getContext());
            }
        });
    }
}
