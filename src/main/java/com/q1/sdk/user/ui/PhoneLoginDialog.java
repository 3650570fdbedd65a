/*
 * Collects a phone number, checks it, and asks PhoneLoginPresenter to send a verification code.
 * The page also links to the account login page and the feedback center. initView sets up the
 * views, limits the field to numeric input of at most 11 characters, and uses the login config to
 * choose between a back button and a logo. initData subscribes to four LiveDataBus channels that
 * can fill in the number, reveal the login link, restyle the tip text and sync the privacy
 * checkbox. It then asks the presenter to fill the account from the JumpBuilder given at
 * construction. A tap on the code button sends only after the number passes
 * PhoneLoginUseCase.isValidPhone.
 */
package com.q1.sdk.user.ui;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.SdkInfoUseCase;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.entity.CaptchaEngineBean;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.event.login.LoginType;
import com.q1.sdk.user.helper.LogoTopViewHelper;
import com.q1.sdk.user.helper.PrivacyProtocolView;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.PhoneLoginPresenter;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.ui.weight.TraceReportingWatcher;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.PhoneLoginUseCase;
import com.q1.sdk.user.usecase.ShanyanLogin;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Page where the user enters a phone number to request a verification code. It uses the same patch
 * pattern: each method asks PatchProxy first and skips its body when the call is patched.
 */
public class PhoneLoginDialog extends BaseMvpDialog implements View.OnClickListener {
    /**
     * Static, so every instance of this dialog shares it, and every PatchProxy call in this class
     * passes it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView goLoginText;
    private LineEditText phoneEditText;
    private PrivacyProtocolView protocolHelper;

    private JumpBuilder pendingJump;

    /**
     * Its text and color are set only by beans from the updateTipTv channel.
     */
    private TextView tipText;
    private ImageView serviceIcon;
    private boolean tipVisible;
    /**
     * Set only by the one-argument constructor. With the no-argument constructor it stays null,
     * and initData passes that null to fillAccount.
     */
    private JumpBuilder jumpBuilder;

    public PhoneLoginDialog() {
    }

