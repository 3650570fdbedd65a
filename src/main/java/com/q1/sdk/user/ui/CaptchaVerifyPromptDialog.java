/*
 * Shows a small prompt about captcha verification with a close icon and one OK button. Every way
 * out (the icon, the base dialog's close callback, or OK) releases the CAPTCHA_PROMPT page through
 * UIManager. OK then asks LoginConfigUseCase which step comes next: either the captcha verify page
 * or customer service through LoginFlow.
 */
package com.q1.sdk.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseSmallDialog;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcShortButtonView;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginFlow;

/**
 * 验证码提示弹框
 */
public class CaptchaVerifyPromptDialog extends BaseSmallDialog implements View.OnClickListener {


    private ImageView closeIcon;

    private TextView tipView;
    private BcShortButtonView okButton;

    @Override
    public void init() {
        // Only a close control is offered. The layout's iv_close icon and the base close listener
        // both lead to the same release of CAPTCHA_PROMPT.
        shouldShowBack(false);
        shouldShowClose(true);
        tipView = (TextView) findViewById(R.id.tv_tip);
        okButton = (BcShortButtonView) findViewById(R.id.btn_ok);
        closeIcon = (ImageView) findViewById(R.id.iv_close);
        closeIcon.setOnClickListener(this);
        setupListeners();

        tipView.setText(R.string.q1_captcha_content_tip);
    }

    @Override
    public String getPageId() {
        return null;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_captcha_prompt;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_close) {
            UIManager.getInstance().release(UserPages.CAPTCHA_PROMPT);
        }
    }

    private void setupListeners() {
        setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UIManager.getInstance().release(UserPages.CAPTCHA_PROMPT);
            }
        });
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt is released before either branch runs, so it is gone whichever next
                // step is taken.
                UIManager.getInstance().release(UserPages.CAPTCHA_PROMPT);
                // When isLoginLogic2 is true the captcha verify page opens; otherwise the user is
                // sent to customer service instead.
                if (CacheFactory.obtainUseCase(LoginConfigUseCase.class).isLoginLogic2()){
                    UIManager.getInstance().show(UserPages.CAPTCHA_VERIFY, false);
                }else {
                    CacheFactory.obtainUseCase(LoginFlow.class).openCustomerService();
                }

            }
        });
    }
}
