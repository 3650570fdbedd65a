/*
 * Presenter-based version of the confirm/cancel dialog, created on the top activity from
 * Q1ContextWrapper. Setup is split in two: initView binds the three views and wires their
 * listeners, and initData fills in the message and labels. initView must therefore run before
 * initData, or the text setters hit null fields. initInject supplies the presenter by calling
 * createPresenter, which builds a new ConfirmAndCancelP. Confirm closes only when isConfirmDismiss
 * is true, and cancel always closes; each calls the optional listener first.
 */
package com.q1.sdk.common.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.common.persenter.ConfirmAndCancelP;
import com.q1.sdk.common.ui.base.BaseMvpSmallDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.common.ui.weight.BcShortWhiteButtonView;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ConfirmAndCancelMvpDialog  extends BaseMvpSmallDialog {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final OnConfirmAndCancelClickListener clickListener;
    private BcShortButtonView mConfirmBtn;

    private BcShortWhiteButtonView mCancelBtn;

    private TextView mTipTv;
    private final String mConfirmMsg;
    private final String mCancelMsg;

    private final String mMsg;

    /**
     * When false, confirm leaves the dialog open after the listener runs. Cancel ignores this
     * flag.
     */
    private final boolean isConfirmDismiss;

    public ConfirmAndCancelMvpDialog(String msg, String confirmMsg, String cancelMsg, boolean isConfirmDismiss, OnConfirmAndCancelClickListener clickListener) {
        // Takes the top activity at construction time, so the dialog is tied to whichever activity
        // is in front when it is created.
        super(Q1ContextWrapper.getTopActivity());
        mMsg = msg;
        mConfirmMsg = confirmMsg;
        mCancelMsg = cancelMsg;
        this.isConfirmDismiss = isConfirmDismiss;
        this.clickListener = clickListener;
    }

    /**
     * Relies on initView having already assigned mConfirmBtn and mCancelBtn.
     */
    private void initEvent() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1230, new Class[0],
                Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1235, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onConfirmClick(v);
                }
                if (isConfirmDismiss) {
                    dismiss();
                }
            }
        });

        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1236, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                if (clickListener != null) {
                    clickListener.onCancelClick(v);
                }
                // Cancel dismisses whether or not a listener is set.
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
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1233, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }
        mTipTv.setText(mMsg);
        mConfirmBtn.setText(mConfirmMsg);
        mCancelBtn.setText(mCancelMsg);
    }

    /**
     * Each call makes a new presenter unless PatchProxy supplies one.
     */
    public ConfirmAndCancelP createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1231, new Class[0],
                ConfirmAndCancelP.class);
        return patchResult.isSupported ? (ConfirmAndCancelP) patchResult.result : new ConfirmAndCancelP();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1232, new Class[0],
                Void.TYPE).isSupported) return;

        mTipTv = findViewById(R.id.tv_tip);
        mConfirmBtn = findViewById(R.id.btn_ok);
        mCancelBtn = findViewById(R.id.btn_cancel);

        initEvent();
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1234, new Class[0],
                BasePresenter.class);
        // Delegates to createPresenter, so overriding createPresenter changes the injected
        // presenter too.
        return patchResult.isSupported ? (BasePresenter) patchResult.result : createPresenter();
    }

    /**
     * A separate interface from ConfirmAndCancelDialog's identically shaped one. A listener
     * written for one dialog does not fit the other unless it implements both interfaces.
     */
    public interface OnConfirmAndCancelClickListener {
        void onCancelClick(View view);

        void onConfirmClick(View view);
    }
}
