/*
 * Presents a password-reset page for an account whose mobile, captcha and account name arrive in a
 * JumpBuilder. The base dialog gets its presenter from initInject, which calls newPresenter.
 * initView binds the password field and the commit button, and initData hands display over to a
 * new RetrieveStrategyHolder. A commit click reports the builder's fields and then gives the
 * builder and the typed password to AccountResetPassPresenter.resetPassword.
 */
package com.q1.sdk.user.ui.retrieveaccount;

import android.view.View;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StringUtil;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.entity.JumpBuilder;
import com.q1.sdk.user.presenter.AccountResetPassPresenter;
import com.q1.sdk.user.ui.retrieveaccount.strategy.RetrieveStrategyHolder;
import com.q1.sdk.user.ui.weight.PasswordEditText;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AccountResetPassDialog extends BaseMvpDialog
		implements View.OnClickListener {
	/**
	 * Static redirect hook read by every PatchProxy.proxy guard below; when a guard reports
	 * isSupported, the method returns the proxied result, or returns early, instead of running its
	 * own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private PasswordEditText passwordEditText;
	/**
	 * Set once in the constructor and passed unchanged to the presenter on commit; it must not be
	 * null, because the constructor already calls toString on it.
	 */
	private final JumpBuilder jumpBuilder;

	public AccountResetPassDialog(JumpBuilder jumpBuilder) {
		this.jumpBuilder = jumpBuilder;
		Q1LogUtils.d(Q1Tag.Q1_LOGIN, "AccountResetPassDialog " + jumpBuilder.toString());
	}

	public AccountResetPassPresenter newPresenter() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1840,
				new Class[0], AccountResetPassPresenter.class);
		if (patchResult.isSupported) {
			return (AccountResetPassPresenter) patchResult.result;
		}
		return new AccountResetPassPresenter();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.q1_user_dialog_reset_account_pwd;
	}

	@Override
	public String getPageId() {
		return "FC";
	}

	@Override
	public void initData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1842, new Class[0], void.class)
				.isSupported) {
			return;
		}
		// A fresh RetrieveStrategyHolder is built on each call and then dropped, so this dialog
		// keeps none of its state.
		new RetrieveStrategyHolder().show();
	}

	@Override
	public BasePresenter initInject() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1844,
				new Class[0], BasePresenter.class);
		if (patchResult.isSupported) {
			return (BasePresenter) patchResult.result;
		}
		// initInject goes through newPresenter, so both guards can take effect before a
		// AccountResetPassPresenter is created.
		return newPresenter();
	}

	@Override
	public void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1841, new Class[0], void.class)
				.isSupported) {
			return;
		}

		mTitleViewHelp.title(R.string.q1_reset_password);
		mTitleViewHelp.shouldShowBack(true);

		// The cast assumes the layout's edit_pass view is a PasswordEditText; reset() runs before
		// the hint is set, so the field starts from its reset state every time the view is built.
		passwordEditText = (PasswordEditText) findViewById(R.id.edit_pass);
		passwordEditText.reset();
		passwordEditText.setHint(ResUtils.getString(R.string.q1_update_old_pass_tip));
		findViewById(R.id.btn_commit_bc_fc02).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1843,
				new Class[]{View.class}, void.class).isSupported) {
			return;
		}

		// Clicks rejected by AntiShakeUtils stop here, before any report or presenter call, so a
		// rejected tap neither logs nor submits.
		if (AntiShakeUtils.isInvalidClick(v)) {
			return;
		}

		if (v.getId() == R.id.btn_commit_bc_fc02) {
			HashMap<String, Object> data = new HashMap<>();
			data.put(ReportConstants.MOBILE, StringUtil.getStarMobile(jumpBuilder.getMobile()));
			data.put(ReportConstants.CAPTCHA, jumpBuilder.getCaptcha());
			data.put(ReportConstants.ACCOUNT, jumpBuilder.getAccount());
			// The report is sent before resetPassword, so the submit event is logged even if the
			// presenter turns the password down; the password goes over exactly as the field holds
			// it, with no trimming here.
			Q1Logger.report(ReportConstants.CHECK_CAPTCHA_PWD_CLICK_SUBMIT, data, getTag());
			((AccountResetPassPresenter) mPresenter).resetPassword(jumpBuilder, passwordEditText.getText());
		}
	}
}
