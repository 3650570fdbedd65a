/*
 * Shows the account and password that were just registered, tries to save a screenshot of itself,
 * and hands the login flow on to the ID card check. init looks up the views before calling
 * fillContent and bindListeners, which both depend on them, so that order must be kept.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.args.DialogUtils;
import com.q1.sdk.user.entity.RandomRegisterEntity;
import com.q1.sdk.user.usecase.LoginFlow;

/**
 * DES: 注册成功引导界面
 */

public class RegisterSuccessDialog extends BaseDialog {

    private TextView saveTipView, accountView, passView;

    private BcButtonView loginButton;

    private final RandomRegisterEntity registerEntity;

    public RegisterSuccessDialog(RandomRegisterEntity registerEntity) {
        this.registerEntity = registerEntity;
    }

    /**
     * With a null entity no text is filled and no screenshot is attempted; otherwise each label is
     * a resource prefix followed by the value, e.g. the account prefix plus "abc123".
     */
    private void fillContent() {
        if (registerEntity != null) {
            String accountTxt = ResUtils.getString(R.string.q1_register_account) + registerEntity.getAccount();
            String passTxt = ResUtils.getString(R.string.q1_register_pass) + registerEntity.getPass();
            accountView.setText(accountTxt);
            passView.setText(passTxt);
            saveTipView.setText(ResUtils.getString(R.string.q1_save_image));
            // A successful save shows a toast and starts the ID card check right away; a failed
            // save replaces the tip with the no-storage message and leaves the next step to the
            // login button.
            if (DialogUtils.saveScreenshot(this)) {
                Q1ToastUtils.ToastMessage(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), ResUtils.getString(R.string.q1_save_image));
                CacheFactory.obtainUseCase(LoginFlow.class).checkIdCardBlock();
            } else {
                saveTipView.setText(ResUtils.getString(R.string.q1_not_storage));
            }
        }
    }

    private void bindListeners() {
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is reported first, then the ID card check starts, and only then is
                // this page released.
                Q1Logger.report(ReportConstants.REGISTER_SUC_CLICK_LOGIN, null, getTag());
                CacheFactory.obtainUseCase(LoginFlow.class).checkIdCardBlock();
                UIManager.getInstance().release(UserPages.REGISTER_SUCCESS);
            }
        });
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_register_success;
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public void init() {
        Q1Logger.report(ReportConstants.SHOW_REGISTER_SUC_UI, null, getTag());
        saveTipView = (TextView) findViewById(R.id.tv_save_tip);
        accountView = (TextView) findViewById(R.id.tv_account);
        passView = (TextView) findViewById(R.id.tv_pass);
        loginButton = (BcButtonView) findViewById(R.id.btn_login);
        fillContent();
        bindListeners();
    }
}
