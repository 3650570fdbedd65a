/*
 * A non-cancelable, full-screen, undimmed overlay that shows a permission explanation taken from a
 * PermissionEntity.PermissionUi; the page id reported through BaseReportDialog comes from the same
 * object. The constructor sets the layout, window size and flags, copies the builder's text and
 * id, then calls init to fill the text view. showPermissionDialog and dismissPermissionDialog
 * check isShowing first, so repeated calls do nothing extra.
 */
package com.q1.sdk.common.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.q1.sdk.common.entity.PermissionEntity;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.ui.base.BaseReportDialog;
import com.q1.sdk.common.utils.StatusBarUtil;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class PermissionDialog extends BaseReportDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String content;
    private TextView textView;
    private String pageId;

    public PermissionDialog(Activity context, PermissionEntity.PermissionUi builder) {
        super(context, R.style.WelcomeDialogTheme);

        setContentView(R.layout.dialog_permission);

        Window window = this.getWindow();
        android.view.WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.dimAmount = 0.0f;
        // Portrait only: moves the window 50 pixels down, replaces the params flags with
        // FLAG_FULLSCREEN (assignment, not OR) and lets the window extend past the screen insets.
        // In landscape, the flags and position stay at their defaults.
        if (context != null && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.y = 50;
            params.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }

        window.setAttributes(params);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // A null builder leaves content and pageId null, so the text view shows empty text and
        // getPageId returns null.
        if (builder != null) {
            content = builder.getContent();
            pageId = builder.getPermissionPageId();
        }

        // Runs after setContentView, so tv_content can be found.
        init();
    }

    @Override
    public String getPageId() {
        return pageId;
    }

    public void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1269, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        textView = findViewById(R.id.tv_content);
        textView.setText(content);
    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1268, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A missing window is reported to Q1ExceptionManager, and the dialog is not shown.
        if (getWindow() == null) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.UI, "PermissionDialog show getWindow() == null");
        } else {
            // NOT_TOUCH_MODAL lets touches outside this window's bounds reach the windows behind
            // it. The decor view is made immersive before super.show.
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            StatusBarUtil.fullScreenImmersive(getWindow().getDecorView());
            super.show();
        }
    }


    public void showPermissionDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1270, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (!isShowing()) {
            show();
        }
    }

    public void dismissPermissionDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1271, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (isShowing()) {
            dismiss();
        }
    }
}
