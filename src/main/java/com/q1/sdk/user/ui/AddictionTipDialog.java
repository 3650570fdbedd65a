/*
 * Shows a dismissible login-authentication tip whose start-game button only closes the dialog.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class AddictionTipDialog extends BaseDialog {
public static ChangeQuickRedirect changeQuickRedirect;

private BcButtonView confirmButton;

@Override
    public String getPageId() {
    return "AT";
}

@Override
public int getLayoutResId() {
    return R.layout.dialog_login_addiction_tip;
}

@Override
public void init() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1101, new Class[0], void.class).isSupported) {
        return;
    }
    // Empty title with only the close control; both close and the button simply dismiss, with no
    // report or state change.
    title("");
    shouldShowBack(false);
    shouldShowClose(true);

    TextView contentText = findViewById(ResUtils.getId("tv_content"));
    confirmButton = findViewById(ResUtils.getId("btn_confirm"));

    // Button label and content both come from string resources rather than passed data, which is
    // why the dialog needs no constructor arguments.
    confirmButton.setText(ResUtils.getString(R.string.q1_start_game));
    contentText.setText(ResUtils.getString(R.string.q1_login_authentication_tip_edition));

    confirmButton.setOnClickListener(new View.OnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onClick(View v) {
          if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1102, new Class[]{View.class}, void.class).isSupported) {
              return;
          }
          dismiss();
        }
    });
}

}
