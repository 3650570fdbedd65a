/*
 * Binds a visitor to an existing account by asking for that account's password. The tip shows the
 * account. The password field is checked through ChangePasswordUseCase each time it loses focus.
 * The bind button reports the click and hands the account plus the typed password to the
 * presenter. getPageId returns null and initData is empty, so all setup happens in initView.
 */
package com.q1.sdk.user.ui.visitor;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.presenter.BindAccountPasswordPresenter;
import com.q1.sdk.user.usecase.ChangePasswordUseCase;

import java.util.HashMap;

/**
 * @ClassName: BindByPasswordDialog
 */
public class BindByPasswordDialog extends BaseMvpDialog<BindAccountPasswordPresenter> implements View.OnClickListener {
    private final String account;
    private LineEditText passwordEdit;


    /**
     * Fixed for the dialog's life; used both in the tip text and in the bind call.
     */
    public BindByPasswordDialog(String account) {
        this.account = account;
    }

    public BindAccountPasswordPresenter createPresenter() {
        return new BindAccountPasswordPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_guest_binding_verify_pwd;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public BindAccountPasswordPresenter initInject() {
        return createPresenter();
    }

    @Override
    public void initView() {
        mTitleViewHelp.title(R.string.q1_bind_account);
        Q1Logger.report(ReportConstants.SHOW_BIND_ACCOUNT_PW_UI, null, this.getTag());
        TextView tipTv = findViewById(R.id.tv_tip);
        passwordEdit = findViewById(R.id.edit_pass);
        // The account is the single format argument, and the styled text uses the application
        // context from ContextRepository.
        String tipStr = String.format(ResUtils.getString(R.string.q1_send_account_verification_information), account);
        tipTv.setText(StringUtil.setTextColor(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext(), tipStr));
        findViewById(R.id.btn_bind).setOnClickListener(this);
        passwordEdit.setMyOnFocusChangeListene(new LineEditText.MyOnFocusChangeListener() {
            @Override
            public void setMyOnFocusChangeListener(boolean bl) {
                //失焦验证密码
                if (!bl) {
                    // Runs only when focus is lost (bl false). onClick passes the password to
                    // bindAccount without reading this check's result.
                    CacheFactory.obtainUseCase(ChangePasswordUseCase.class).isValidPassword(passwordEdit.getText(), ToastCode.CodeModule.LOGIN);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_bind) {
            // Only the account goes into the report. The password is read straight from the field
            // and passed to the presenter, so it is not logged here.
            HashMap<String, Object> params = new HashMap<>();
            params.put(ReportConstants.ACCOUNT, account);
            Q1Logger.report(ReportConstants.BIND_ACCOUNT_PW_CLICK_BIND, params, this.getTag());
            mPresenter.bindAccount(account, passwordEdit.getText());
        }
    }

}
