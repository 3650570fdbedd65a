/*
 * Offers a visitor three choices in a plain dialog without a presenter: bind an account, bind a
 * phone, or cancel. The first two open other pages tagged PAGE_FROM_SDK_FREE and do not release
 * this one. Cancel posts a cancel-pay event through DialogUtils and then releases this page.
 */
package com.q1.sdk.user.ui.visitor;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.args.DialogUtils;

public class VisitorFreeHintDialog extends BaseDialog implements View.OnClickListener {

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_visitor_free_hint;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        title(R.string.q1_friendly_tips);
        shouldShowBack(false);
        Button registerButton = findViewById(R.id.btn_register);
        findViewById(R.id.btn_binding_account).setOnClickListener(this);
        registerButton.setOnClickListener(this);
        TextView cancelButton = findViewById(R.id.tv_cancel);
        cancelButton.setOnClickListener(this);
        int pay_visitor = CacheFactory.obtainUseCase(ConfigUseCase.class).getVisitorPay();
        // Only the config value 2 relabels the cancel text to the direct-payment string. Any other
        // value keeps the layout's label, and the click handling is the same in both cases.
        if (pay_visitor == 2) {
            cancelButton.setText(R.string.q1_direct_payment);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_binding_account) {
            UIManager.getInstance().show(UserPages.BIND_ACCOUNT, PageFrom.PAGE_FROM_SDK_FREE);
        } else if (id == R.id.btn_register) {
            UIManager.getInstance().show(UserPages.BIND_PHONE, PageFrom.PAGE_FROM_SDK_FREE);
        } else if (id == R.id.tv_cancel) {
            DialogUtils.postCancelPayEvent();
            UIManager.getInstance().release(UserPages.VISITOR_FREE_HINT);
        }
    }
}
