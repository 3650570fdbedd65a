/*
 * Shows a dialog for recovering a password by verification code. It pre-fills the account passed
 * to the constructor and places the cursor at the end of it. initView binds the account and
 * captcha fields, and initData then attaches the captcha listener. That listener reports the
 * request, with an 11-digit account masked, and asks FindPwdPresenter for a code. Confirm submits
 * the account and the typed code to the presenter, and the help link opens the NEED_HELP page.
 * Clicks that AntiShakeUtils rejects are dropped before anything happens.
 */
package com.q1.sdk.user.ui.pwd;

import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.presenter.FindPwdPresenter;
import com.q1.sdk.user.ui.weight.CaptchaEditText;
import com.q1.sdk.utils.MatcherUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class RetrievePassDialog extends BaseMvpDialog implements View.OnClickListener {
    // Hook through which a loaded patch can take over the methods below
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Prefilled into accountInput by initView. Later requests read the field, so user edits
     * replace this value.
     */
    private final String account;
    private LineEditText accountInput;
    private CaptchaEditText captchaInput;

    public RetrievePassDialog(String account) {
        super();
        this.account = account;
        // Writes the raw account to the debug log under the login tag.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "mAccount:" + account);
    }

    public FindPwdPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1797,
                new Class[0], FindPwdPresenter.class);
        if (patchResult.isSupported) {
            return (FindPwdPresenter) patchResult.result;
        }
        return new FindPwdPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_retrieve_pwd;
    }

    @Override
    public String getPageId() {
        return "FV";
    }

    /**
     * Uses captchaInput, which initView assigns. initView must run first or this throws
     * NullPointerException.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1799, new Class[0], void.class).isSupported) {
            return;
        }
        captchaInput.setListener(new CaptchaEditText.CaptchaListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getActionName() {
                // A fixed action name passed to the captcha widget.
                return "fv03";
            }

            @Override
            public void onRequestCodeClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1802,
                        new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                // CaptchaListener is a class, since super is called here. Its own request handling
                // runs before the report and the presenter call.
                super.onRequestCodeClick(v);
                String phone = accountInput.getText();
                // An account that MatcherUtils accepts as 11 digits is replaced by its starred
                // form for the report only. For example, an 11-digit phone is masked, while an
                // email address is reported as typed.
                phone = MatcherUtils.isNumber11(phone) ? StringUtil.getStarMobile(phone) : phone;
                HashMap<String, Object> map = new HashMap<>();
                map.put(ReportConstants.ACCOUNT, phone);
                // Qualified with RetrievePassDialog.this because a plain getTag inside the
                // anonymous listener would not resolve to the dialog.
                Q1Logger.report(ReportConstants.FINDPW_CLICK_GETCAPTCHA, map, RetrievePassDialog.this.getTag());
                ((FindPwdPresenter) mPresenter).requestCaptcha(accountInput.getText());
            }
        });
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1801,
                new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1798, new Class[0], void.class).isSupported) {
            return;
        }
        mTitleViewHelp.title(R.string.q1_retrieve_password);
        mTitleViewHelp.shouldShowBack(true);
        Q1Logger.report(ReportConstants.SHOW_FORGOT_PASSWORD_UI, null, getTag());
        accountInput = findViewById(R.id.edit_phone);
        captchaInput = findViewById(R.id.captcha_edit_text);
        // Sets the prefilled account and then moves the cursor to its end. With "abc" the
        // selection lands at index 3, so typing continues after the prefill.
        accountInput.setText(account);
        accountInput.getEditText().setSelection(accountInput.getText().length());
        findViewById(R.id.btn_phone_login_bc_fv03).setOnClickListener(this);
        findViewById(R.id.tv_problem_bc_fv04).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1800,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        // Sends the current field text and the typed code. A rejected click never reaches here,
        // because of the check above.
        if (id == R.id.btn_phone_login_bc_fv03) {
            Q1Logger.report(ReportConstants.FINDPW_CLICK_CONFIRM, null, getTag());
            ((FindPwdPresenter) mPresenter).submitCaptcha(accountInput.getText(), captchaInput.getText());
        } else if (id == R.id.tv_problem_bc_fv04) {
            Q1Logger.report(ReportConstants.FINDPW_CLICK_NEED_HELP, null, getTag());
            UIManager.getInstance().show(UserPages.NEED_HELP);
        }
    }
}
