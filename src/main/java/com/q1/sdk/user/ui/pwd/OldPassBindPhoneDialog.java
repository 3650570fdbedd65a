/*
 * Shows the security-upgrade screen where the user types a phone number and a captcha, then binds
 * that phone. initView sets the title and a digits-only keyboard and routes the captcha widget's
 * request click to the presenter's requestCaptcha with the typed number. It also checks the number
 * whenever the field loses focus. The bind button passes the number and code to bindPhone, and
 * each request first sends a report with the number masked. initData does nothing.
 */
package com.q1.sdk.user.ui.pwd;

import android.text.InputType;
import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.presenter.BindCaptchaPresenter;
import com.q1.sdk.user.usecase.PhoneLoginUseCase;
import com.q1.sdk.user.ui.weight.CaptchaEditText;

import java.util.HashMap;

/**
 * 主要是用于输入手机号，验证码的界面
 */

//for 老安全升级
public class OldPassBindPhoneDialog extends BaseMvpDialog implements View.OnClickListener {
    private LineEditText phoneEditText;
    private CaptchaEditText captchaEditText;

    public OldPassBindPhoneDialog() {
    }

    public BindCaptchaPresenter createBindPresenter() {
        return new BindCaptchaPresenter();
    }

    @Override
    public BasePresenter initInject() {
        return createBindPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_pwd_bind_phone;
    }

    @Override
    public String getPageId() {
        // No page id is given for this screen.
        return null;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        mTitleViewHelp.title(R.string.q1_security_upgrade);
        mTitleViewHelp.shouldShowBack(true);
        Q1Logger.report(ReportConstants.SHOW_BIND_PHONE_UI, null, getTag());
        phoneEditText = findViewById(R.id.edit_phone);
        /**
         * 设置键盘类型为限定输入的纯数字键盘（键盘类型不全，没有y,u等的输入）
         */
        phoneEditText.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        captchaEditText = findViewById(R.id.captcha_edit_text);
        captchaEditText.setListener(new CaptchaEditText.CaptchaListener() {
            @Override
            public String getActionName() {
                // The captcha widget is given no action name.
                return null;
            }

            @Override
            public void onRequestCodeClick(View view) {
                HashMap<String, Object> params = new HashMap<>();
                // The report carries only the masked number, but the presenter receives the full
                // typed text.
                params.put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEditText.getText()));
                Q1Logger.report(ReportConstants.BIND_PHONE_CLICK_GET_CAPTCHA, params, getTag());
                ((BindCaptchaPresenter) mPresenter).requestCaptcha(phoneEditText.getText());
            }
        });
        findViewById(R.id.btn_bind).setOnClickListener(this);
        phoneEditText.setMyOnFocusChangeListene(new LineEditText.MyOnFocusChangeListener() {
            @Override
            public void setMyOnFocusChangeListener(boolean hasFocus) {
                if (!hasFocus) {
                    // The result is not used here; the check runs each time the field loses focus,
                    // under the login toast module.
                    CacheFactory.obtainUseCase(PhoneLoginUseCase.class).isValidPhone(phoneEditText.getText(), ToastCode.CodeModule.LOGIN);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Taps that AntiShakeUtils marks as invalid are dropped before any report or bind request.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        if (v.getId() == R.id.btn_bind) {
            HashMap<String, Object> params = new HashMap<>();
            params.put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneEditText.getText()));
            // This report holds the masked number plus the captcha exactly as typed.
            params.put(ReportConstants.CAPTCHA, captchaEditText.getText());
            Q1Logger.report(ReportConstants.BIND_PHONE_CLICK_CONFIRM, params, getTag());
            ((BindCaptchaPresenter) mPresenter).bindPhone(phoneEditText.getText(), captchaEditText.getText());
        }
    }

}
