/*
 * Shows the captcha step of a password reset for the mobile number carried in a JumpBuilder, and
 * leaves sending and checking the code to a ResetPwdPresenter. Building the dialog records
 * RETRIEVE_FROM_CAPTCHA as the retrieve source in LoginContext, and that source is what later
 * makes RetrieveStrategyHolder choose CaptchaRetrieveStrategy. initData sends a first code
 * straight away. The captcha field's request button sends another, and tip text posted on the
 * LiveDataBus SendTipEvent channel is shown under the field. The confirm button reports the
 * attempt and then submits the typed code together with the same JumpBuilder.
 */
package com.q1.sdk.user.ui.retrieveaccount;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.R;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.presenter.ResetPwdPresenter;
import com.q1.sdk.user.ui.weight.CaptchaEditText;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 重置密码
 */

public class ResetPwdGetCaptchaDialog extends BaseMvpDialog implements View.OnClickListener {
    /**
     * Hook checked by PatchProxy at the top of each method: when the proxy reports the call as
     * supported, the method returns the proxy's result, or just returns, and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the mobile used for every code request and the account used in the confirm report, and
     * is passed unchanged to submitCaptcha.
     */
    private final JumpBuilder   jumpBuilder;
    private CaptchaEditText     captchaEditText;
    private TextView            tipView;

    public ResetPwdGetCaptchaDialog(JumpBuilder jumpBuilder) {
        // Must run before a RetrieveStrategyHolder is built for this flow, because the holder
        // reads the source only in its constructor.
        LoginContext.getInstance().setRetrieveAccountView(RetrieveFromSource.RETRIEVE_FROM_CAPTCHA);
        this.jumpBuilder = jumpBuilder;

        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "ResetPwdCaptchaDialog " + jumpBuilder.toString());
    }

    public ResetPwdPresenter createPresenter() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1869, new Class[0], ResetPwdPresenter.class);
        if (proxyResult.isSupported) {
            return (ResetPwdPresenter) proxyResult.result;
        }
        return new ResetPwdPresenter();
    }

    @Override
    public String getPageId() {
        return "RG";
    }

    @Override
    public int getLayoutResId() {
        return com.q1.sdk.user.R.layout.q1_user_dialog_phone_captcha_reset_pwd;
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1874, new Class[0], BasePresenter.class);
        if (proxyResult.isSupported) {
            return (BasePresenter) proxyResult.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1870, new Class[0], void.class).isSupported) {
            return;
        }
        mTitleViewHelp.title(com.q1.sdk.user.R.string.q1_retrieve_password);
        mTitleViewHelp.shouldShowBack(true);
        mTitleViewHelp.shouldShowClose(false);

        // Reports that the captcha reset screen was shown, tagged with this dialog's tag.
        Q1Logger.report(ReportConstants.SHOW_PASTDUE_CAPTCHA_PWD_UI, null, getTag());

        captchaEditText = (CaptchaEditText) findViewById(com.q1.sdk.user.R.id.captcha_edit_text);
        tipView = (TextView) findViewById(com.q1.sdk.user.R.id.tv_tip);

        // Runs when the field's request-code button is pressed: the listener's default handling
        // comes first, then a report and a new code to the same mobile that initData used.
        captchaEditText.setListener(new CaptchaEditText.CaptchaListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public String getActionName() {
                return "rg02";
            }

            @Override
            public void onRequestCodeClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1876, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                super.onRequestCodeClick(v);
                Q1Logger.report(ReportConstants.PASTDUE_CAPTCHA_PWD_CLICK_GET_CAPTCHA, null,
                        ResetPwdGetCaptchaDialog.this.getTag());
                ((ResetPwdPresenter) mPresenter).sendCaptcha(jumpBuilder.getMobile());
            }
        });

        findViewById(com.q1.sdk.user.R.id.btn_confirm_bc_rg03).setOnClickListener(this);
    }

    /**
     * Sends the first code as soon as data is set up, with no click needed, then starts listening
     * for tips about it.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1871, new Class[0], void.class).isSupported) {
            return;
        }
        ((ResetPwdPresenter) mPresenter).sendCaptcha(jumpBuilder.getMobile());

        // With this dialog as lifecycle owner, LiveData delivers tips only while the dialog is
        // active and removes the observer when it is destroyed.
        LiveDataBus.get()
                .with(UserFlowEvents.SendTipEvent.updateTipTvSend, String.class)
                .observe(this, new Observer<String>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(String s) {
                        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1877, new Class[]{String.class},
                                void.class).isSupported) {
                            return;
                        }
                        showTip(s);
                    }
                });
    }

    private void showTip(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 1872, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // Resets the colour to the common text colour before each tip; StringUtil.setTextColor
        // then builds the shown text from the tip, using the application context from
        // ContextRepository.
        tipView.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_common));
        tipView.setText(StringUtil.setTextColor(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext(), tip));
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1873, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Returns early when AntiShakeUtils rejects the click, so a rejected tap neither reports
        // nor submits.
        if (AntiShakeUtils.isInvalidClick(v)) return;
        if (v.getId() == com.q1.sdk.user.R.id.btn_confirm_bc_rg03) {
            // The report map holds the account and the trimmed captcha, and it is sent before the
            // presenter checks the code.
            HashMap<String, Object> map = new HashMap<>();
            map.put(ReportConstants.ACCOUNT, jumpBuilder.getAccount());
            map.put(ReportConstants.CAPTCHA, captchaEditText.getText().trim());
            Q1Logger.report(ReportConstants.PASTDUE_CAPTCHA_PWD_CLICK_CONFIRM, map, getTag());
            ((ResetPwdPresenter) mPresenter).submitCaptcha(captchaEditText.getText(), jumpBuilder);
        }
    }
}