    public PhoneLoginDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    /**
     * Builds a new presenter on each call. initInject is the only caller in this class.
     */
    public PhoneLoginPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1153, new Class[0], PhoneLoginPresenter.class);
        PhoneLoginPresenter mPresenter;
        if (patchResult.isSupported) {
            mPresenter = (PhoneLoginPresenter) patchResult.result;
        } else {
            mPresenter = new PhoneLoginPresenter();
        }

        return mPresenter;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_phone_login_dialog;
    }

    @Override
    public String getPageId() {
        return "LP";
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Set before super.show(). It replaces any type set earlier, such as OTHER_WAY_LOGIN from
        // the other-login page.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).setCurLoginType(LoginType.PHONE_LOGIN);
        super.show();
    }

    @Override
    public void initView() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1155, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // Opening this page closes the one-key auth page before the views are set up.
        CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
        Q1Logger.report(ReportConstants.SHOW_PHONE_LOGIN_UI, null, getTag());
        TextView mVersionText = findViewById(R.id.tv_ver);
        // The version and environment string comes from SdkInfoUseCase.
        mVersionText.setText(CacheFactory.obtainUseCase(SdkInfoUseCase.class).getVersionAndEnv());

        // Created here, so the agreeProtocol observer in initData and the agreement check in
        // onClick both need initView to have run first.
        protocolHelper = new PrivacyProtocolView(this, this.getPageId());
        // Kept as a local because only its click matters, and onClick identifies it by the id
        // R.id.btn_login_bc_lp02.
        BcButtonView mGetCodeView = findViewById(R.id.btn_login_bc_lp02);
        phoneEditText = findViewById(R.id.edit_phone_number);
        goLoginText = findViewById(R.id.tv_login_bc_lp04);
        tipText = findViewById(R.id.tv_tip);

        mGetCodeView.setOnClickListener(this);
        goLoginText.setOnClickListener(this);

        // Stored as a field because it is also handed to SmsCodeHelper at the end of this method.
        serviceIcon = findViewById(R.id.iv_service_bc_lp96);
        serviceIcon.setOnClickListener(this);

        // 顶部logo和返回按钮
        new LogoTopViewHelper.Builder(this, this.getPageId())
            .setShowLogo(!isAnyLoginEnabled()) // 关闭时显示logo
            .setShowBack(isAnyLoginEnabled()) // 任意一个其他入口存在时显示返回
            .setBackTag(ReportConstants.PHONE_CLICK_BACK_ONEKEY) // 返回按钮日志
            .setCloseTag(ReportConstants.PHONE_CLICK_CLOSE) // 关闭按钮点击事件日志，不需要则不加。
            .build();

        // The inner EditText is set up directly. The number input type asks for a numeric
        // keyboard, and the length filter cuts longer input, pasted text included, to its first 11
        // characters.
        EditText editText = phoneEditText.getEditText();
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
        // 添加文本变化监听器
        editText.addTextChangedListener(new TraceReportingWatcher(EventStreamEnum.Login.LPEditPhone.name()));

        // Gets the stored serviceIcon field, while showDeviceInfo gets a view looked up by id.
        SmsCodeHelper.hideFeedbackIfClosed(serviceIcon);
        SmsCodeHelper.showDeviceInfo(findViewById(R.id.q1_android_id));
    }

    @Override
    public void initData() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1157, new Class[0], Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // Assigned on each initData call.
        pendingJump = new JumpBuilder();
        // Lets another part of the flow post an account string that this page puts into the phone
        // field.
        LiveDataBus.get().with(UserFlowEvents.LoginSucEvent.autoFillAccount, String.class).observe(this, new Observer<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleChanged(String account) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 1161, new Class[]{String.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else {
                    phoneEditText.setText(account);
                    // The cursor position is read back from the inner EditText after setText, so
                    // the cursor lands after whatever text the field actually holds.
                    phoneEditText.getEditText().setSelection(phoneEditText.getEditText().getText().length());
                }
            }

            @Override
            public void onChanged(String account) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{account}, this, changeQuickRedirect, false, 1162, new Class[]{Object.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else {
                    handleChanged(account);
                }
            }

        });

        // In this class, the login link's visibility changes only through this channel.
        LiveDataBus.get().with(UserFlowEvents.LoginSucEvent.showGoTextView, Boolean.class).observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleChanged(Boolean show) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, 1163, new Class[]{Boolean.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else {
                    goLoginText.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChanged(Boolean show) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{show}, this, changeQuickRedirect, false, 1164, new Class[]{Object.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else {
                    handleChanged(show);
                }
            }
        });
        // The bean supplies a color resource id and the tip text. The id is resolved against this
        // dialog's context, and an id that is not a color resource makes ContextCompat.getColor
        // throw.
        LiveDataBus.get().with(UserFlowEvents.LoginSucEvent.updateTipTv, CaptchaEngineBean.class)
            .observe(this, new Observer<CaptchaEngineBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void handleChanged(CaptchaEngineBean captchaEngineBean) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{captchaEngineBean}, this, changeQuickRedirect, false, 1165, new Class[]{CaptchaEngineBean.class},
                            Void.TYPE);
                    if (patchResult.isSupported) {
                        return;
                    } else {
                        int colorRes = captchaEngineBean.getTipTextResColor();
                        tipText.setTextColor(ContextCompat.getColor(getContext(), colorRes));
                        tipText.setText(captchaEngineBean.getTipText());
                    }
                }

                @Override
                public void onChanged(CaptchaEngineBean captchaEngineBean) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{captchaEngineBean}, this, changeQuickRedirect, false, 1166, new Class[]{Object.class},
                            Void.TYPE);
                    if (patchResult.isSupported) {
                        return;
                    } else {
                        handleChanged(captchaEngineBean);
                    }
                }
            });


        // Lets another page post the agreement state so that this page's checkbox matches it.
        LiveDataBus.get().with(UserFlowEvents.ProtocolEvent.agreeProtocol, Boolean.class).observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void handleChanged(Boolean isAgree) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{isAgree}, this, changeQuickRedirect, false, 1167, new Class[]{Boolean.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else {
                    protocolHelper.setChecked(isAgree);
                }
            }

            @Override
            public void onChanged(Boolean isAgree) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{isAgree}, this, changeQuickRedirect, false, 1168, new Class[]{Object.class},
                        Void.TYPE);
                if (patchResult.isSupported) {
                    return;
                } else {
                    handleChanged(isAgree);
                }
            }

        });


        ((PhoneLoginPresenter) mPresenter).fillAccount(jumpBuilder);

        // LPShowSuc is sent last, after every observer is registered and fillAccount has been
        // called.
        reportLoginEvent(EventStreamEnum.Login.LPShowSuc);
    }

    /**
     * Sends one trace event named by the enum constant. initData is the only caller, and it passes
     * LPShowSuc.
     */
    private void reportLoginEvent(EventStreamEnum.Login create) {
        if (PatchProxy.proxy(new Object[]{create}, this, changeQuickRedirect, false, 1156, new Class[]{EventStreamEnum.Login.class},
            Void.TYPE).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(
            new EventStatusEntity(create.name()));
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1158, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int i = v.getId();
        // Opens the account login page. The agreement state is not checked on this path.
        if (i == R.id.tv_login_bc_lp04) {
            UIManager.getInstance().show(UserPages.LOGIN_PAGE);
        } else if (i == R.id.btn_login_bc_lp02) {

            // Validation comes before any report. An invalid number neither reports nor sends, and
            // only a number that passes reaches the click report and sendPhoneCode.
            String phone = phoneEditText.getText();
            PhoneLoginUseCase phoneLoginUseCase = CacheFactory.obtainUseCase(PhoneLoginUseCase.class);
            if (!phoneLoginUseCase.isValidPhone(phone, ToastCode.CodeModule.LOGIN)) {
                return;
            }
            HashMap<String, Object> params = new HashMap<>();
            // The report carries the StringUtil.getStarMobile form of the number, not the raw
            // field text.
            params.put(ReportConstants.MOBILE, StringUtil.getStarMobile(phone));
            Q1Logger.report(ReportConstants.PHONE_CLICK_CAPTCHA, params, getTag());

            ((PhoneLoginPresenter) mPresenter).sendPhoneCode(protocolHelper.isPrivacyAgreed(), phone);


        } else if (i == R.id.iv_service_bc_lp96) {//客服反馈
            // This page puts type 5 into the feedback report. The other-login page sends 0 for the
            // same action.
            HashMap params = new HashMap();
            params.put(ReportConstants.TYPE, 5);
            Q1Logger.report("click_service_feedback", params, getTag());
            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }
    }

    /**
     * True when some route besides this page exists: either StateRepository is ready or one of the
     * listed config switches is on. initView calls it twice, once for the logo and once for the
     * back button, so the two stay opposite only if the answer does not change between the calls.
     * For example, all false gives a logo and no back button, and any single true gives a back
     * button and no logo.
     */
    private boolean isAnyLoginEnabled() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1159, new Class[0], Boolean.TYPE);
        boolean ret;
        if (patchResult.isSupported) {
            ret = (Boolean) patchResult.result;
        } else {
            LoginConfigUseCase configUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
            // The || chain stops at the first true value, so once one check passes, the later
            // switches are not read.
            ret =
                CacheFactory.obtainRepository(StateRepository.class).isReady()
                    || configUseCase.isLoginLogic5()
                    || configUseCase.isLoginLogic4()
                    || configUseCase.isLoginLogic6()
                    || configUseCase.isLoginLogic8()
                    || configUseCase.isLoginLogic2()
                    || configUseCase.isIndependentEntrance()
                    || configUseCase.isVisitorLogin();
        }
        return ret;
    }

    @Override
    public BasePresenter initInject() {
        // A patched value replaces the whole presenter. initData and onClick cast mPresenter to
        // PhoneLoginPresenter, so a replacement of any other type throws ClassCastException
        // there.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1160, new Class[0], BasePresenter.class);
        BasePresenter injectData;
        if (patchResult.isSupported) {
            injectData = (BasePresenter) patchResult.result;
        } else {
            // The default path builds a new PhoneLoginPresenter through createPresenter.
            injectData = this.createPresenter();
        }

        return injectData;
    }
}
