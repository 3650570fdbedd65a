/*
 * Centered dialog where the logged-in user enters a redeem code, which is sent to
 * PayApi.getCouponCode. The constructor reads the user id once and then runs initWindow before
 * initViews, because the views exist only after setContentView. The OK button goes through
 * submitExchange to exchangeCoupon. exchangeCoupon checks the input locally and shows the server's
 * message in a toast; only a response code of 1 notifies the listener and closes the dialog. The
 * back key and outside touches cannot cancel the dialog, so without a successful exchange the
 * cancel button is the only way out.
 */
package com.q1.sdk.pay.ui.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseReportDialog;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.pay.R;
import com.q1.sdk.pay.listener.PayResultListener;
import com.q1.sdk.pay.request.PayApi;
import com.q1.sdk.pay.ui.watcher.CodeTextWatcher;
import com.q1.sdk.plugin.data.UserData;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ExchangeCodeDialog extends BaseReportDialog {

	public static ChangeQuickRedirect changeQuickRedirect;
	private EditText codeEdit;
	private TextView nameText;
	private final Context context;
	private final PayResultListener listener;

	/**
	 * Captured at construction, so a login after the dialog opens is not seen.
	 */
	private final String userId;

	public ExchangeCodeDialog(Context context, PayResultListener listener) {
		super(context);
		this.context = context;
		this.listener = listener;
		userId = UserData.getInstance().getUserId();
		initWindow();
		initViews();
	}

	public void initWindow() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 365, new Class[0], void.class).isSupported) {
			return;
		}
		// requestFeature must come before the setContentView at the end of this method, because
		// Android rejects feature requests once content is added.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
				WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		Window window = getWindow();
		// Clearing the padding and background lets the layout's own shape fill the window.
		window.getDecorView().setPadding(0, 0, 0, 0);
		window.getDecorView().setBackgroundResource(R.color.transparent);
		window.setGravity(Gravity.CENTER);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
		// The layout is looked up by name through ResUtils rather than by an R id.
		setContentView(ResUtils.getLayout("dialog_exchange"));
	}

	@Override
	public void show() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 366, new Class[0], void.class).isSupported) {
			return;
		}
		super.show();
	}

	public void initViews() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 367, new Class[0], void.class).isSupported) {
			return;
		}
		nameText = findViewById(ResUtils.getId("tv_name"));
		codeEdit = findViewById(ResUtils.getId("code_et"));
		// Shows the user id; an empty id leaves the label empty.
		nameText.setText(userId);

		codeEdit.addTextChangedListener(new CodeTextWatcher(codeEdit));

		Q1Logger.report(ReportConstants.SHOW_CONFIRM_PRIVACY_POLICY_UI, null, getTag());
		findViewById(R.id.btn_cancel_bc_jh02).setOnClickListener(new View.OnClickListener() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 371, new Class[]{View.class}, void.class).isSupported) {
					return;
				}
				// Closes without contacting the server or the listener.
				dismiss();
			}
		});

		findViewById(R.id.btn_ok_bc_jh03).setOnClickListener(new View.OnClickListener() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(View v) {
				if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 372, new Class[]{View.class}, void.class).isSupported) {
					return;
				}
				submitExchange(ExchangeCodeDialog.this);
			}
		});
	}

	/**
	 * Static entry point that routes to the instance's exchangeCoupon, so a patch can replace
	 * either step.
	 */
	public static void submitExchange(ExchangeCodeDialog dialog) {
		if (PatchProxy.proxy(new Object[]{dialog}, null, changeQuickRedirect, true, 370, new Class[]{ExchangeCodeDialog.class}, void.class).isSupported) {
			return;
		}
		dialog.exchangeCoupon();
	}

	private void exchangeCoupon() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 368, new Class[0], void.class).isSupported) {
			return;
		}
		// Surrounding spaces are dropped, so "  AB12 " is sent as "AB12", and an entry of only
		// spaces counts as empty.
		String code = codeEdit.getText().toString().trim();
		// An empty code shows a "please enter the redeem code" tip and sends nothing.
		if (TextUtils.isEmpty(code)) {
			Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),"请输入兑换码");
			return;
		}
		// Without a user id, a "please log in first" tip is shown and nothing is sent.
		if (TextUtils.isEmpty(userId)) {
			Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),"请先登录");
			return;
		}
		PayApi.getInstance().getCouponCode(userId, code, new DefaultResponseCallback<Response<Object>>() {

			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onSuccess(Response<Object> data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 375, new Class[]{Object.class}, void.class).isSupported) {
					return;
				}
				handleResponse(data);
			}

			@Override
			public void onFailure(int t, Throwable e) {
				if (PatchProxy.proxy(new Object[]{Integer.valueOf(t), e}, this, changeQuickRedirect, false, 374, new Class[]{int.class, Throwable.class}, void.class).isSupported) {
					return;
				}
				// The exception's message is shown as is, and the dialog stays open for another
				// try.
				Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),e.getMessage());
			}

			public void handleResponse(Response<Object> data) {
				if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 373, new Class[]{Response.class}, void.class).isSupported) {
					return;
				}
				Q1LogUtils.d(getTag(), "onSuccess:data" + data);
				if (data != null) {
					// The server message is shown for any non-null response, whether it succeeded
					// or not.
					Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(),data.getMessage());
					// Code 1 is the only success case; any other code keeps the dialog open.
					if (data.getCode() == 1) {
						if (listener != null) {
							// The listener hears of success before this dialog closes.
							listener.onDismiss();
						}
						dismiss();
					}
				}
			}

		});

	}

	@Override
	public String getPageId() {
		return "JH";
	}

	@Override
	public Q1Tag getTag() {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 369, new Class[0], Q1Tag.class);
		if (patchResult.isSupported) {
			return (Q1Tag) patchResult.result;
		}
		// Uses the pay module's log tag, which the report call and the debug logging share.
		return Q1Object.Q1PayObject.getTag();
	}
}
