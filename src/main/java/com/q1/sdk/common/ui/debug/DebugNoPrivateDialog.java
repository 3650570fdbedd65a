/*
 * Debug dialog that shows a title given by the caller; its back and close icons both step back
 * through UIManager.
 */
package com.q1.sdk.common.ui.debug;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class DebugNoPrivateDialog extends BaseSmallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView mDebugBackIv;
    private ImageView mDebugCloseIv;
    private TextView mTitleTv;
    /**
     * Stored after the base constructor finishes; init reads it later, when the base class calls
     * init on attach.
     */
    private String mTitle;


    public DebugNoPrivateDialog(String title) {
        super();
        mTitle = title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_debug_no_private;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1486, new Class[0], void.class).isSupported) {
            return;
        }
        mDebugBackIv = findViewById(R.id.iv_debug_back);
        mDebugCloseIv = findViewById(R.id.iv_debug_close);
        mTitleTv = findViewById(R.id.tv_title);

        // mTitle is already set here because init is called from the base class on attach, not
        // during construction; a null title leaves the text view empty.
        mTitleTv.setText(mTitle);

        mDebugBackIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1487, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                // Back and close do the same thing: both return through UIManager instead of
                // dismissing this dialog directly.
                UIManager.getInstance().back();
            }
        });
        mDebugCloseIv.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1488, new Class[]{View.class},
                        void.class).isSupported) {
                    return;
                }
                UIManager.getInstance().back();
            }
        });


    }
}
