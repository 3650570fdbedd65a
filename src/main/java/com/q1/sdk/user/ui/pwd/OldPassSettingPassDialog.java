/*
 * Shows the screen where the user enters the current password during the security-upgrade password
 * change. The constructor stores the account type in the LoginContext singleton and keeps the
 * given JumpBuilder. The commit button passes the entered text together with that JumpBuilder to
 * ChangePwdPresenter.updatePassword. initData does nothing.
 */
package com.q1.sdk.user.ui.pwd;

import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.event.login.PasswordEvents;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.presenter.ChangePwdPresenter;
import com.q1.sdk.user.ui.weight.PasswordEditText;

/**
 * 主要是用于修改密码时输入旧密码的界面
 */
//for 老安全升级
public class OldPassSettingPassDialog extends BaseMvpDialog {
    private PasswordEditText passwordEditText;
    /**
     * Kept unchanged from construction and handed on with every update request.
     */
    private final JumpBuilder jumpBuilder;

    public OldPassSettingPassDialog(JumpBuilder jumpBuilder, PasswordEvents.PasswordChangeEvent type) {
        // This writes shared state when the dialog is built, before any view exists.
        LoginContext.getInstance().setAccountType(type);
        this.jumpBuilder = jumpBuilder;
        // jumpBuilder must be non-null here, since its toString is called for the log.
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "jumpBuilder:" + jumpBuilder.toString());
    }

    public ChangePwdPresenter createSettingPresenter() {
        return new ChangePwdPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_old_set_pwd;
    }

    @Override
    public String getPageId() {
        return "ST";
    }

    @Override
    public void initData() {

    }

    @Override
    public BasePresenter initInject() {
        return createSettingPresenter();
    }

    @Override
    public void initView() {
        mTitleViewHelp.title(R.string.q1_update_pass);
        mTitleViewHelp.shouldShowBack(true);
        Q1Logger.report(ReportConstants.SHOW_CHANGE_PWD_UI, null, getTag());
        passwordEditText = findViewById(R.id.edit_pass);
        // reset runs before the hint is set, so the hint set below is the one the field ends up
        // with.
        passwordEditText.reset();
        passwordEditText.setHint(ResUtils.getString(R.string.q1_update_old_pass_tip));
        findViewById(R.id.btn_commit_bc_st02).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Repeated taps are dropped before the report, so one valid click gives one report
                // and one update call.
                if (AntiShakeUtils.isInvalidClick(view)) {
                    return;
                }
                Q1Logger.report(ReportConstants.CHANGE_PWD_CLICK_CONFIRM, null, getTag());
                ((ChangePwdPresenter) mPresenter).updatePassword(passwordEditText.getText(), jumpBuilder);
            }
        });
    }
}
