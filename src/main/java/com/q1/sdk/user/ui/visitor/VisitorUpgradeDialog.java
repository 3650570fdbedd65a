/*
 * Shows a dialog with two tabs that upgrade a visitor account: one binds a phone number with a
 * captcha, the other registers a named account with a password. The constructor stores the page
 * origin in the LoginContext singleton and builds a VisitorPageController, which later decides
 * whether the next-time link shows, closes the dialog and tells the presenter whether the flow
 * began in the user center. initView looks up every view, picks the starting tab from the
 * presenter's login main page and wires the listeners. initData subscribes to LiveDataBus events
 * that fill or reset the account fields. Each user action logs a report through Q1Logger, with
 * 11-digit numbers masked, and then passes the input to VisitorUpgradePresenter by casting
 * mPresenter, so the presenter must exist before initView or any click runs. The mode field is
 * shared by switchMode and the username focus listener, and it decides whether leaving the
 * username field triggers an account-exists check.
 */
package com.q1.sdk.user.ui.visitor;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.R;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcButtonView;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.entity.RegAccountsEntity;
import com.q1.sdk.user.helper.LoginContext;
import com.q1.sdk.user.presenter.VisitorUpgradePresenter;
import com.q1.sdk.user.ui.visitor.page.VisitorPageController;
import com.q1.sdk.user.ui.weight.CaptchaEditText;
import com.q1.sdk.user.ui.weight.PasswordEditText;
import com.q1.sdk.utils.MatcherUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * The dialog is its own click listener. onClick dispatches on view ID, so every view registered
 * with this listener in initView or showRegisterView needs a matching branch there.
 */
public class VisitorUpgradeDialog extends BaseMvpDialog implements View.OnClickListener {
    // Hot-fix redirect: when a patch handles a method, the method returns early
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Built once per dialog, after the page origin has been written to LoginContext. It hides the
     * next-time link, closes the dialog and supplies the user-center flag sent with each register
     * or bind request.
     */
    private final VisitorPageController flowHelper;

    /**
     * These view fields stay null until initView assigns them, so switchMode, the two tab views
     * and every listener below rely on initView having run first.
     */
    private RelativeLayout rlBindPhone;
    private RelativeLayout rlPersonality;

    private TextView tvBindPhone;
    private View viewBindPhone;

    private TextView tvPersonalityUpgrade;
    private View viewPersonalityUpgrade;

    private LinearLayout llPersonalityUpgrade;

    private LineEditText editUsername;
    private PasswordEditText editPassword;

    private LineEditText editPhone;
    private CaptchaEditText captchaEditText;

    /**
     * switchMode stores whatever value it is given, including the presenter's login main page.
     * Only the value 2 enables the username existence check in usernameFocusListener.
     */
    private int mode = 0;//0:默认模式,1:绑定手机,2:完善个性账号


    /**
     * The origin is written to the shared LoginContext singleton rather than to a field, so any
     * code that reads that singleton sees it. It is set before the page controller is constructed.
     */
    public VisitorUpgradeDialog(PageFrom pageFrom) {
        LoginContext.getInstance().setVisitorPage(pageFrom);
        flowHelper = new VisitorPageController();
    }


    public VisitorUpgradePresenter createPresenter() {
        // A fresh VisitorUpgradePresenter per call; the casts of mPresenter below depend on this type.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1940, new Class[0], VisitorUpgradePresenter.class);
        if (result.isSupported) {
            return (VisitorUpgradePresenter) result.result;
        }
        return new VisitorUpgradePresenter();
    }

    @Override
    public String getPageId() {
        // Fixed page identifier. The view IDs used below end in matching ur0x suffixes, and the
        // captcha action name is ur02.
        return "UR";
    }

