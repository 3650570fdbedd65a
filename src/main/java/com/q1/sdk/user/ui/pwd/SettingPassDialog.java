/*
 * Shows a dialog for setting a login password, with an optional skip button. initView finds the
 * views, resets the field and adds focus-loss validation through ChangePasswordUseCase. initData
 * then shows or hides the skip button based on the configured hint value. Submit reports the click
 * and passes the typed password to SetPasswordPresenter. Skip reports the click and calls exit on
 * a new UpdatePwdDispatcher. Each overridden method first calls PatchProxy and uses its result
 * instead of its own body when supported.
 */
package com.q1.sdk.user.ui.pwd;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.presenter.SetPasswordPresenter;
import com.q1.sdk.user.ui.pwd.strategy.UpdatePwdDispatcher;
import com.q1.sdk.user.ui.weight.PasswordEditText;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SettingPassDialog extends BaseMvpDialog implements View.OnClickListener {
    // Hook through which a loaded patch can take over the methods below
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Field for the new password. It is validated on focus loss and sent as typed on submit.
     */
    private PasswordEditText passwordInput;
    /**
     * Skip button. initData sets its visibility and onClick handles it.
     */
    private TextView skipButton;

    /**
     * onClick casts mPresenter to SetPasswordPresenter, so this type must stay compatible.
     */
    public SetPasswordPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1811,
                new Class[0], SetPasswordPresenter.class);
        if (patchResult.isSupported) {
            return (SetPasswordPresenter) patchResult.result;
        }
        return new SetPasswordPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_set_pwd;
    }

    @Override
    public String getPageId() {
        return "SP";
    }

    /**
     * Reads skipButton, which initView assigns, so initView must run first.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1813, new Class[0], void.class).isSupported) {
            return;
        }
        // A hint value of 3 hides the skip button. Every other value, zero included, shows it.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).getSetPasswordHint()
                == 3) {
            skipButton.setVisibility(View.GONE);
        } else {
            skipButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1815,
                new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1812, new Class[0], void.class).isSupported) {
            return;
        }
        mTitleViewHelp.title(R.string.q1_set_login_password);
        mTitleViewHelp.shouldShowBack(false);
        Q1Logger.report(ReportConstants.SHOW_SET_PW_UI, null, getTag());
        passwordInput = findViewById(R.id.edit_pass);
        skipButton = findViewById(R.id.tv_next_setpass_bc_sp03);
        // Resets before setting the hint, unlike ResetPassDialog, which does the reverse.
        passwordInput.reset();
        passwordInput.setHint(ResUtils.getString(R.string.q1_pass_tip));
        findViewById(R.id.btn_commit_bc_sp02).setOnClickListener(this);
        skipButton.setOnClickListener(this);

        // Checks the password when focus leaves the field. Submitting does not run this check, so
        // the presenter gets the text unchecked here.
        passwordInput.setMyOnFocusChangeListene(new PasswordEditText.OnFocusChangedListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChanged(boolean hasFocus) {
                // The boolean is packed as a Byte, 1 for true and 0 for false, to fit the Object
                // argument array.
                if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                        false, 1816, new Class[]{boolean.class}, void.class).isSupported) {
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
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1814,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int id = v.getId();
        // No click check is applied here, so each tap on submit reports and calls setPassword.
        if (id == R.id.btn_commit_bc_sp02) {
            Q1Logger.report(ReportConstants.SETTING_PW_CLICK_SUBMIT, null, getTag());
            ((SetPasswordPresenter) mPresenter).setPassword(passwordInput.getText());
        } else if (id == R.id.tv_next_setpass_bc_sp03) {
            Q1Logger.report(ReportConstants.SETTING_PW_NEXT_TIME, null, getTag());
            // A fresh dispatcher is created for each skip. No instance is kept on the dialog.
            new UpdatePwdDispatcher().exit();
        }
    }
}
