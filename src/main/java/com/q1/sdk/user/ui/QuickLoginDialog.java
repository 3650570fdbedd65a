/*
 * Account-and-password login and registration dialog. initView wires the fields, the history
 * popup, the privacy view and a header whose logo or back button depends on the login
 * configuration. Losing focus on the account field calls QuickLoginPresenter.checkAccountExist,
 * and a login tap sends the account, the password and the privacy agreement state to
 * submitCredentials. initData calls fillAccount and then subscribes to five LiveDataBus channels.
 * These channels update the tip text or the login button label, fill the two fields, or reset the
 * password field. Every presenter call casts mPresenter to QuickLoginPresenter, the type
 * createPresenter builds.
 */
package com.q1.sdk.user.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.usecase.SdkInfoUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.helper.LogoTopViewHelper;
import com.q1.sdk.user.helper.PrivacyProtocolView;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.QuickLoginPresenter;
import com.q1.sdk.user.repository.StateRepository;
import com.q1.sdk.user.usecase.LoginConfigUseCase;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.usecase.ShanyanLogin;
import com.q1.sdk.user.ui.account.AccountHistoryPopup;
import com.q1.sdk.user.ui.weight.AccountEditText;
import com.q1.sdk.user.ui.weight.PasswordEditText;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

//LQ
public class QuickLoginDialog extends BaseMvpDialog implements View.OnClickListener {
    // Hot-patch hook; a supported dispatch replaces the method's own body
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false and becomes true after the first change to the account text. The first change
     * sets the button to q1_registered_login and every later one sets q1_login. For example, an
     * autofill followed by one typed character ends on q1_login.
     */
    private boolean accountChanged = false;
    /**
     * 登录按钮
     */
    private BcButtonView loginButton;
    private AccountEditText accountEdit;
    private TextView tipView;
    private PasswordEditText passwordEdit;
    /**
     * Null until initView creates it, which is why onTouchEvent checks it before use.
     */
    private AccountHistoryPopup historyAccountHelp;
    /**
     * Asked for the privacy agreement state on each login tap; the dialog passes that state to the
     * presenter and does not check it itself.
     */
    private PrivacyProtocolView loginHelper;

