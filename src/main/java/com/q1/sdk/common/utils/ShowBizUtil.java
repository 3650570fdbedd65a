/*
 * Shows simple message dialogs: a two-button dialog whose labels come from string resources, and a
 * single-button confirm dialog. Each static method builds its dialog and shows it at once. Of the
 * two-button dialog's clicks, only confirm reaches the caller, through an OnDialogListener.
 */
package com.q1.sdk.common.utils;

import android.view.View;

import com.q1.sdk.common.ui.ConfirmAndCancelDialog;
import com.q1.sdk.common.ui.ConfirmDialog;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ShowBizUtil {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void showTipDialog(String msg, OnDialogListener onDialogListener) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{msg, onDialogListener}, null, changeQuickRedirect, true, 2335, new Class[]{String.class, OnDialogListener.class}, Void.TYPE);
        if (apply.isSupported) {
            return;
        }
        String confirm = ResUtils.getString(R.string.q1_confirm);
        String cancel = ResUtils.getString(R.string.q1_cancel);
        // The anonymous listener passes confirm clicks to onDialogListener when it is non-null.
        // Cancel clicks are swallowed, so an overridden OnDialogListener.onCancelClick is never
        // called from here.
        ConfirmAndCancelDialog confirmAndCancelDialog = new ConfirmAndCancelDialog(msg, confirm, cancel, true, new ConfirmAndCancelDialog.OnConfirmAndCancelClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirmClick(View view) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2337, new Class[]{View.class}, Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else if (onDialogListener != null) {
                    onDialogListener.onConfirmClick(view);
                }
            }

            public void onCancelClick(View view) {
            }
        });
        confirmAndCancelDialog.show();
    }

    public static void showTipConfirmDialog(String msg, ConfirmDialog.OnConfirmListener onDialogListener) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{msg, onDialogListener}, null, changeQuickRedirect, true, 2336, new Class[]{String.class, ConfirmDialog.OnConfirmListener.class}, Void.TYPE);
        if (apply.isSupported) {
            return;
        }
        // The caller's listener goes to the dialog directly, with no null check here.
        ConfirmDialog confirmDialog = new ConfirmDialog(msg, onDialogListener);
        confirmDialog.show();
    }

    /**
     * A concrete listener with empty bodies, so callers can subclass it and override only the
     * clicks they care about.
     */
    public static class OnDialogListener implements ConfirmAndCancelDialog.OnConfirmAndCancelClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        public void onConfirmClick(View view) {
        }

        public void onCancelClick(View view) {
        }
    }
}
