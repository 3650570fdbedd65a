/*
 * Runs the account and password login screen. initView binds the views, header, watchers and click
 * listeners. initData then subscribes to LiveDataBus events and hands the jump builder to
 * LoginPresenter. Through those events, other code changes this screen: button text, tip text,
 * filled credentials, the password toggle, the privacy checkbox and a rebuilt history popup. The
 * observers are tied to this dialog's lifecycle. A login click either goes to debug-code checking,
 * whose success event applies the jump builder again, or reports the attempt and submits the
 * credentials with the privacy-agreement state.
 */
package com.q1.sdk.user.ui;

import android.annotation.SuppressLint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.usecase.DebugUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.usecase.SdkInfoUseCase;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.event.login.LoginType;
import com.q1.sdk.user.helper.LogoTopViewHelper;
import com.q1.sdk.user.helper.PrivacyProtocolView;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.LoginPresenter;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.ui.account.AccountHistoryPopup;
import com.q1.sdk.user.ui.weight.AccountEditText;
import com.q1.sdk.user.ui.weight.PasswordEditText;
import com.q1.sdk.user.ui.weight.TraceReportingWatcher;
import com.q1.sdk.user.usecase.AccountUseCase;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.ShanyanLogin;

import java.util.HashMap;

/**
 * Acts both as the presenter's view and as the single click listener for its four clickable views.
 */
public class AccountLoginRegisterDialog extends BaseMvpDialog<LoginPresenter> implements View.OnClickListener {

    private BcButtonView loginButton;
    private AccountEditText accountInput;
    private PasswordEditText passwordInput;
    private TextView tipView;
    private PrivacyProtocolView trackHelper;
    /**
     * Stays null when built with the no-arg constructor; it is passed to the presenter as is in
     * either case.
     */
    private JumpBuilder jumpBuilder = null;
    /**
     * Never mutated, only replaced. initView creates one, initData creates another, and each
     * historyAccountHelp event builds a fresh one from the same two inputs.
     */
    private AccountHistoryPopup autoFillHelper;
    private boolean isRegisterMode;
    private boolean isAgreeChecked;

    public AccountLoginRegisterDialog() {
    }

    public AccountLoginRegisterDialog(JumpBuilder jumpBuilder) {
        this.jumpBuilder = jumpBuilder;
    }

