/*
 * Shows the screen where the user enters the six-digit SMS code sent to the phone number cached in
 * LoginRepository, as part of binding that phone. initView reads and masks the number and wires
 * the views. initData shows the masked number, starts the resend countdown on the request button,
 * subscribes to the send-status and bind-status events and asks the presenter for config data; it
 * relies on phoneTipView and starMobile already being set by initView. Reaching six characters in
 * the code field sends the code to the presenter's verifySms. At most one CountDownTimerHelper is
 * held at a time, and both the event observers and the click handler start or stop it.
 */
package com.q1.sdk.user.ui.pwd;

import android.text.Editable;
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
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.BindPhoneCaptchaVerifyPresenter;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.usecase.LoginFlow;
import com.q1.sdk.user.ui.weight.CodeInputView;
import com.q1.sdk.user.ui.weight.TraceReportingWatcher;

import java.util.HashMap;

/**
 * 主要是用于输入验证码界面
 */
public class BindPhoneCaptchaVerifyDialog extends BaseMvpDialog implements View.OnClickListener {

	private boolean pendingFlag;
	private TextView tipView;
	private TextView phoneTipView;
	private BcShortWhiteButtonView requestCodeButton;
	private CodeInputView codeInputView;
	/**
	 * Masked form of the cached phone, computed once in initView and shown in the tip text by
	 * initData.
	 */
	private String starMobile;
	/**
	 * Passed to every new CountDownTimerHelper; a successful send event forces it to true, so
	 * every countdown after that uses the enabled mode even if the dialog was built with false.
	 */
	private boolean countDownEnabled;

	public BindPhoneCaptchaVerifyDialog(boolean countDownEnabled) {
		this.pendingFlag = false;
		this.countDownEnabled = countDownEnabled;
	}

	private ImageView backButton;

	/**
	 * Holds the only running countdown, or null when none runs; startCountDown and cancelCountDown
	 * are the only places that change it.
	 */
	private CountDownTimerHelper countDownTimer;


	public BindPhoneCaptchaVerifyPresenter createBindPhonePresenter() {
		return new BindPhoneCaptchaVerifyPresenter();
	}

	public void startCountDown() {
		// The old timer is stopped first so two timers never drive the request button at the same
		// time.
		cancelCountDown();
		// The helper drives requestCodeButton and is given the "get captcha" string as its label
		// text.
		countDownTimer = CountDownTimerHelper.newInstance(requestCodeButton, ResUtils.getString(R.string.q1_get_captcha), countDownEnabled);
		countDownTimer.start();
		Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaEditText startCountDown.");
	}

	public void cancelCountDown() {
		// The field is cleared after cancelling, so a second call in a row does nothing.
		if (countDownTimer != null) {
			countDownTimer.cancelTimer();
			countDownTimer = null;
			Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaEditText cancelCountDown.");
		}
	}

	@Override
	public int getLayoutResId() {
		return R.layout.q1_user_dialog_bind_phone_captcha_verify;
	}

	@Override
	public String getPageId() {
		return "BPV";
	}

