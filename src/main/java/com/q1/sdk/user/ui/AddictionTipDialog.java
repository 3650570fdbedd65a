package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;

import patch.ChangeToken;
import patch.PatchDispatcher;

/**
 * Closable tip whose confirm button only dismisses the dialog. No logout, exit or report happens
 * here.
 */
public class AddictionTipDialog extends BaseDialog {
public static ChangeToken changeToken;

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
    if (PatchDispatcher.dispatch(new Object[0], this, changeToken, false, 1101, new Class[0], void.class).handled) {
        return;
    }
    title("");
    shouldShowBack(false);
    shouldShowClose(true);

    // Content and button are looked up by resource name, so the layout must define views with
    // these names.
    TextView contentText = findViewById(ResUtils.getId("tv_content"));
    confirmButton = findViewById(ResUtils.getId("btn_confirm"));

    confirmButton.setText(ResUtils.getString(R.string.q1_start_game));
    contentText.setText(ResUtils.getString(R.string.q1_login_authentication_tip_edition));

    confirmButton.setOnClickListener(new View.OnClickListener() {
        public static ChangeToken changeToken;

        @Override
        public void onClick(View v) {
          if (PatchDispatcher.dispatch(new Object[]{v}, this, changeToken, false, 1102, new Class[]{View.class}, void.class).handled) {
              return;
          }
          dismiss();
        }
    });
}

}