    @Override
    public BasePresenter initInject() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1187, new Class[0], BasePresenter.class);
        if (dispatch.isSupported) {
            return (BasePresenter) dispatch.result;
        }
        return createPresenter();
    }

    public QuickLoginPresenter createPresenter() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1181, new Class[0], QuickLoginPresenter.class);
        if (dispatch.isSupported) {
            return (QuickLoginPresenter) dispatch.result;
        }
        return new QuickLoginPresenter();
    }

    @Override
    public String getPageId() {
        return "LQ";
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_quick_login_dialog;
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1182, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(ShanyanLogin.class).finishAuthActivity();
        Q1Logger.report(ReportConstants.SHOW_QUICK_LOGIN_UI, null, getTag());
        TextView versionTextView = findViewById(R.id.tv_ver);
        // Shows the version and environment string from SdkInfoUseCase.
        versionTextView.setText(CacheFactory.obtainUseCase(SdkInfoUseCase.class).getVersionAndEnv());
        loginButton = findViewById(R.id.btn_login_bc_lq02);
        accountEdit = findViewById(R.id.edit_username);
        passwordEdit = findViewById(R.id.edit_password);
        tipView = findViewById(R.id.tv_tip);
        // INVISIBLE rather than GONE, so the bottom area still takes up its layout space.
        findViewById(R.id.rl_bottom).setVisibility(View.INVISIBLE);

        View suggestionView = findViewById(R.id.iv_service_bc_lq96);
        suggestionView.setOnClickListener(this);
        // shouldShowOneKeyOption sets the two flags in opposite ways. When it is true the header
        // shows a back button and no logo; when false it shows the logo and no back button.
        new LogoTopViewHelper.Builder(this, getPageId())
                .setShowLogo(!shouldShowOneKeyOption())
                .setShowBack(shouldShowOneKeyOption())
                .setBackTag(ReportConstants.ACCOUNT_CLICK_BACK_ONEKEY)
                .setCloseTag(ReportConstants.SHOW_QUICK_CLICK_CLOSE)
                .build();

        loginButton.setText(R.string.q1_registered_login);
        loginButton.setOnClickListener(this);

        loginHelper = new PrivacyProtocolView(this, getPageId());
        // The popup is opened and closed by the account field's toggle and hidden by onTouchEvent.
        historyAccountHelp = new AccountHistoryPopup(accountEdit, passwordEdit);

        passwordEdit.getPasswordEt().setHint(R.string.q1_pass_tip);
        accountEdit.getAccountEt().setHint(R.string.q1_registered_enter_tip);
        accountEdit.setMyOnCheckedChangeListener(new AccountEditText.CheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onToggle() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1188, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                QuickLoginDialog.this.historyAccountHelp.toggle();
            }
        });
        // Clearing the account also empties the password, so a cleared account never keeps the
        // earlier password.
        accountEdit.setClearOnClickListener(new AccountEditText.ClearClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClear() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1189, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                QuickLoginDialog.this.passwordEdit.setText("");
            }
        });
        accountEdit.getAccountEt().addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1190, new Class[]{Editable.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Runs for every account change, typed or set by an autofill observer. Each change
                // clears the tip, then sets the button label as accountChanged describes.
                QuickLoginDialog.this.tipView.setText("");
                if (!QuickLoginDialog.this.accountChanged) {
                    QuickLoginDialog.this.loginButton.setText(R.string.q1_registered_login);
                } else {
                    QuickLoginDialog.this.loginButton.setText(R.string.q1_login);
                }
                QuickLoginDialog.this.accountChanged = true;
            }
        });
        accountEdit.setMyOnFocusChangeListene(new AccountEditText.FocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChanged(boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1191, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only losing focus triggers checkAccountExist, with the account text at that
                // moment; gaining focus does nothing.
                if (!hasFocus) {
                    ((QuickLoginPresenter) QuickLoginDialog.this.mPresenter).checkAccountExist(QuickLoginDialog.this.accountEdit.getText());
                }
            }
        });
        // May hide the feedback icon, after its click listener has already been set.
        SmsCodeHelper.hideFeedbackIfClosed(suggestionView);
    }

    /**
     * True when StateRepository reports ready, or when any of login logic flags 1, 2, 4, 5, 6 or 8
     * or visitor login is set; the checks stop at the first true one. Called twice during
     * initView, once for each header flag.
     */
    private boolean shouldShowOneKeyOption() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1184, new Class[0], Boolean.TYPE);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        LoginConfigUseCase loginConfigUseCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
        return CacheFactory.obtainRepository(StateRepository.class).isReady() || loginConfigUseCase.isLoginLogic5() || loginConfigUseCase.isLoginLogic4() || loginConfigUseCase.isLoginLogic6() || loginConfigUseCase.isLoginLogic8() || loginConfigUseCase.isLoginLogic1() || loginConfigUseCase.isLoginLogic2() || loginConfigUseCase.isVisitorLogin();
    }

    /**
     * 进行登录、注册
     */
    @Override
    public void onClick(View v) {
        // The login branch reports the typed account, clears any old tip and submits the
        // credentials. The feedback branch reports type 4 and then opens the feedback center. Any
        // other id is ignored.
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1185, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_login_bc_lq02) {
            String account = accountEdit.getText();
            String password = passwordEdit.getText();
            HashMap<String, Object> map = new HashMap<>();
            map.put(ReportConstants.ACCOUNT, account);
            Q1Logger.report(ReportConstants.ACCOUNT_CLICK_LOGIN, map, getTag());
            tipView.setText("");
            ((QuickLoginPresenter) this.mPresenter).submitCredentials(account, password, loginHelper.isPrivacyAgreed());
        } else if (id == R.id.iv_service_bc_lq96) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(ReportConstants.TYPE, 4);
            Q1Logger.report("click_service_feedback", map, getTag());
            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // A touch that reaches the dialog closes the history popup first; the default handling
        // then decides the return value.
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1186, new Class[]{MotionEvent.class}, Boolean.TYPE);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        if (this.historyAccountHelp != null) {
            this.historyAccountHelp.hidePopup();
        } else {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "QuickLoginDialog onTouchEvent() mHistoryAccountHelp is null");
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1183, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ((QuickLoginPresenter) this.mPresenter).fillAccount();
        // fillAccount is started before these observers are registered; each observer is bound to
        // this dialog as its owner.
        LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.updateTipTv, String.class).observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // The posted string replaces the tip text as it is; the next login tap or account edit
            // clears it again.
            public void updateTipText(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1192, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                tipView.setText(text);
            }

            @Override // com.q1.common.androidx.lifecycle.Observer
            public void onChanged(Object text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1193, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The cast assumes this channel only carries strings, as declared with
                // String.class.
                updateTipText((String) text);
            }
        });
        LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.loginBtnTvUpdate, String.class).observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void updateLoginButtonText(String text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1194, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Overrides the label set by the account text watcher until the next account edit
                // sets it again.
                loginButton.setText(text);
            }

            @Override // com.q1.common.androidx.lifecycle.Observer
            public void onChanged(Object text) {
                if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1195, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                updateLoginButtonText((String) text);
            }
        });
        LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.getAccountRecommend, RegAccountsEntity.class).observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void fillRecommendedAccount(RegAccountsEntity data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1196, new Class[]{RegAccountsEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Applies a recommended account only when data is non-null and both fields are
                // empty, so anything already typed is kept. Setting the account text fires the
                // text watcher, which clears the tip and sets accountChanged.
                if (data != null && accountEdit.getText().length() == 0 && passwordEdit.getText().length() == 0) {
                    accountEdit.setText(data.getAccount());
                    passwordEdit.setText(data.getPassword());
                }
            }

            @Override // com.q1.common.androidx.lifecycle.Observer
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1197, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                fillRecommendedAccount((RegAccountsEntity) obj);
            }
        });
        LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.autoFillAccount, RegAccountsEntity.class).observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void fillAutoAccount(RegAccountsEntity data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1198, new Class[]{RegAccountsEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike the recommendation channel, this fills both fields from any non-null
                // data, even when they already hold text; null is ignored.
                if (data != null) {
                    accountEdit.setText(data.getAccount());
                    passwordEdit.setText(data.getPassword());
                }
            }

            @Override // com.q1.common.androidx.lifecycle.Observer
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1199, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                fillAutoAccount((RegAccountsEntity) obj);
            }
        });
        LiveDataBus.get().with(UserFlowEvents.LoginBtnEvent.setPasswordEditToggle, Boolean.class).observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void togglePasswordEdit(Boolean data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 1200, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Resets the password field each time this channel posts.
                passwordEdit.reset();
            }

            @Override // com.q1.common.androidx.lifecycle.Observer
            public void onChanged(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 1201, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                togglePasswordEdit((Boolean) obj);
            }
        });
    }
}
