/*
 * Drives the verification-code step of changing the password on an account with a bound phone.
 * initView builds the title bar, reports the page view and wires the confirm button and the code
 * field's request button. initData then subscribes to tip-refresh events and, if the field is
 * still empty, asks the presenter for a code at once. The code request and the final submission
 * both use the user name read from the cached UserRepository, and each goes through the
 * CaptchaPresenter held in mPresenter, while feedback arrives as LiveDataBus tip events that
 * recolor and rewrite the tip text.
 */
package com.q1.sdk.user.ui.pwd;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.CaptchaEngineBean;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.presenter.CaptchaPresenter;
import com.q1.sdk.user.repository.UserRepository;
import com.q1.sdk.user.ui.weight.CaptchaEditText;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class UpdatePwdGetCaptchaDialog extends BaseMvpDialog implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Both views are assigned in initView and are read by initData, its tip observer and onClick.
     */
    private CaptchaEditText captchaEditText;
    private TextView tipTextView;


    public CaptchaPresenter createPresenter() {
        // Each method here starts with a PatchProxy check: when it reports isSupported, the method
        // returns the proxied result, or just returns, without running its own body.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1817, new Class[0], CaptchaPresenter.class);
        if (result.isSupported) {
            return (CaptchaPresenter) result.result;
        }
        return new CaptchaPresenter();
    }

    @Override
    public int getLayoutResId() {
        return R.layout.q1_user_dialog_phone_captcha_pwd;
    }

    @Override
    public String getPageId() {
        return "PC";
    }

    @Override
    public BasePresenter initInject() {
        // initInject only delegates, so createPresenter decides the presenter type; the
        // CaptchaPresenter casts of mPresenter below depend on it.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1821, new Class[0], BasePresenter.class);
        if (result.isSupported) {
            return (BasePresenter) result.result;
        }
        return createPresenter();
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1818, new Class[0], void.class).isSupported) {
            return;
        }
        mTitleViewHelp.title(R.string.q1_update_pass);
        mTitleViewHelp.shouldShowBack(true);
        mTitleViewHelp.shouldShowClose(false);
        // The page-view event is reported once for each initView call, before the views are looked
        // up.
        Q1Logger.report(ReportConstants.SHOW_CHANGE_PWD_WITH_BIND_PHONE_UI, null, getTag());
        captchaEditText = (CaptchaEditText) findViewById(R.id.captcha_edit_text);
        tipTextView = (TextView) findViewById(R.id.tv_tip);
        findViewById(R.id.btn_confirm_bc_pc03).setOnClickListener(this);
        // The field's request button reports the click with the cached account name, then asks the
        // presenter for a code through requestCaptcha.
        captchaEditText.setListener(new CaptchaEditText.CaptchaListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRequestCodeClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1822, new Class[]{View.class}, void.class).isSupported) {
                    return;
                }
                super.onRequestCodeClick(view);
                // The account is read again on every click rather than kept in a field, so it
                // follows whichever user the repository holds at that moment.
                String account = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName();
                HashMap<String, Object> data = new HashMap<>();
                data.put(ReportConstants.ACCOUNT, account);
                Q1Logger.report(ReportConstants.CHANGE_PWD_WITH_BIND_PHONE_CLICK_GET_CAPTCHA,
                        data, UpdatePwdGetCaptchaDialog.this.getTag());
                ((CaptchaPresenter) mPresenter).requestCaptcha(account);
            }

            @Override
            public String getActionName() {
                return "pc02";
            }
        });
    }

    @Override
    public void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1819, new Class[0], void.class).isSupported) {
            return;
        }
        // initData uses captchaEditText and tipTextView, which are assigned in initView, so it
        // must run after initView. The observer is bound to this dialog as lifecycle owner, and
        // each posted CaptchaEngineBean replaces both the tip color and the tip text.
        LiveDataBus.get().with(UserFlowEvents.SendTipRefreshEvent.updateTipTvSend, CaptchaEngineBean.class).observe(this, new Observer() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(Object o) {
                if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1824, new Class[]{Object.class}, void.class).isSupported) {
                    return;
                }
                updateTip((CaptchaEngineBean) o);
            }

            public void updateTip(CaptchaEngineBean bean) {
                if (PatchProxy.proxy(new Object[]{bean}, this, changeQuickRedirect, false, 1823, new Class[]{CaptchaEngineBean.class}, void.class).isSupported) {
                    return;
                }
                // getTipTextResColor supplies a color resource id, which is resolved against the
                // dialog's context before it is applied.
                tipTextView.setTextColor(ContextCompat.getColor(UpdatePwdGetCaptchaDialog.this.getContext(), bean.getTipTextResColor()));
                tipTextView.setText(bean.getTipText());
            }
        });
        // This is the automatic first request: opening the dialog with an empty code field sends a
        // code to the cached account without a button press, while any text already present
        // suppresses the request.
        if (TextUtils.isEmpty(captchaEditText.getText())) {
            ((CaptchaPresenter) mPresenter).requestCaptcha(CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName());
        }
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1820, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        // A click that AntiShakeUtils marks invalid is dropped before any report or submission
        // happens.
        if (AntiShakeUtils.isInvalidClick(v)) {
            return;
        }
        // 确认按钮
        if (v.getId() == R.id.btn_confirm_bc_pc03) {
            String account = CacheFactory.obtainRepository(UserRepository.class).getUserInfo().getUserName();
            HashMap<String, Object> data = new HashMap<>();
            data.put(ReportConstants.ACCOUNT, account);
            // The report carries the raw code text together with the account, and submitCaptcha
            // then receives the same account and a fresh read of the field.
            data.put(ReportConstants.CAPTCHA, captchaEditText.getText());
            Q1Logger.report(ReportConstants.CHANGE_PWD_WITH_BIND_PHONE_CLICK_CONFIRM, data, getTag());
            ((CaptchaPresenter) mPresenter).submitCaptcha(account, captchaEditText.getText());
        }
    }
}
