/*
 * Wraps a plain Android Dialog that shows a spinning RotateLoading view with an optional line of
 * text beneath it. Construction builds the dialog and starts the spinner at once, and show,
 * setMessage and dismiss then act on it. The dialog is held in a static field, so every instance
 * shares it, and the one built last is the one all instances show and dismiss. Each method first
 * asks PatchProxy whether a patch registered in changeQuickRedirect replaces it, and returns early
 * when one does.
 */
package com.q1.sdk.pay.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.q1.sdk.common.ui.weight.RotateLoading;
import com.q1.sdk.pay.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class PayLoadingDialog {

	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	/**
	 * Static and shared across instances; each construction replaces it.
	 */
	public static Dialog loadingDialog;
	private TextView loadingText;
	private RotateLoading loadingView;

	public PayLoadingDialog(Context context, String text) {
		this.context = context;
		initDialog();
		if (loadingText != null) {
			loadingText.setText(text);
			// Empty or null text hides the label, and this constructor never makes it visible
			// again.
			if (TextUtils.isEmpty(text)) {
				loadingText.setVisibility(View.GONE);
			}
		}

	}

	public PayLoadingDialog(Context context) {
		this.context = context;
		initDialog();
	}

	private void initDialog() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 338, new Class[0], void.class).isSupported) {
			return;
		}
		loadingDialog = new Dialog(context, R.style.DialogTheme);
		// The title feature is requested before setContentView, because Android accepts feature
		// requests only before content is added.
		loadingDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		loadingDialog.setContentView(R.layout.q1_pay_dialog_loading);
		loadingDialog.setCanceledOnTouchOutside(false);
		loadingView = loadingDialog.findViewById(R.id.view_loading);
		loadingText = loadingDialog.findViewById(R.id.q1_loading);
		// The spinner starts here, before the dialog is shown.
		loadingView.start();
	}

	public void show() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 340, new Class[0], void.class).isSupported) {
			return;
		}
		// This guard keeps a second show call from re-showing a dialog that is already visible.
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void setMessage(String text) {
		if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 339, new Class[]{String.class}, void.class).isSupported) {
			return;
		}
		if (loadingText != null) {
			loadingText.setText(text);
			// Unlike the constructor, a non-empty text restores visibility, so a label hidden
			// earlier comes back.
			if (TextUtils.isEmpty(text)) {
				loadingText.setVisibility(View.GONE);
			} else {
				loadingText.setVisibility(View.VISIBLE);
			}
		}
	}

	public void dismiss() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], void.class).isSupported) {
			return;
		}
		if (null != loadingDialog && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


}
