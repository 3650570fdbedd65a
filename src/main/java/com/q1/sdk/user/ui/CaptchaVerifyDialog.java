/*
 * Collects the six-digit SMS code for phone login and submits it through
 * PhoneCaptchaLoginPresenter. initView binds the views and listeners. initData then reads the
 * phone from LoginRepository, shows its masked form, and starts the resend countdown. It also
 * requests a code at once when SmsCodeHelper allows it. The countdown on the request button
 * follows the sendStatus LiveData event: true restarts it and false cancels it. A code is
 * submitted either when the sixth digit is typed or when the IME done action fires with six digits
 * entered. initData writes to phoneText and requestButton, which initView assigns, so initView has
 * to run first.
 */
package com.q1.sdk.user.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.helper.CountDownTimerHelper;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.BcShortWhiteButtonView;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.PhoneCaptchaLoginPresenter;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.ui.weight.CodeInputView;
import com.q1.sdk.user.ui.weight.TraceReportingWatcher;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 输入短信验证码
 */
public class CaptchaVerifyDialog extends BaseMvpDialog<PhoneCaptchaLoginPresenter> implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    private ImageView backButton;
    private BcShortWhiteButtonView requestButton;

    private CodeInputView codeInput;

    private TextView notReceiveText;
    private TextView tipText;
    private TextView phoneText;
    /**
     * Holds the masked phone from getStarMobile; it is used for the on-screen text and for the
     * request-code report, where getStarMobile is applied to it a second time.
     */
    private String mobile;
    /**
     * Given to CountDownTimerHelper on every start; it becomes true after the first successful
     * send, and nothing in this class sets it back to false.
     */
    private boolean needCountDown;
    /**
     * At most one timer is live at a time: startCountDown cancels any existing timer before
     * creating a new one, and cancelCountDown sets this field to null.
     */
    private CountDownTimerHelper countDownTimer;
    private boolean pendingFlag;

    public CaptchaVerifyDialog(boolean needCountDown) {
        this.needCountDown = needCountDown;
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1115, new Class[0], void.class).isSupported) {
            return;
        }
        // The phone is read once here and captured by the observer below, whereas the text watcher
        // and the click handlers read it again from LoginRepository each time.
        String phone = CacheFactory.obtainRepository(LoginRepository.class).getPhone();
        mobile = StringUtil.getStarMobile(phone);

        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaVerifyDialog initData:" + mobile);

        phoneText.setText(String.format(ResUtils.getString(R.string.q1_send_phone), mobile));
        // The countdown starts before any send result arrives, using the needCountDown value
        // passed to the constructor.
        startCountDown();

        // 注册发送短信的状态监听，根据状态显示倒计时
        LiveDataBus.get().with(UserFlowEvents.StatusEvent.sendStatus, Boolean.class).observe(this, new Observer<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Boolean sent) {
                if (PatchProxy.proxy(new Object[]{sent}, this, changeQuickRedirect, false, 1123, new Class[]{Boolean.class}, void.class).isSupported) {
                    return;
                }
                // sent is unboxed here, so this event is expected to carry non-null values; a send
                // marked true records the send time and restarts the timer with needCountDown
                // forced on.
                if (sent) {
                    needCountDown = true;
                    // Uses the same phone and type 1 that canSendCode checks below, so the
                    // recorded send is part of what that check sees.
                    SmsCodeHelper.recordSendTime(phone, 1);
                    startCountDown();
                } else {
                    cancelCountDown();
                }
            }
        });

        // 允许发送时自动发送一次验证码
        if (SmsCodeHelper.canSendCode(phone, 1)) {
            mPresenter.requestCaptcha(phone);
        }
        // Reported after the observer is registered and any automatic request is made.
        reportLoginEvent(EventStreamEnum.Login.LPVShowSuc);
    }

    @Override
    public String getPageId() {
        return "LPV";
    }

    /**
     * Created when the dialog is constructed, before initView registers it; TraceReportingWatcher
     * is given the LPVEditCode event name for its own reporting.
     */
    private TextWatcher textWatcher = new TraceReportingWatcher(EventStreamEnum.Login.LPVEditCode.name()) {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void afterTextChanged(Editable s) {
            if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1122, new Class[]{Editable.class}, void.class).isSupported) {
                return;
            }
            // Submits whenever the length is exactly 6 after a change; for example, typing the
            // sixth digit sends one login, and deleting one digit then retyping it sends another.
            if (codeInput.length() == 6) {
                Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaVerifyDialog.afterTextChanged" + codeInput.getText().toString());

                String phone = CacheFactory.obtainRepository(LoginRepository.class).getPhone();
                mPresenter.loginWithCaptcha(phone, codeInput.getText().toString(), true);
                // Only this typing path reports LPVCheckCode; the done-key path submits without
                // this report.
                reportLoginEvent(EventStreamEnum.Login.LPVCheckCode);
            }
        }
    };

    @Override
    public PhoneCaptchaLoginPresenter initInject() {
        // A handled result must be a PhoneCaptchaLoginPresenter, or the cast throws ClassCastException.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1119, new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (PhoneCaptchaLoginPresenter) patchResult.result;
        }
        return createPresenter();
    }

    /**
     * Builds the default presenter used by initInject; unless a patch supplies one, each call
     * returns a new instance.
     */
    public PhoneCaptchaLoginPresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1112, new Class[0], PhoneCaptchaLoginPresenter.class);
        if (patchResult.isSupported) {
            return (PhoneCaptchaLoginPresenter) patchResult.result;
        }
        return new PhoneCaptchaLoginPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1113, new Class[0], void.class).isSupported) {
            return;
        }
        Q1Logger.report("show_inputcode_phonelogin_ui", null, getTag());
        backButton = findViewById(R.id.iv_login_back);
        backButton.setOnClickListener(this);

        phoneText = findViewById(R.id.tv_captcha_phone);
        requestButton = findViewById(R.id.btn_request_code_bc_lpv03);
        requestButton.setOnClickListener(this);
        codeInput = findViewById(R.id.captcha_edit_text);
        tipText = findViewById(R.id.tv_tip);
        findViewById(R.id.iv_service_bc_lpv96).setOnClickListener(this);

        notReceiveText = findViewById(R.id.tv_captcha_not_receive_bc_lpv04);
        notReceiveText.setOnClickListener(this);
        // Only IME_ACTION_DONE is handled, and returning false lets the keyboard still process the
        // action. With exactly six characters the code is submitted and the tip cleared; with any
        // other length the tip asks for a correct code.
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v, new Integer(actionId), event}, this, changeQuickRedirect, false, 1121,
                        new Class[]{TextView.class, int.class, KeyEvent.class}, boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaVerifyDialog.onEditorAction:" + codeInput.getText().toString());
                    if (codeInput.length() == 6) {
                        String phone = CacheFactory.obtainRepository(LoginRepository.class).getPhone();
                        mPresenter.loginWithCaptcha(phone, codeInput.getText().toString(), true);
                        tipText.setText("");
                    } else {
                        tipText.setText(R.string.q1_enter_correct_verification_code);
                    }
                }
                return false;
            }
        });
        // Removing before adding keeps a repeated initView from leaving the same watcher
        // registered twice.
        if (textWatcher != null) {
            codeInput.removeTextChangedListener(textWatcher);
        }
        codeInput.addTextChangedListener(textWatcher);
        Q1Logger.report(ReportConstants.SHOW_PHONE_LOGIN_UI, null, getTag());

        // The service icon is looked up again and passed to SmsCodeHelper after its click listener
        // has already been set.
        SmsCodeHelper.hideFeedbackIfClosed(findViewById(R.id.iv_service_bc_lpv96));
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_captcha_verify;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1116, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // Dispatches on view id for the four views registered in initView; any other id does
        // nothing.
        int id = v.getId();
        if (id == R.id.iv_login_back) {
            UIManager.getInstance().back();
        } else if (id == R.id.btn_request_code_bc_lpv03) {
            // Clearing the input first means afterTextChanged sees a length of 0 and submits
            // nothing; the new code is requested for the repository phone, while the report
            // carries only the masked form.
            codeInput.setText("");
            tipText.setText("");
            HashMap<String, Object> reportParam = new HashMap<>();
            reportParam.put(ReportConstants.MOBILE, StringUtil.getStarMobile(mobile));
            Q1Logger.report("inputcode_phonelogin_click_getcaptcha", reportParam, getTag());
            String phone = CacheFactory.obtainRepository(LoginRepository.class).getPhone();
            mPresenter.requestCaptcha(phone);
        } else if (id == R.id.tv_captcha_not_receive_bc_lpv04) {
            // The input is cleared before the not-received page opens, so a partly typed code
            // cannot be submitted later from stale text.
            codeInput.setText("");
            Q1Logger.report("inputcode_phonelogin_click_notgetcaptcha", null, getTag());
            UIManager.getInstance().show(UserPages.CAPTCHA_NOT_RECEIVED);
        } else if (id == R.id.iv_service_bc_lpv96) {
            HashMap<String, Object> reportParam = new HashMap<>();
            reportParam.put(ReportConstants.TYPE, 6);
            Q1Logger.report("click_service_feedback", reportParam, getTag());
            // Reports with its own type value, then hands off to LoginFlow's feedback center; the
            // dialog itself stays open.
            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }
    }

    /**
     * Cancels first so repeated true sendStatus events never leave two timers driving the same
     * button; the helper gets the button, its idle label and the current needCountDown.
     */
    public void startCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1117, new Class[0], void.class).isSupported) {
            return;
        }
        cancelCountDown();
        countDownTimer = CountDownTimerHelper.newInstance(requestButton,
                ResUtils.getString(R.string.q1_get_captcha),
                needCountDown);
        countDownTimer.start();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaEditText startCountDown.");
    }

    /**
     * Does nothing when no timer exists, so it can run before any start or twice in a row without
     * effect.
     */
    public void cancelCountDown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1118, new Class[0], void.class).isSupported) {
            return;
        }
        if (countDownTimer != null) {
            countDownTimer.cancelTimer();
            countDownTimer = null;
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaEditText cancelCountDown.");
        }
    }

    /**
     * Wraps the enum constant's name in an EventStatusEntity for ReportTraceUseCase; here it
     * reports the LPVShowSuc and LPVCheckCode events.
     */
    private void reportLoginEvent(EventStreamEnum.Login event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1114, new Class[]{EventStreamEnum.Login.class}, void.class).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(event.name()));
    }
}
