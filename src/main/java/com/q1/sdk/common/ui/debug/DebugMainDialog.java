package com.q1.sdk.common.ui.debug;

import android.view.View;

import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.module.privacy.PrivacyContext;
import com.q1.sdk.core.R;

/**
 * Debug menu, opened once a debug detection code has been accepted: bind the checkId, or switch
 * the debug (privacy) mode. The mode can only be switched while the SDK shows the privacy
 * policy; otherwise the menu explains that the game owns it.
 */
public class DebugMainDialog extends BaseSmallDialog {

    public DebugMainDialog() {
        super();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_debug_main;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        View.OnClickListener back = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.getInstance().back();
            }
        };
        findViewById(R.id.iv_debug_back).setOnClickListener(back);
        findViewById(R.id.iv_debug_close).setOnClickListener(back);

        findViewById(R.id.tv_debug_check_id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.getInstance().show(CommonUIWindow.DebugCheckIdDialog);
            }
        });
        findViewById(R.id.tv_debug_private).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int privacyType = PrivacyContext.getInstance().getPrivacyType();
                if (privacyType == PrivacyContext.PRIVACY_TYPE_Q1) {
                    UIManager.getInstance().show(CommonUIWindow.DebugPrivateDialog, privacyType);
                } else {
                    UIManager.getInstance().show(CommonUIWindow.DebugNoPrivateDialog,
                            ResUtils.getString(R.string.q1_debug_no_private));
                }
            }
        });
    }
}