    /**
     * The trace status is the enum constant's name, so LAShowSuc is reported as the string
     * "LAShowSuc".
     */
    private void reportLoginEvent(EventStreamEnum.Login eventStreamEnum) {
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(eventStreamEnum.name()));
    }

    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_account_dialog;
    }

    @Override
    public String getPageId() {
        // The same id is passed to PrivacyProtocolView and LogoTopViewHelper, so their behaviour
        // is keyed to this page.
        return "LA";
    }

    @Override
    public void initData() {
        // Built from accountInput and passwordInput, so it relies on initView having already bound
        // those fields.
        autoFillHelper = new AccountHistoryPopup(accountInput, passwordInput);
        // 改变登录按钮上的文字
        LiveDataBus.get()
                .with(UserFlowEvents.AccountHelpEvent.loginBtnTvUpdate, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        loginButton.setText(value);
                    }
                });

        // 改变提示文字
        LiveDataBus.get()
                .with(UserFlowEvents.AccountHelpEvent.updateTipTv, String.class)
                .observe(this, new Observer<String>() {
                    @Override
                    public void onChanged(String value) {
                        tipView.setText(value);
                    }
                });

        // 获取账号并填充
        LiveDataBus.get()
                .with(UserFlowEvents.AccountHelpEvent.autoFillAccount, RegAccountsEntity.class)
                .observe(this, new Observer<RegAccountsEntity>() {
                    @Override
                    public void onChanged(RegAccountsEntity regAccountsEntity) {
                        // This overwrites both fields whenever the entity is non-null, unlike the
                        // recommendation event below.
                        fillAccount(regAccountsEntity);
                    }
                });

        // 获取推荐账号
        LiveDataBus.get()
                .with(UserFlowEvents.AccountHelpEvent.getAccountRecommend, RegAccountsEntity.class)
                .observe(this, new Observer<RegAccountsEntity>() {
                    @Override
                    public void onChanged(RegAccountsEntity regAccountsEntity) {
                        // A recommended account is applied only when both fields are empty, so it
                        // never replaces text already in either field.
                        if (accountInput.getText().length() == 0 && passwordInput.getText().length() == 0) {
                            fillAccount(regAccountsEntity);
                        }
                    }
                });

        // 改变密码输入框的toggle
        LiveDataBus.get()
                .with(UserFlowEvents.AccountHelpEvent.setPasswordEditToggle, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        passwordInput.reset();
                        passwordInput.setChecked(aBoolean);
                    }
                });

        // 创建历史账号 helper
        LiveDataBus.get()
                .with(UserFlowEvents.AccountHelpEvent.historyAccountHelp, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        // Rebuilding the helper from the current inputs drops the previous popup
                        // instance.
                        autoFillHelper = new AccountHistoryPopup(accountInput, passwordInput);
                    }
                });

        // 检测自检码结果通知
        LiveDataBus.get()
                .with(CommonBusConstant.AccountLoginRegister.checkDebugCode, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "AccountLoginRegisterDialog->checkDebugCode：收到校验成功的回调消息:" + aBoolean);
                        // A false result is only logged. The jump builder is applied again only
                        // after the debug code is accepted.
                        if (aBoolean) {
                            mPresenter.applyJumpBuilder(jumpBuilder);
                        }
                    }
                });
        // 通知 checkbox
        LiveDataBus.get()
                .with(UserFlowEvents.ProtocolEvent.agreeProtocol, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        trackHelper.setChecked(aBoolean);
                    }
                });
        // The jump builder, null or not, reaches the presenter here after every subscription is in
        // place. The checkDebugCode observer may apply it a second time.
        mPresenter.applyJumpBuilder(jumpBuilder);
        reportLoginEvent(EventStreamEnum.Login.LAShowSuc);
    }

    @Override
    public LoginPresenter initInject() {
        return createPresenter();
    }

    @Override
    @SuppressLint("WrongViewCast")
    public void initView() {
        // The one-key auth page is closed before this dialog builds its views.
        CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
        Q1Logger.report(ReportConstants.SHOW_ACCOUNT_LOGIN_UI, null, getTag());
        TextView tvVerGame = (TextView) findViewById(R.id.tv_ver);
        String verAndEnv = CacheFactory.obtainUseCase(SdkInfoUseCase.class).getVersionAndEnv();
        tvVerGame.setText(verAndEnv);

        loginButton = findViewById(R.id.btn_login_bc_la02);
        accountInput = findViewById(R.id.edit_username);
        passwordInput = findViewById(R.id.edit_password);
        tipView = findViewById(R.id.tv_tip);

        // All four views share onClick, which dispatches on the view id.
        this.loginButton.setOnClickListener(this);
        findViewById(R.id.tv_forget_pass_bc_la03).setOnClickListener(this);
        findViewById(R.id.tv_find_account_bc_la04).setOnClickListener(this);
        findViewById(R.id.iv_service_bc_la96).setOnClickListener(this);
        trackHelper = new PrivacyProtocolView(this, getPageId());
        // hasRestrictedLogin is evaluated twice and picks the header. When true, the logo is
        // hidden and a back button is shown; otherwise the logo shows with no back button.
        new LogoTopViewHelper.Builder(this, getPageId())
                .setShowLogo(!hasRestrictedLogin())
                .setShowBack(hasRestrictedLogin())
                .setBackTag(ReportConstants.ACCOUNT_CLICK_BACK_ONEKEY)
                .setCloseTag(ReportConstants.ACCOUNT_CLICK_CLOSE)
                .build();
        autoFillHelper = new AccountHistoryPopup(accountInput, passwordInput);
        passwordInput.getPasswordEt().setHint(R.string.q1_pass_tip);
        // Each field gets a trace watcher with its own event name: LAEditPwd for the password and
        // LAEditAccount for the account.
        passwordInput.getPasswordEt().addTextChangedListener(new TraceReportingWatcher(EventStreamEnum.Login.LAEditPwd.name()));
        accountInput.getAccountEt().setHint(R.string.q1_registered_enter_tip);
        accountInput.getAccountEt().addTextChangedListener(new TraceReportingWatcher(EventStreamEnum.Login.LAEditAccount.name()));
        accountInput.setMyOnCheckedChangeListener(new AccountEditText.CheckedChangeListener() {
            @Override
            public void onToggle() {
                // The account field's toggle opens or closes the history popup through whichever
                // helper instance is current.
                autoFillHelper.toggle();
            }
        });
        accountInput.setClearOnClickListener(new AccountEditText.ClearClickListener() {
            @Override
            public void onClear() {
                // Clearing the account also empties the password, so an old password is not left
                // beside a new account.
                passwordInput.setText("");
            }
        });
        // The account field now has two watchers. Every edit both reports a trace event and runs
        // accountTextWatcher.
        accountInput.getAccountEt().addTextChangedListener(accountTextWatcher);
        accountInput.setMyOnFocusChangeListene(focusChangeListener);
        SmsCodeHelper.hideFeedbackIfClosed((View) this.findViewById(R.id.iv_service_bc_la96));
        SmsCodeHelper.showDeviceInfo(this.findViewById(R.id.q1_android_id));
    }

    /**
     * Only losing focus triggers the existence check on the typed account; gaining focus does
     * nothing.
     */
    private final AccountEditText.FocusChangeListener focusChangeListener = new AccountEditText.FocusChangeListener() {
        @Override
        public void onFocusChanged(boolean isHasFocus) {
            if (!isHasFocus) {
                // 失去焦点
                mPresenter.checkAccountExist(accountInput.getText());
            }
        }
    };

    private final TextWatcher accountTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit clears a stale tip and lets the presenter recompute the login button from
            // the current account text.
            tipView.setText("");
            mPresenter.updateLoginButton(accountInput.getText());
        }
    };

    @Override
    public void onClick(View v) {
        // Rejected clicks return before any report or presenter call.
        if (AntiShakeUtils.isInvalidClick(v)) return;
        int id = v.getId();
        if (id == R.id.tv_forget_pass_bc_la03) {
            Q1Logger.report(ReportConstants.ACCOUNT_CLICK_FORGER_PW, null, getTag());
            // The presenter gets the privacy-agreement flag and the typed account, and decides
            // what to show from them.
            this.mPresenter.showRetrievePassword(
                    this.trackHelper.isPrivacyAgreed(),
                    this.accountInput.getText());
        } else if (id == R.id.btn_login_bc_la02) {
            String account = this.accountInput.getText();
            String password = this.passwordInput.getText();
            // The old tip is cleared before the new attempt, so only a fresh message appears.
            this.tipView.setText("");
            this.loginWithAccount(account, password);
        } else if (id == R.id.tv_find_account_bc_la04) {
            Q1Logger.report(ReportConstants.FINDPW_CLICK_FOTGET_ACCOUNT, null, getTag());
            this.mPresenter.showRetrieveAccount(this.trackHelper.isPrivacyAgreed());
        } else if (id == R.id.iv_service_bc_la96) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            // The feedback click report carries type 3 under ReportConstants.TYPE.
            params.put(ReportConstants.TYPE, 3);
            Q1Logger.report("click_service_feedback", params, getTag());
            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }
    }

    private void fillAccount(RegAccountsEntity regAccountsEntity) {
        // A null entity is ignored. Otherwise both fields are overwritten with the entity's
        // account and password.
        if (regAccountsEntity != null) {
            this.accountInput.setText(regAccountsEntity.getAccount());
            this.passwordInput.setText(regAccountsEntity.getPassword());
        }
    }

    private void loginWithAccount(String account, String password) {
        // Accounts matching the debug-code rule never reach the login request. The check result
        // comes back later through the checkDebugCode event observed in initData.
        if (StringUtil.checkUserNameIsDebug(account)) {
            Q1LogUtils.i(Q1Tag.Q1_LOGIN, "符合自检码规则，进行校验自检码");
            //校验自检码
            CacheFactory.obtainUseCase(DebugUseCase.class).checkDebugCode(account);
            return;
        }

        Q1LogUtils.i(Q1Tag.Q1_LOGIN, "不符合自检码，规则请求登录接口");
        HashMap<String, Object> params = new HashMap<>();
        params.put(ReportConstants.ACCOUNT, account);
        Q1Logger.report(ReportConstants.ACCOUNT_CLICK_LOGIN, params, getTag());
        // getLoginType is called with the same account and password before submitCredentials. The
        // presenter also gets the current privacy-agreement flag.
        CacheFactory.obtainUseCase(AccountUseCase.class).getLoginType(account, password);
        this.mPresenter.submitCredentials(
                account,
                password,
                this.trackHelper.isPrivacyAgreed());
    }

    private boolean hasRestrictedLogin() {
        LoginConfigUseCase loginConfigUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
        StateRepository basicDataRepository = CacheFactory.obtainRepository(StateRepository.class);
        // The conditions are ORed, so any single one, such as visitor login, makes this true.
        // Adding another condition can only widen the set of cases that show a back button instead
        // of the logo.
        if (basicDataRepository.isReady()
                || loginConfigUseCase.isLoginLogic5()
                || loginConfigUseCase.isLoginLogic4()
                || loginConfigUseCase.isLoginLogic6()
                || loginConfigUseCase.isLoginLogic8()
                || loginConfigUseCase.isLoginLogic1()
                || loginConfigUseCase.isIndependentEntrance()
                || loginConfigUseCase.isVisitorLogin()) {
            return true;
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Any touch that reaches the dialog hides the account history popup before the base
        // handling runs.
        this.autoFillHelper.hidePopup();
        return super.onTouchEvent(event);
    }

    @Override
    public void show() {
        // Account login is recorded as the current login type before the base show runs.
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).setCurLoginType(LoginType.ACCOUNT_LOGIN);
        super.show();
    }

}
