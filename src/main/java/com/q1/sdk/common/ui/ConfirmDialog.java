/*
 * Single-button tip dialog, titled with the q1_tip string, with no back or close button. Its
 * message is fixed at construction, and confirm clicks go to an optional listener. The confirm
 * button never closes the dialog itself, so the listener or other code has to dismiss it.
 * setConfirmText relabels the button only after init has bound it.
 */
package com.q1.sdk.common.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ConfirmDialog extends BaseSmallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;

    private final OnConfirmListener mOnConfirmListener;

    /**
     * Final, so the message shown cannot change after construction.
     */
    private final String mMsg;

    private BcShortButtonView mConfirmBtn;

    public ConfirmDialog(String msg, OnConfirmListener onConfirmListener) {
        mMsg = msg;
        mOnConfirmListener = onConfirmListener;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_confirm;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1237, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        title(R.string.q1_tip);
        shouldShowBack(false);
        shouldShowClose(false);

        TextView tvTip = findViewById(R.id.tv_tip);
        mConfirmBtn = findViewById(R.id.btn_ok);

        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1239, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // With a null listener the click does nothing and the dialog stays open.
                if (mOnConfirmListener == null) return;
                mOnConfirmListener.onConfirmClick(v);
            }
        });
        tvTip.setText(mMsg);
    }

    /**
     * A call made before init finds mConfirmBtn null and is dropped, not saved for later. Set the
     * label after the dialog has been initialised.
     */
    public void setConfirmText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1238, new Class[]{String.class},
                Void.TYPE).isSupported) {
            return;
        }
        if (mConfirmBtn == null) return;
        mConfirmBtn.setText(text);
    }

    public interface OnConfirmListener {
        void onConfirmClick(View view);
    }
}