	@Override
	public void initData() {
		Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaVerifyDialog initData:" + starMobile);
		phoneTipView.setText(String.format(ResUtils.getString(R.string.q1_send_phone), starMobile));
		// The countdown starts as soon as the data is set up, before any send-status event has
		// arrived.
		startCountDown();
		// Observing with the dialog as lifecycle owner ties both subscriptions to the dialog's
		// lifecycle, so LiveData removes them when the dialog is destroyed.
		LiveDataBus.get().with(UserFlowEvents.CountdownStatusEvent.sendStatus, Boolean.class).observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean status) {
				// True means a new code was sent: the send time is recorded for the cached phone,
				// countdown mode is switched on and the timer restarts from full. False only stops
				// the current timer.
				if (status) {
					countDownEnabled = true;
					SmsCodeHelper.recordSendTime(CacheFactory.obtainRepository(LoginRepository.class).getPhone(), 2);
					startCountDown();
				} else {
					cancelCountDown();
				}
			}
		});

		LiveDataBus.get().with(UserFlowEvents.BindStatusEvent.bindStatus, Boolean.class).observe(this, new Observer<Boolean>() {
			@Override
			public void onChanged(Boolean status) {
				// Only a successful bind stops the countdown; a false status leaves the timer
				// running.
				if (status) {
					cancelCountDown();
				}
			}
		});
		((BindPhoneCaptchaVerifyPresenter) mPresenter).getConfigData(null);
		reportEvent(EventStreamEnum.Bind.BPVShowSuc);
	}

	@Override
	public BasePresenter initInject() {
		return createBindPhonePresenter();
	}

	@Override
	public void initView() {
		// The phone is read once here and captured by both verify paths, while the request-code
		// click reads the repository again at click time.
		final String phone = CacheFactory.obtainRepository(LoginRepository.class).getPhone();
		starMobile = StringUtil.getStarMobile(phone);
		Q1Logger.report("show_inputcode_bindphone_ui", null, getTag());
		backButton = findViewById(R.id.iv_login_back);
		backButton.setOnClickListener(this);
		phoneTipView = findViewById(R.id.tv_captcha_phone);
		requestCodeButton = findViewById(R.id.btn_request_code_bc_bpv03);
		requestCodeButton.setOnClickListener(this);
		codeInputView = findViewById(R.id.captcha_edit_text);
		tipView = findViewById(R.id.tv_tip);
		findViewById(R.id.iv_service_bc_bpv96).setOnClickListener(this);
		codeInputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done action is handled. Returning false leaves the event unconsumed, so
				// the keyboard's default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					Q1LogUtils.d(Q1Tag.Q1_LOGIN, "CaptchaVerifyDialog.addTextChangedListener afterTextChanged:" + codeInputView.getText().toString());
					// The length must be exactly 6: with 5 digits, Done shows the "enter correct
					// code" tip and sends nothing.
					if (codeInputView.length() == 6) {
						((BindPhoneCaptchaVerifyPresenter) mPresenter).verifySms(phone, codeInputView.getText().toString());
					} else {
						tipView.setText(R.string.q1_enter_correct_verification_code);
					}
				}
				return false;
			}
		});
		// The watcher verifies as soon as the sixth character is typed, without waiting for Done.
		// Pressing Done afterwards with six characters calls verifySms a second time.
		codeInputView.addTextChangedListener(new TraceReportingWatcher(EventStreamEnum.Bind.BPVEditCode.name()) {
			@Override
			public void afterTextChanged(Editable s) {
				if (codeInputView.length() == 6) {
					((BindPhoneCaptchaVerifyPresenter) mPresenter).verifySms(phone, codeInputView.getText().toString());
					reportEvent(EventStreamEnum.Bind.BPVCheckCode);
				}
			}
		});
		// This runs after the click listener on the service icon is set, and the helper is handed
		// the same icon view.
		SmsCodeHelper.hideFeedbackIfClosed((View) findViewById(R.id.iv_service_bc_bpv96));
	}

	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// This is a separate if rather than part of the chain below, but the ids differ, so only
		// one branch matches a click.
		if (viewId == R.id.iv_login_back) {
			UIManager.getInstance().back();
		}
		if (viewId == R.id.btn_request_code_bc_bpv03) {
			// Clearing the field runs the watcher with length 0, so no verify call is made. The
			// old tip is wiped before a new request.
			codeInputView.setText("");
			tipView.setText("");

			HashMap<String, Object> params = new HashMap<>();
			// The report carries the mobile built from starMobile, never the raw number.
			params.put(ReportConstants.MOBILE, StringUtil.getStarMobile(starMobile));
			Q1Logger.report("inputcode_bindphone_click_getcaptcha", params, getTag());
			String phone = CacheFactory.obtainRepository(LoginRepository.class).getPhone();
			((BindPhoneCaptchaVerifyPresenter) mPresenter).requestSms(phone);
		} else if (viewId == R.id.iv_service_bc_bpv96) {
			HashMap<String, Object> map = new HashMap<>();
			// The report's type value is the fixed 8.
			map.put(ReportConstants.TYPE, 8);
			Q1Logger.report("click_service_feedback", map, getTag());
			CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
		}
	}

	/**
	 * Wraps the enum's name in an EventStatusEntity and hands it to the shared trace-report use
	 * case.
	 */
	private void reportEvent(EventStreamEnum.Bind event) {
		CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(new EventStatusEntity(event.name()));
	}

}
