/*
 * Lets a visitor set a username and password, and passes along the value given to the constructor.
 * When the username field loses focus, the presenter checks that name. The confirm button reports
 * the click and calls setAccount with the typed username, the password and the stored value. The
 * focus listener is attached in initData and reads usernameEdit, so it depends on initView having
 * bound the field first.
 */
package com.q1.sdk.user.ui.visitor;

import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.presenter.AccountCheckPresenter;
import com.q1.sdk.user.ui.weight.PasswordEditText;
import com.q1.sdk.utils.MatcherUtils;

import java.util.HashMap;

/**
 * @Package: com.q1.sdk.user.ui.visitor
 * @ClassName: SetAccountInfoDialog
 */
public class SetAccountInfoDialog extends BaseMvpDialog<AccountCheckPresenter> implements View.OnClickListener {

    /**
     * Named account, but it is reported under the CAPTCHA key and passed as the third argument of
     * setAccount. The local variable in onClick shadows it, so that method reaches it through
     * this.account.
     */
    private String account;
    private LineEditText usernameEdit;
    private PasswordEditText passwordEdit;

    public SetAccountInfoDialog(String account) {
        this.account = account;
    }

    public AccountCheckPresenter createPresenter() {
        return new AccountCheckPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_set_account;
    }

    @Override
    public String getPageId() {
        return "SI";
    }

    @Override
    public void initData() {
        usernameEdit.setMyOnFocusChangeListene(new LineEditText.MyOnFocusChangeListener() {
            @Override
            public void setMyOnFocusChangeListener(boolean focusChanged) {
                // The listener reports whether the field now has focus; only a false value,
                // meaning focus was lost, triggers the presenter's name check.
                if (!focusChanged) {
                    mPresenter.checkAccount(usernameEdit.getText());
                }
            }
        });


    }

    @Override
    public AccountCheckPresenter initInject() {
        return createPresenter();
    }

    @Override
    public void initView() {
        mTitleViewHelp.title(R.string.q1_set_account_info);
        Q1Logger.report(ReportConstants.SHOW_SET_ACCOUNT_UI, null, this.getTag());
        usernameEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);

        passwordEdit.setHint(ResUtils.getString(R.string.q1_password_hint));
        passwordEdit.reset();
        findViewById(R.id.btn_confirm_bc_si02).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btn_confirm_bc_si02) {
            String account = usernameEdit.getText();
            // When MatcherUtils.isNumber11 accepts the name, getStarMobile masks it, and only the
            // masked form goes into the report. setAccount re-reads the field and receives the raw
            // text.
            if (MatcherUtils.isNumber11(account)) {
                account = StringUtil.getStarMobile(account);
            }
            HashMap<String, Object> params = new HashMap<>();
            params.put(ReportConstants.ACCOUNT, account);
            params.put(ReportConstants.CAPTCHA, this.account);
            Q1Logger.report(ReportConstants.SET_ACCOUNT_CLICK_CONFIRM, params, this.getTag());
            mPresenter.setAccount(usernameEdit.getText(), passwordEdit.getText(), this.account);
        }

    }
}
