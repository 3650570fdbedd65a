/*
 * Small tip dialog, page id "RT", that shows one message and one confirm button. init binds the
 * views and replaces the layout's default text with the constructor's content when that content is
 * non-empty. The button closes the dialog by releasing CommonUIWindow.AuthTipDialog through the
 * UIManager singleton.
 */
package com.q1.sdk.common.ui;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class AuthTipDialog extends BaseSmallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView mTipTv;
    private BcShortButtonView mConfirmBtn;

    /**
     * Defaults to empty, so the no-argument constructor keeps the layout's own tip text.
     */
    private String mContent = "";

    public AuthTipDialog() {
    }

    public AuthTipDialog(String content) {
        this.mContent = content;
    }

    @Override
    public String getPageId() {
        return "RT";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_auth_tip;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1218, new Class[0],
                Void.TYPE).isSupported) return;
        mTipTv = findViewById(R.id.tv_tip);
        mConfirmBtn = findViewById(R.id.btn_confirm_bc_rt02);
        // TextUtils.isEmpty is true for both null and "", so either value keeps the layout text.
        if (!TextUtils.isEmpty(mContent)) {
            mTipTv.setText(mContent);
        }

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1219, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Closes through UIManager's release with the AuthTipDialog key rather than by
                // dismissing the dialog directly.
                UIManager.getInstance().release(CommonUIWindow.AuthTipDialog);
            }
        });

    }
}
