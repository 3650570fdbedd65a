/*
 * Lets the user look up the login accounts tied to an ID card number. initView binds the ID field
 * and the tip view, limits the field to at most 18 characters taken from digits and X, and wires
 * the query and help buttons. initData then makes the tip view follow a LiveDataBus event. A query
 * click clears the tip and passes the typed number to AccountQueryPresenter.queryAccountsByIdCard.
 * Text posted on the event replaces the tip, and any edit to the field clears it again.
 */
package com.q1.sdk.user.ui.retrieveaccount;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.ui.base.BaseMvpDialog;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.LineEditText;
import com.q1.sdk.common.utils.AntiShakeUtils;
import com.q1.sdk.user.R;
import com.q1.sdk.user.UserPages;
import com.q1.sdk.user.event.UserFlowEvents;
import com.q1.sdk.user.presenter.AccountQueryPresenter;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class QueryIdCardFormAccountDialog extends BaseMvpDialog
		implements View.OnClickListener {
	/**
	 * Redirect hook for this dialog's guards; the anonymous observer and the anonymous watcher
	 * each declare their own.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private LineEditText idCardEditText;
	private TextView tipTextView;

	public AccountQueryPresenter newPresenter() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1861,
				new Class[0], AccountQueryPresenter.class);
		if (patchResult.isSupported) {
			return (AccountQueryPresenter) patchResult.result;
		}
		return new AccountQueryPresenter();
	}

	@Override
	public int getLayoutResId() {
		return R.layout.q1_user_dialog_query_all_account;
	}

	@Override
	public String getPageId() {
		return "IS";
	}

	@Override
	public void initData() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1863, new Class[0], void.class)
				.isSupported) {
			return;
		}

		LiveDataBus.get()
				.with(UserFlowEvents.TipUpdateEvent.updateTipTv, String.class)
				.observe(this, new Observer() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onChanged(Object o) {
						if (PatchProxy.proxy(new Object[]{o}, this, changeQuickRedirect, false, 1868,
								new Class[]{Object.class}, void.class).isSupported) {
							return;
						}
						// The raw Observer hands over an Object, so a non-String value on this key
						// would throw ClassCastException here.
						updateTip((String) o);
					}

					public void updateTip(String tip) {
						if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 1867,
								new Class[]{String.class}, void.class).isSupported) {
							return;
						}

						tipTextView.setText(tip);
					}
				});
	}

	@Override
	public BasePresenter initInject() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1865,
				new Class[0], BasePresenter.class);
		if (patchResult.isSupported) {
			return (BasePresenter) patchResult.result;
		}
		return newPresenter();
	}

	@Override
	public void initView() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1862, new Class[0], void.class)
				.isSupported) {
			return;
		}

		mTitleViewHelp.title(R.string.q1_query_login_account);
		mTitleViewHelp.shouldShowBack(true);

		Q1Logger.report(ReportConstants.SHOW_SEARCH_LOCAL_LOGIN_WITH_IDCAD_UI, null, getTag());

		idCardEditText = (LineEditText) findViewById(R.id.et_id_card);
		tipTextView = (TextView) findViewById(R.id.tv_tip);

		findViewById(R.id.tv_query_account_bc_is02).setOnClickListener(this);
		findViewById(R.id.tv_need_help_bc_is03).setOnClickListener(this);

		// Only these twelve characters are accepted: 17 digits followed by X can be typed, while a
		// letter such as A or a space is rejected. Setting a key listener also changes the field's
		// input type to match these characters.
		idCardEditText.getEditText().setKeyListener(DigitsKeyListener.getInstance("1234567890Xx"));
		InputFilter[] filters = {new InputFilter.LengthFilter(18)};
		// Caps input at 18 characters, applied after the key listener; a pasted 20-character value
		// keeps its first 18.
		idCardEditText.getEditText().setFilters(filters);
		idCardEditText.getEditText().addTextChangedListener(new TextWatcher() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 1866,
						new Class[]{Editable.class}, void.class).isSupported) {
					return;
				}

				// Any edit clears the tip, so an earlier message does not stay beside a changed
				// number.
				tipTextView.setText("");
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1864,
				new Class[]{View.class}, void.class).isSupported) {
			return;
		}

		// Rejected clicks return before the report, the tip reset or the query.
		if (AntiShakeUtils.isInvalidClick(v)) {
			return;
		}

		int id = v.getId();
		// The search is reported before the tip is cleared, and the raw field text is then sent
		// with no length or format check in this method.
		if (id == R.id.tv_query_account_bc_is02) {
			//上报点击查询事件
			Q1Logger.report(ReportConstants.SEARCH_LOCAL_LOGIN_WITH_IDCAD_CLICK_SEARCH, null, getTag());
			tipTextView.setText("");
			((AccountQueryPresenter) mPresenter).queryAccountsByIdCard(idCardEditText.getText());
		} else if (id == R.id.tv_need_help_bc_is03) {
			//上报点击需要帮助事件
			Q1Logger.report(ReportConstants.SEARCH_LOCAL_LOGIN_WITH_IDCAD_CLICK_NEED_HELP, null, getTag());
			//打开帮助页面
			UIManager.getInstance().show(UserPages.NEED_HELP);
		}
	}
}
