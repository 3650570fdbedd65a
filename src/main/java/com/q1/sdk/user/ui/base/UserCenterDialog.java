/*
 * Sizes a dialog's window to fill the screen, sets the fullscreen flag and clears the dim behind
 * it; initUserCenter runs the same setup.
 */
package com.q1.sdk.user.ui.base;

import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.q1.sdk.common.ui.base.BaseDialog;

/**
 * 用户中心里打开的弹框：与用户中心一样铺满屏幕、全屏、不加遮罩
 */
public abstract class UserCenterDialog extends BaseDialog {

    public void initDialog() {
        Window window = getWindow();
        // With no window yet, every layout step is skipped.
        if (window == null) {
            return;
        }
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    public void initUserCenter() {
        initDialog();
    }
}
