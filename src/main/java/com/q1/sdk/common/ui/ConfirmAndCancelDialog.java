/*
 * Two-button tip dialog whose message and button labels come from the constructor. init sets the
 * title, hides the back and close buttons, binds the views and fills in the text. It then calls
 * initEvent, which must come after binding because it sets listeners on those views. Confirm calls
 * the listener and closes only when isConfirmDismiss is true. Cancel calls the listener and always
 * closes. The listener may be null: cancel still closes, and confirm then closes only if the flag
 * is set.
 */
package com.q1.sdk.common.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.common.ui.weight.BcShortWhiteButtonView;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

@Deprecated
public class ConfirmAndCancelDialog extends BaseSmallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional; each click handler checks it for null.
     */
    private final OnConfirmAndCancelClickListener clickListener;
    private BcShortButtonView mConfirmBtn;

    private BcShortWhiteButtonView mCancelBtn;

    private TextView mTipTv;
    private final String mConfirmMsg;
    private final String mCancelMsg;

    private final String mMsg;

    /**
     * When false, confirm leaves the dialog open so the caller decides when to close it. Cancel
     * ignores this flag.
     */
    private final boolean isConfirmDismiss;

    public ConfirmAndCancelDialog(String msg, String confirmMsg, String cancelMsg, boolean isConfirmDismiss, OnConfirmAndCancelClickListener clickListener) {
        mMsg = msg;
        mConfirmMsg = confirmMsg;
        mCancelMsg = cancelMsg;
        this.isConfirmDismiss = isConfirmDismiss;
        this.clickListener = clickListener;
    }

    /**
     * Called only from init, after findViewById has set mConfirmBtn and mCancelBtn. Calling it
     * earlier would dereference null fields.
     */
    private void initEvent() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1227, new Class[0],
                Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1228, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onConfirmClick(v);
                }
                // For example, with isConfirmDismiss false, the dialog is still showing after
                // onConfirmClick returns.
                if (isConfirmDismiss) {
                    dismiss();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1229, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onCancelClick(v);
                }
                // Cancel dismisses even when no listener was given.
                dismiss();
            }
        });
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_confirm_cancel;
    }

    @Override
    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1226, new Class[0],
                Void.TYPE).isSupported) return;
        title(R.string.q1_tip);
        shouldShowBack(false);
        // With back and close hidden, the two buttons are the dialog's own exits.
        shouldShowClose(false);

        mTipTv = findViewById(R.id.tv_tip);
        mConfirmBtn = findViewById(R.id.btn_ok);
        mCancelBtn = findViewById(R.id.btn_cancel);
        mTipTv.setText(mMsg);
        mConfirmBtn.setText(mConfirmMsg);
        mCancelBtn.setText(mCancelMsg);

        initEvent();
    }

    /**
     * Callback for the two buttons; each method receives the clicked view.
     */
    public interface OnConfirmAndCancelClickListener {
        void onCancelClick(View view);

        void onConfirmClick(View view);
    }
}
