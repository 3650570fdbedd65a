/*
 * Handles the step that binds a visitor to an account by SMS code. It shows which phone the code
 * goes to, starts the resend countdown, and lets the user request a new code or submit the entered
 * one. Both the code request and the bind go to the presenter with the account, while the phone
 * only appears in the tip and in the report. Views are bound in initView and the code listener is
 * attached in initData, which reads captchaEditText and therefore depends on initView having run
 * first.
 */
package com.q1.sdk.user.ui.visitor;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.presenter.BindAccountCaptchaPresenter;
import com.q1.sdk.user.ui.weight.CaptchaEditText;

import java.util.HashMap;

/**
 * @ClassName: BindByCaptchaDialog
 */
public class BindByCaptchaDialog extends BaseMvpDialog<BindAccountCaptchaPresenter> implements View.OnClickListener {
    private final String phone;
    private final String account;
    /**
     * Returned as the listener's action name, which differs from the page id "UC" that getPageId
     * returns.
     */
    private static final String captchaPageId = "uc02";
    private CaptchaEditText captchaEditText;

    public BindByCaptchaDialog(String phone, String account) {
        this.phone = phone;
        this.account = account;
    }

    public BindAccountCaptchaPresenter createPresenter() {
        return new BindAccountCaptchaPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_guest_binding_verify_captcha;
    }

    @Override
    public String getPageId() {
        return "UC";
    }

    @Override
    public void initData() {
        captchaEditText.setListener(new CaptchaEditText.CaptchaListener() {
            @Override
            public String getActionName() {
                return captchaPageId;
            }

            @Override
            public void onRequestCodeClick(View v) {
                // Runs the listener's default handling first, then reports the click. It then asks
                // the presenter for a new code for the account, not the phone, passing the 3
                // through unchanged.
                super.onRequestCodeClick(v);
                Q1Logger.report(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_CAPTCHA, null, BindByCaptchaDialog.this.getTag());
                mPresenter.requestCaptcha(account, 3);
            }
        });
    }

    @Override
    public BindAccountCaptchaPresenter initInject() {
        return createPresenter();
    }

    @Override
    public void initView() {
        mTitleViewHelp.title(R.string.q1_bind_account);
        Q1Logger.report(ReportConstants.SHOW_BIND_ACCOUNT_CAPTCHA_UI, null, this.getTag());
        captchaEditText = findViewById(R.id.captcha_edit_text);
        TextView tipTv = findViewById(R.id.tv_tip);
        // The phone is the single format argument. StringUtil.setTextColor styles the result with
        // the application context from ContextRepository, not the dialog's own context.
        String tipStr = String.format(ResUtils.getString(R.string.q1_send_phone_verification_information), phone);
        tipTv.setText(StringUtil.setTextColor(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext(), tipStr));
        // The countdown starts here when the view is built, independent of any click on the
        // request control.
        captchaEditText.startCountDown();
        findViewById(R.id.btn_phone_binder_bc_uc03).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_phone_binder_bc_uc03) {
            HashMap<String, Object> params = new HashMap<>();
            // The report logs the phone under ACCOUNT, but bindAccount below receives the account
            // together with the entered code.
            params.put(ReportConstants.ACCOUNT, phone);
            // The field is read twice in the same click, once for the report and once for the
            // bind, so both calls see the same text.
            params.put(ReportConstants.CAPTCHA, captchaEditText.getText());
            Q1Logger.report(ReportConstants.BIND_ACCOUNT_CAPTCHA_CLICK_IND, params, this.getTag());
            mPresenter.bindAccount(account, captchaEditText.getText());
        }
    }
}