    /**
     * Mode 2 opens the account tab only when the config allows registration. Every other value,
     * including 2 with registration off, shows the bind-phone tab and logs the bind-phone report.
     * Example: switchMode(2) with needShowRegistration false still stores mode 2 but shows the
     * phone tab, so leaving the username field would still run the check.
     */
    private void switchMode(int mode) {
        if (PatchProxy.proxy(new Object[]{new Integer(mode)}, this, changeQuickRedirect, false, 1944, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        this.mode = mode;
        if (mode == 2 && CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration()) {
            Q1Logger.report(ReportConstants.SHOW_UPGRADE_REGISTER_ACCOUNT_UI, null, getTag());
            showRegisterView();
        } else {
            Q1Logger.report(ReportConstants.SHOW_UPGRADE_BIND_PHONE_UI, null, getTag());
            showBindPhoneView();
        }
    }

    /**
     * Both tab views call this to move input focus to the first field of the newly shown form.
     */
    private void focusEdit(EditText edit) {
        if (PatchProxy.proxy(new Object[]{edit}, this, changeQuickRedirect, false, 1946, new Class[]{EditText.class}, void.class).isSupported) {
            return;
        }
        edit.requestFocus();
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
    }

    @Override
    public int getLayoutResId() {
        return com.q1.sdk.user.R.layout.q1_user_dialog_visitor_upgrade;
    }

    /**
     * This delegates to createPresenter, so a patch to either method changes which presenter the
     * dialog holds.
     */
    @Override
    public BasePresenter initInject() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1950, new Class[0], BasePresenter.class);
        if (result.isSupported) {
            return (BasePresenter) result.result;
        }
        return createPresenter();
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1942, new Class[0], void.class).isSupported) {
            return;
        }
        // The observers are bound to this dialog as the lifecycle owner, so LiveData delivers
        // events only while the dialog is active and removes the observers when it is destroyed.
        LiveDataBus.get()
                .with(UserFlowEvents.AccountFillEvent.getAccountRecommend, RegAccountsEntity.class)
                .observe(this, new Observer<RegAccountsEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(RegAccountsEntity entity) {
                        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1952,
                                new Class[]{RegAccountsEntity.class}, void.class).isSupported) {
                            return;
                        }
                        // A recommended account is filled only when both username and password are
                        // empty, so it never overwrites text the user typed. The autoFillAccount
                        // event below fills the fields whatever they contain.
                        if (editUsername.getText().length() == 0
                                && editPassword.getText().length() == 0) {
                            fillAccount(entity);
                        }
                    }
                });

        LiveDataBus.get()
                .with(UserFlowEvents.AccountFillEvent.autoFillAccount, RegAccountsEntity.class)
                .observe(this, new Observer<RegAccountsEntity>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(RegAccountsEntity entity) {
                        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1954,
                                new Class[]{RegAccountsEntity.class}, void.class).isSupported) {
                            return;
                        }
                        fillAccount(entity);
                    }
                });
        LiveDataBus.get()
                .with(UserFlowEvents.AccountFillEvent.setPasswordEditToggle, Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Boolean entity) {
                        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1956,
                                new Class[]{Boolean.class}, void.class).isSupported) {
                            return;
                        }
                        // The Boolean value of the event is ignored, and any post resets the
                        // password field.
                        editPassword.reset();
                    }
                });
    }

    private void fillAccount(RegAccountsEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1943, new Class[]{RegAccountsEntity.class}, void.class).isSupported) {
            return;
        }
        // A null entity leaves both fields unchanged, and a non-null one replaces the username and
        // password together.
        if (entity != null) {
            editUsername.setText(entity.getAccount());
            editPassword.setText(entity.getPassword());
        }
    }


    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1941, new Class[0], void.class).isSupported) {
            return;
        }
        // llBindPhone and tvNextTime are needed only to attach click listeners, so they stay local
        // variables.
        LinearLayout llBindPhone = findViewById(com.q1.sdk.user.R.id.ll_bind_phone);
        llPersonalityUpgrade = findViewById(com.q1.sdk.user.R.id.ll_personality_upgrade);

        tvBindPhone = findViewById(com.q1.sdk.user.R.id.tv_bind_phone);
        viewBindPhone = findViewById(com.q1.sdk.user.R.id.view_bind_phone);
        rlBindPhone = findViewById(com.q1.sdk.user.R.id.rl_bind_phone);

        tvPersonalityUpgrade = findViewById(com.q1.sdk.user.R.id.tv_personality_upgrade);
        viewPersonalityUpgrade = findViewById(com.q1.sdk.user.R.id.view_personality_upgrade);
        rlPersonality = findViewById(com.q1.sdk.user.R.id.rl_personality);

        editPhone = findViewById(com.q1.sdk.user.R.id.edit_phone);
        captchaEditText = findViewById(com.q1.sdk.user.R.id.captcha_edit_text);
        TextView tvNextTime = findViewById(com.q1.sdk.user.R.id.tv_next_time_bc_ur05);
        editPhone.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);

        editUsername = findViewById(com.q1.sdk.user.R.id.edit_username);
        editPassword = findViewById(com.q1.sdk.user.R.id.edit_password);
        editPassword.setHint(ResUtils.getString(com.q1.sdk.user.R.string.q1_password_hint));

        // Must run after the field lookups above; opens the tab that matches the login main page
        // (1 bind phone, 2 account).
        switchMode(((VisitorUpgradePresenter) mPresenter).getLoginMainPage());


        // The page controller decides whether the link is visible. The click listener below is
        // attached either way, so the link works whenever the controller leaves it shown.
        flowHelper.hideButton(tvNextTime);

        tvNextTime.setOnClickListener(this);
        llBindPhone.setOnClickListener(this);
        llPersonalityUpgrade.setOnClickListener(this);
        findViewById(com.q1.sdk.user.R.id.iv_back).setOnClickListener(this);
        findViewById(com.q1.sdk.user.R.id.btn_bind_bc_ur03).setOnClickListener(this);

        // Clearing the username also clears the password, and leaving the username field can start
        // an account-exists check. The captcha listener logs the request and asks the presenter
        // for a code.
        editUsername.setClearOnClickListener(clearListener);
        editUsername.setMyOnFocusChangeListene(usernameFocusListener);
        editPhone.setMyOnFocusChangeListene(phoneFocusListener);
        captchaEditText.setListener(captchaListener);
    }

    /**
     * Shows the account form, moves the tab underline to the account tab and highlights its title.
     * It then wires the confirm button, which is looked up here rather than in initView, so the
     * button is found and bound again each time this tab opens.
     */
    private void showRegisterView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1945, new Class[0], void.class).isSupported) {
            return;
        }
        rlBindPhone.setVisibility(View.GONE);
        rlPersonality.setVisibility(View.VISIBLE);

        viewBindPhone.setVisibility(View.INVISIBLE);
        viewPersonalityUpgrade.setVisibility(View.VISIBLE);

        focusEdit(editUsername.getEditText());

        tvBindPhone.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_common));
        tvPersonalityUpgrade.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base));

        BcButtonView btnConfirm = findViewById(com.q1.sdk.user.R.id.btn_confirm_bc_ur04);

        ((VisitorUpgradePresenter) mPresenter).fillAccount();

        btnConfirm.setText(ResUtils.getString(com.q1.sdk.user.R.string.q1_register_bind));
        btnConfirm.setOnClickListener(this);
    }

    /**
     * Shows the phone form, underlines and highlights the phone tab, and focuses the phone field.
     */
    private void showBindPhoneView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1947, new Class[0], void.class).isSupported) {
            return;
        }
        rlBindPhone.setVisibility(View.VISIBLE);
        rlPersonality.setVisibility(View.GONE);

        viewBindPhone.setVisibility(View.VISIBLE);
        viewPersonalityUpgrade.setVisibility(View.INVISIBLE);

        focusEdit(editPhone.getEditText());

        tvBindPhone.setTextColor(ContextCompat.getColor(getContext(), R.color.color_base));
        tvPersonalityUpgrade.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_common));

        // When registration is off, the account tab header is hidden, and the underline and
        // highlight set just above are undone, because the phone tab is then the only tab left.
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).needShowRegistration()) {
            llPersonalityUpgrade.setVisibility(View.GONE);
            viewBindPhone.setVisibility(View.INVISIBLE);
            tvBindPhone.setTextColor(ContextCompat.getColor(getContext(), R.color.color_text_common));
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1948, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == com.q1.sdk.user.R.id.btn_confirm_bc_ur04) {
            String username = editUsername.getText();
            // An 11-digit username goes into the report masked by getStarMobile, while any other
            // username is logged as typed. The presenter below always receives the raw text.
            String usernameStar = MatcherUtils.isNumber11(username) ? StringUtil.getStarMobile(username) : username;
            HashMap<String, Object> extData = new HashMap<>();
            extData.put(ReportConstants.ACCOUNT, usernameStar);
            Q1Logger.report(ReportConstants.UPGRADE_REGISTER_CLICK_REG_BIND, extData, getTag());
            ((VisitorUpgradePresenter) mPresenter).registerAccount(editUsername.getText(), editPassword.getText(), flowHelper.isUserCenterPage());
        } else if (id == com.q1.sdk.user.R.id.btn_bind_bc_ur03) {
            // In this report the phone number is masked, but the captcha is logged as entered.
            HashMap<String, Object> extData = new HashMap<>();
            extData.put(ReportConstants.MOBILE, StringUtil.getStarMobile(editPhone.getText()));
            extData.put(ReportConstants.CAPTCHA, captchaEditText.getText());
            Q1Logger.report(ReportConstants.UPGRADE_BIND_PHONE_CLICK_BIND, extData, getTag());
            ((VisitorUpgradePresenter) mPresenter).bindPhone(editPhone.getText(), captchaEditText.getText(), flowHelper.isUserCenterPage());
        } else if (id == com.q1.sdk.user.R.id.tv_next_time_bc_ur05) {
            Q1Logger.report(ReportConstants.UPGRADE_BIND_PHONE_CLICK_NEXT_TIME, null, getTag());
            // Closing is handed to the page controller instead of dismissing the dialog here.
            flowHelper.onDismiss();
        } else if (id == com.q1.sdk.user.R.id.iv_back) {
            // Back navigation goes through the UIManager singleton, not through a direct dismiss.
            UIManager.getInstance().back();
        } else if (id == com.q1.sdk.user.R.id.ll_bind_phone) {
            // The tab headers call switchMode with fixed modes, so a manual switch also updates
            // the mode that the username focus check reads.
            switchMode(1);
        } else if (id == com.q1.sdk.user.R.id.ll_personality_upgrade) {
            switchMode(2);
        }
    }

    /**
     * Clearing the username also empties the password, so a username and password filled together
     * are never left half-cleared.
     */
    private final LineEditText.ClearOnClickListener clearListener = new LineEditText.ClearOnClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void clearOnClickListener() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1958, new Class[0], void.class).isSupported) {
                return;
            }
            editPassword.setText("");
        }
    };

    private final LineEditText.MyOnFocusChangeListener usernameFocusListener = new LineEditText.MyOnFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setMyOnFocusChangeListener(boolean hasFocus) {
            // The boolean is boxed as a Byte for the proxy argument array, 1 for true and 0 for
            // false.
            if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1959,
                    new Class[]{boolean.class}, void.class).isSupported) {
                return;
            }
            // The existence check runs only in mode 2 and only when the username field loses
            // focus. An 11-digit username reaches the presenter in its masked form, and any other
            // username is passed as typed.
            if (2 == mode && !hasFocus) {
                String username = editUsername.getText();
                String usernameStar = MatcherUtils.isNumber11(username) ? StringUtil.getStarMobile(username) : username;
                ((VisitorUpgradePresenter) mPresenter).checkAccountExist(usernameStar);
            }
        }
    };

    /**
     * This performs the same check as usernameFocusListener but without the mode test, so a call
     * with false checks the username whichever tab is shown.
     */
    public void onUsernameFocusLost(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1949,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (!hasFocus) {
            String username = editUsername.getText();
            String usernameStar = MatcherUtils.isNumber11(username) ? StringUtil.getStarMobile(username) : username;
            ((VisitorUpgradePresenter) mPresenter).checkAccountExist(usernameStar);
        }
    }

    private final LineEditText.MyOnFocusChangeListener phoneFocusListener = new LineEditText.MyOnFocusChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void setMyOnFocusChangeListener(boolean hasFocus) {
        }
    };

    private final CaptchaEditText.CaptchaListener captchaListener = new CaptchaEditText.CaptchaListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onRequestCodeClick(View view) {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1960, new Class[]{View.class}, void.class).isSupported) {
                return;
            }
            // The inherited handling runs first, before the report is logged and the code is
            // requested.
            super.onRequestCodeClick(view);
            // Only the report uses the masked phone number. requestBindCaptcha receives the raw
            // text.
            HashMap<String, Object> extData = new HashMap<>();
            extData.put(ReportConstants.MOBILE, StringUtil.getStarMobile(editPhone.getText()));
            Q1Logger.report(ReportConstants.UPGRADE_BIND_PHONE_CLICK_CAPTCHA, extData, getTag());
            ((VisitorUpgradePresenter) mPresenter).requestBindCaptcha(editPhone.getText());
        }

        @Override
        public String getActionName() {
            // Fixed action name that this listener supplies to CaptchaEditText. It follows the
            // same ur0x series as the button view IDs.
            return "ur02";
        }
    };
}
