/*
 * Shows a dialog that asks for a phone number to bind to the account, with options to skip and to
 * contact support. initView finds the views. initData then creates the JumpBuilder, limits the
 * phone field to 11 digits, and may relabel the skip button as switch login when the config's bind
 * state is 3. The bind button records the number and reports the click. It then either asks
 * BindMobilePresenter for a code or stores the number in LoginRepository and opens the
 * PHONE_CAPTCHA page, depending on SmsCodeHelper.canSendCode. Trace events go through
 * ReportTraceUseCase, named after EventStreamEnum.Bind values.
 */
package com.q1.sdk.user.ui.pwd;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.constants.enums.EventStreamEnum;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.EventStatusEntity;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.ReportTraceUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.helper.SmsCodeHelper;
import com.q1.sdk.user.presenter.BindMobilePresenter;
import com.q1.sdk.user.repository.LoginRepository;
import com.q1.sdk.user.ui.weight.TraceReportingWatcher;
import com.q1.sdk.user.usecase.LoginFlow;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SecurityUpgradeDialog extends BaseMvpDialog implements View.OnClickListener {
    // Hook through which a loaded patch can take over the methods below
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Phone field. Its text is read fresh on every click, never cached.
     */
    private LineEditText phoneInput;
    /**
     * Skip button. Its label also tells reportNextAction which event to send.
     */
    private TextView nextButton;
    private boolean phoneVerified;
    /**
     * Created in initData and given the mobile on the bind click. A bind click before initData
     * would throw NullPointerException.
     */
    private JumpBuilder jumpBuilder;

    /**
     * The event carries the enum constant's name, for example "BPNext" for BPNext.
     */
    private void reportBindEvent(EventStreamEnum.Bind bind) {
        if (PatchProxy.proxy(new Object[]{bind}, this, changeQuickRedirect, false, 1808,
                new Class[]{EventStreamEnum.Bind.class}, void.class).isSupported) {
            return;
        }
        EventStatusEntity event = new EventStatusEntity(bind.name());
        CacheFactory.obtainUseCase(ReportTraceUseCase.class).reportTraceEvent(event);
    }

    /**
     * Picks BPSwitch when the button shows the switch-login text set by initData, and BPNext
     * otherwise. The label is the only record of that state.
     */
    private void reportNextAction() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1807, new Class[0], void.class).isSupported) {
            return;
        }
        if (ResUtils.getString(R.string.q1_switch_login).equals(nextButton.getText().toString())) {
            reportBindEvent(EventStreamEnum.Bind.BPSwitch);
        } else {
            reportBindEvent(EventStreamEnum.Bind.BPNext);
        }
    }

    /**
     * Sends whatever the phone field currently holds to the presenter.
     */
    private void requestCaptcha() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1809, new Class[0], void.class).isSupported) {
            return;
        }
        ((BindMobilePresenter) mPresenter).sendVerifyCode(phoneInput.getText());
    }

    /**
     * onClick and requestCaptcha cast mPresenter to BindMobilePresenter, so this type must stay
     * compatible.
     */
    public BindMobilePresenter createPresenter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1803,
                new Class[0], BindMobilePresenter.class);
        if (patchResult.isSupported) {
            return (BindMobilePresenter) patchResult.result;
        }
        return new BindMobilePresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_security_upgrade;
    }

    @Override
    public String getPageId() {
        return "BP";
    }

    /**
     * Uses nextButton and phoneInput, which initView assigns, so initView must run first.
     */
    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1805, new Class[0], void.class).isSupported) {
            return;
        }
        jumpBuilder = new JumpBuilder();
        // Only a bind state equal to 3 relabels the button. Any other value keeps the layout's
        // label.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).getBindMobileState() == 3) {
            nextButton.setText(ResUtils.getString(R.string.q1_switch_login));
        }
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces any filters already on the field, leaving only the 11-character cap.
        InputFilter[] filters = {new InputFilter.LengthFilter(11)};
        phoneInput.getEditText().setFilters(filters);
        // Each edit of the phone number reports the BPEditPhone event through the watcher.
        phoneInput.getEditText().addTextChangedListener(new TraceReportingWatcher(EventStreamEnum.Bind.BPEditPhone.name()));
        // Reported once the dialog's data is set up.
        reportBindEvent(EventStreamEnum.Bind.BPShowSuc);
    }

    @Override
    public BasePresenter initInject() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1810,
                new Class[0], BasePresenter.class);
        if (patchResult.isSupported) {
            return (BasePresenter) patchResult.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1804, new Class[0], void.class).isSupported) {
            return;
        }
        mTitleViewHelp.title(R.string.q1_security_upgrade);
        mTitleViewHelp.shouldShowBack(false);
        Q1Logger.report(ReportConstants.SHOW_BIND_PHONE_UI, null, getTag());
        phoneInput = findViewById(R.id.edit_phone);
        nextButton = findViewById(R.id.tv_next_time_bc_bp04);
        nextButton.setOnClickListener(this);
        phoneInput.getEditText().setInputType(InputType.TYPE_CLASS_NUMBER);
        findViewById(R.id.btn_bind_bc_bp03).setOnClickListener(this);
        findViewById(R.id.iv_service_bc_bp96).setOnClickListener(this);
        // The same service icon that was just wired for clicks may be hidden here by
        // SmsCodeHelper.
        SmsCodeHelper.hideFeedbackIfClosed(findViewById(R.id.iv_service_bc_bp96));
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1806,
                new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_bind_bc_bp03) {
            // The number is stored before the branch below, so both paths see it in jumpBuilder.
            jumpBuilder.setMobile(phoneInput.getText());
            HashMap<String, Object> map = new HashMap<>();
            // Only the starred form of the number goes into the click report.
            map.put(ReportConstants.MOBILE, StringUtil.getStarMobile(phoneInput.getText()));
            Q1Logger.report(ReportConstants.BIND_PHONE_CLICK_GET_CAPTCHA, map, getTag());
            // When canSendCode allows it, the code is requested here. Otherwise the number is
            // handed to LoginRepository and the PHONE_CAPTCHA page opens with false as its second
            // argument.
            if (SmsCodeHelper.canSendCode(phoneInput.getText(), 2)) {
                requestCaptcha();
            } else {
                CacheFactory.obtainRepository(LoginRepository.class).setPhone(phoneInput.getText());
                UIManager.getInstance().show(UserPages.PHONE_CAPTCHA, false);
            }

        } else if (id == R.id.tv_next_time_bc_bp04) {
            // Sends the label-based trace event before the click report and before the presenter
            // skips binding.
            reportNextAction();
            Q1Logger.report(ReportConstants.BIND_PHONE_CLICK_NEXT_TIME, null, getTag());
            ((BindMobilePresenter) mPresenter).skipBindPhone();
        } else if (id == R.id.iv_service_bc_bp96) {
            HashMap<String, Object> paramsMap = new HashMap<>(2);
            // The report type is the fixed value 7 for this feedback click.
            paramsMap.put(ReportConstants.TYPE, 7);
            Q1Logger.report("click_service_feedback", paramsMap, getTag());

            CacheFactory.obtainUseCase(LoginFlow.class).showFeedbackCenter();
        }
    }
}
