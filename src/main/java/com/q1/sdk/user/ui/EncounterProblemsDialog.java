/*
 * Shows a help dialog whose body depends on whether a customer service contact is configured. With
 * a contact, the text is rendered as HTML with tappable links and the button is hidden. Without
 * one, the button opens customer service through LoginFlow.
 */
package com.q1.sdk.user.ui;

import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.usecase.LoginFlow;

public class EncounterProblemsDialog extends BaseDialog {

    @Override
    public void init() {
        title(R.string.q1_need_help);
        // Back is shown and close is hidden, so the dialog is left by going back.
        shouldShowBack(true);
        shouldShowClose(false);

        BcButtonView buttonView = (BcButtonView) findViewById(R.id.btn_go_bc_nh02);
        TextView accountTip = (TextView) findViewById(R.id.tv_desc);
        String needHelpTip = ResUtils.getString(R.string.q1_account_not_bind_phone);
        String customerServiceTip = CacheFactory.obtainUseCase(ConfigUseCase.class).getCustomerServiceContact();
        // A null or empty contact takes the button path, since TextUtils.isEmpty covers both
        // cases.
        if (!TextUtils.isEmpty(customerServiceTip)) {
            buttonView.setVisibility(View.GONE);
            accountTip.setText(Html.fromHtml(customerServiceTip));
            // LinkMovementMethod makes links inside the HTML respond to taps; without it they
            // would display but do nothing.
            accountTip.setMovementMethod(LinkMovementMethod.getInstance());
        }else {
            buttonView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CacheFactory.obtainUseCase(LoginFlow.class).openCustomerService();
                }
            });
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_encounter_preblems;
    }

    @Override
    public String getPageId() {
        return "NH";
    }
}
