/*
 * Shows a "need help" dialog with a back button and no close button. Its button opens customer
 * service through the login flow. When the config supplies a customer-service contact string, the
 * button is hidden and the contact is shown instead, rendered as HTML with tappable links in the
 * description text.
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
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.usecase.LoginFlow;

/**
 * 遇到问题弹框
 */
public class AccountContactDialog extends BaseDialog {

    /**
     * Starts empty, so the no-arg constructor keeps the resource title set in init.
     */
    private String customTitle = "";

    public AccountContactDialog() {
    }

    public AccountContactDialog(String title) {
        customTitle = title;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_encounter_preblems;
    }

    @Override
    public void init() {
        title(R.string.q1_need_help);
        // The resource title is always set first, so a null or empty custom title leaves it in
        // place.
        if (!TextUtils.isEmpty(customTitle)) {
            title(customTitle);
        }
        this.shouldShowBack(true);
        this.shouldShowClose(false);

        ((BcButtonView) this.findViewById(R.id.btn_go_bc_nh02)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that the anti-shake check rejects are dropped, so customer service is not
                // opened twice.
                if (AntiShakeUtils.isInvalidClick(v)) return;
                CacheFactory.obtainUseCase(LoginFlow.class).openCustomerService();
            }
        });

        // 获取客服联系方式
        TextView tvDesc = this.findViewById(R.id.tv_desc);
        ConfigUseCase configUseCase = CacheFactory.obtainUseCase(ConfigUseCase.class);
        String customerServiceContact = configUseCase.getCustomerServiceContact();
        if (!TextUtils.isEmpty(customerServiceContact)) {
            ((BcButtonView) this.findViewById(R.id.btn_go_bc_nh02)).setVisibility(View.GONE);
            tvDesc.setText(Html.fromHtml(customerServiceContact));
            // Without LinkMovementMethod, anchors from the HTML would render but not respond to
            // taps.
            tvDesc.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    @Override
    public String getPageId() {
        return null;
    }
}
