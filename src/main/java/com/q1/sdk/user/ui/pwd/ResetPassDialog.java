/*
 * Shows a dialog for entering a new password after the account has been verified, using the
 * account and code passed in. Once initView has run, losing focus on the password field runs
 * ChangePasswordUseCase validation with the login toast module. Pressing commit reports the click
 * and passes the account, the typed password and the code to
 * ForgotPasswordPresenter.resetPassword. Each overridden method first calls PatchProxy and returns
 * its result instead of running its own body when that result is supported.
 */
package com.q1.sdk.user.ui.pwd;

import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.presenter.ForgotPasswordPresenter;
import com.q1.sdk.user.ui.weight.PasswordEditText;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ResetPassDialog extends BaseMvpDialog implements View.OnClickListener {
    // Hook through which a loaded patch can take over the methods below
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Fixed at construction and sent unchanged as the first argument of resetPassword.
     */
    private final String account;
    /**
     * Fixed at construction and sent as the third argument of resetPassword. It is never shown to
     * the user.
     */
    private final String code;
    private PasswordEditText passwordInput;

    public ResetPassDialog(String account, String code) {
        super();
        this.account = account;
        this.code = code;
    }

    /**
     * onClick casts mPresenter to ForgotPasswordPresenter, so this type must stay compatible.
     */
    public ForgotPasswordPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1792,
                new Class[0], ForgotPasswordPresenter.class);
        if (patchResult.isSupported) {
            return (ForgotPasswordPresenter) patchResult.result;
        }
        return new ForgotPasswordPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_reset_pwd;
    }

    @Override
    public String getPageId() {
        return "FS";
    }

    @Override
    public void initData() {
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1795,
                new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1793, new Class[0], void.class).isSupported) {
            return;
        }
        mTitleViewHelp.title(R.string.q1_reset_password);
        mTitleViewHelp.shouldShowBack(true);
        Q1Logger.report(ReportConstants.SHOW_RESTPWD_UI, null, getTag());
        passwordInput = findViewById(R.id.edit_pass);
        passwordInput.setHint(ResUtils.getString(R.string.q1_pass_tip));
        // Resets the field after the hint is set, so every opening of the dialog starts from the
        // widget's reset state.
        passwordInput.reset();
        findViewById(R.id.btn_commit_bc_fs02).setOnClickListener(this);

        // Validation runs only when focus leaves the field. Committing does not call it, so a
        // password typed without ever losing focus goes to the presenter unchecked here.
        passwordInput.setMyOnFocusChangeListene(new PasswordEditText.OnFocusChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChanged(boolean hasFocus) {
                // The boolean is packed as a Byte, 1 for true and 0 for false, because the proxy
                // arguments are an Object array.
                if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, 1796, new Class[]{boolean.class}, void.class).isSupported) {
                    return;
                }
                if (!hasFocus) {
                    String password = passwordInput.getText();
                    ChangePasswordUseCase useCase = CacheFactory.obtainUseCase(ChangePasswordUseCase.class);
                    useCase.isValidPassword(password, ToastCode.CodeModule.LOGIN);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1794,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Only the commit button is handled here. Clicks from any other view fall through and do
        // nothing.
        if (v.getId() == R.id.btn_commit_bc_fs02) {
            Q1Logger.report(ReportConstants.RESTPWD_CLICK_CONFIRM, null, getTag());
            ((ForgotPasswordPresenter) mPresenter).resetPassword(account, passwordInput.getText(), code);
        }
    }
}
