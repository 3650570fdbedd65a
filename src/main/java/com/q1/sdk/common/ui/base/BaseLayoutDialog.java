/*
 * Base dialog that, after showing, tells the listener held by ViewLayoutManager that a dialog
 * appeared, unless the dialog is exactly a PermissionDialog or LoadingDialog.
 */
package com.q1.sdk.common.ui.base;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import androidx.annotation.NonNull;

import com.q1.sdk.common.ui.LoadingDialog;
import com.q1.sdk.common.ui.PermissionDialog;
import com.q1.sdk.common.ui.ViewLayoutManager;

/**
 * 抽象类：弹窗基类BaseLayoutDialog,
 * loading弹窗和权限弹窗除外，其它弹窗显示时通知ViewLayoutChangeListener
 */
public abstract class BaseLayoutDialog extends Dialog {

    public BaseLayoutDialog(@NonNull Context context) {
        super(context);
    }

    public BaseLayoutDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public BaseLayoutDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    public void show() {
        super.show();
        // The check compares exact runtime classes, so a subclass of PermissionDialog or
        // LoadingDialog still notifies, and the window is already shown before either branch.
        if (PermissionDialog.class.equals(this.getClass()) || LoadingDialog.class.equals(this.getClass())) {
            return;
        }
        // The listener is looked up on every show, so whichever listener is set at that moment is
        // notified.
        IViewLayoutChangeListener viewLayoutChangeListener = ViewLayoutManager.getInstance().getViewLayoutChangeListener();
        //空不处理
        if (viewLayoutChangeListener != null) {
            //弹窗显示时通知监听器
            viewLayoutChangeListener.onDialogShow();
        }
    }
}
