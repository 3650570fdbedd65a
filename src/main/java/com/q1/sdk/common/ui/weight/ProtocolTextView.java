/*
 * Renders a TextView whose whole text is a spannable notice built from string resources and
 * ConfigUseCase flags, with tappable 《…》 titles for the user agreement, privacy policy, policy
 * digest and child policy. The integer type, read from XML or set through
 * updateTextContent(Context, int), picks one of three builders. showFirstAgreement opens its links
 * in an external browser. showFirstAgreementConfirmation shows the titles as inert text plus one
 * account link into WebActivity. Every other value goes to showPrivacyPolicy, whose links go
 * through PrivacyUseCase and whose lead tip can toggle an attached CheckBox. Changes to type or
 * isHideHead take effect only when updateTextContent runs again, which clears the text and
 * rebuilds it.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.PrivacyUseCase;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.WebActivity;
import com.q1.sdk.core.R;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.plugin.utils.ToastUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ProtocolTextView extends TextView {
	/**
	 * Each guarded method and span callback passes its arguments to PatchProxy.proxy with this
	 * field, and returns at once without running its own body when the result reports isSupported.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private CheckBox mCheckBox;
	// 默认
	private int type = 0;
	/**
	 * Passed unchanged as the second argument of PrivacyUseCase.showAgreement whenever a link in
	 * the showPrivacyPolicy layout is tapped; read from the page_type XML attribute, default 0.
	 */
	private int page_type = 0;
	/**
	 * These are the type values compared in updateTextContent: 5 selects showFirstAgreement, and 4
	 * or 6 select showFirstAgreementConfirmation, where 6 adds the account text. Any other value,
	 * including the default 0, falls through to showPrivacyPolicy.
	 */
	private int first_privacy_policy = 5;
	private int first_privacy_policy_confirm = 4;
	private int first_privacy_policy_revocation = 6;
	private int register_privacy_policy = 0;

	/**
	 * Read by updateTextContent to choose the text color, and by showPrivacyPolicy to drop the
	 * checkbox-toggling tip; setHideHead rebuilds the text after changing it.
	 */
	private boolean isHideHead; // 是否隐藏开头的勾选提示

	/**
	 * Without attributes, type stays 0, so the first render is the showPrivacyPolicy layout in
	 * color_privacy_policy.
	 */
	public ProtocolTextView(Context context) {
		super(context);

		init(context, null);
	}

	public ProtocolTextView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context, attrs);
	}

	public ProtocolTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		init(context, attrs);
	}

	/**
	 * Reads the two XML attributes before the first render so that updateTextContent already sees
	 * them; attributes left out of the layout keep the field defaults, because each getInt falls
	 * back to the current value.
	 */
	private void init(Context context, AttributeSet attrs) {
		if (PatchProxy.proxy(new Object[]{context, attrs}, this, changeQuickRedirect, false, 1608, new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
			return;
		}

		if (attrs != null) {
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ProtocolTextView);
			type = typedArray.getInt(R.styleable.ProtocolTextView_type_text, type);
			page_type = typedArray.getInt(R.styleable.ProtocolTextView_page_type, page_type);

			Q1LogUtils.d(getQ1Tag(), "textpage_type：" + page_type + ",type:" + type);

			// The TypedArray is recycled once both values have been copied into fields, since
			// nothing reads it afterwards.
			typedArray.recycle();
		}

		// Applied once here, so a tapped link in this view shows no colored highlight behind the
		// pressed span.
		avoidHintColor(this);

		// 不支持长按选中
		setOnLongClickListener(new OnLongClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public boolean onLongClick(View v) {
				// Returning true marks the long press as consumed, so the TextView's own
				// long-press handling does not run.
				return true;
			}
		});

		updateTextContent(context);
	}

	/**
	 * Tag for this view's debug logs and click reports; jumpWebView and jumpBrowser log under
	 * Q1_JS_BRIDGE instead.
	 */
	public Q1Tag getQ1Tag() {
		return Q1Tag.Q1_LOGIN;
	}

	/**
	 * Static so that jumpWebView can pass a tapped widget back in. The transparent color is
	 * resolved against the activity held by ContextRepository, not against the view's own context;
	 * views that are not TextViews are left unchanged.
	 */
	public static void avoidHintColor(View view) {
		if (PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 1614, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		if (view instanceof TextView) {
			((TextView) view).setHighlightColor(ContextCompat.getColor(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), R.color.transparent));
		}
	}

	/**
	 * Optional: while it is null, tapping the lead tip in the showPrivacyPolicy layout does
	 * nothing. Setting it does not rebuild the text, because the span reads mCheckBox only at
	 * click time.
	 */
	public void setCheckBox(CheckBox mCheckBox) {
		this.mCheckBox = mCheckBox;
	}

	public void setHideHead(Context context, boolean isHideHead) {
		if (PatchProxy.proxy(new Object[]{context, new Byte(isHideHead ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1607, new Class[]{Context.class, Boolean.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		this.isHideHead = isHideHead;
		// Rebuilds immediately so that both the color choice and the presence of the lead tip
		// follow the new flag.
		updateTextContent(context);
	}

	/**
	 * Replaces the mode and re-renders; for example, passing 6 rebuilds the text as the revocation
	 * variant of showFirstAgreementConfirmation.
	 */
	public void updateTextContent(Context context, int type) {
		if (PatchProxy.proxy(new Object[]{context, new Integer(type)}, this, changeQuickRedirect, false, 1609, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		this.type = type;
		updateTextContent(context);
	}

	public void updateTextContent(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1610, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		// Every builder adds its result with append(), so the old text is cleared first; without
		// this, each rebuild would add another copy after the previous one.
		setText("");
		if (type == first_privacy_policy) {
			showFirstAgreement(context);
		}else if(type == first_privacy_policy_confirm || type == first_privacy_policy_revocation){
			showFirstAgreementConfirmation(context);
		} else {
			// The color only matters for showPrivacyPolicy: hiding the head switches its spans
			// from color_privacy_policy to color_base.
			if (!isHideHead) {
				showPrivacyPolicy(context, com.q1.sdk.R.color.color_privacy_policy);
			} else {
				showPrivacyPolicy(context, com.q1.sdk.R.color.color_base);
			}
		}
	}

	/**
	 * Builds the notice in order: tip; then, when needShowPrivacyPolicy is set, the user
	 * agreement, the digest and the privacy policy, separated by 、; then 、 and the child policy if
	 * needShowChildPolicy; then tip1, the optional lj2 text and any configured privacy policy
	 * text. All four titles are colored color_privacy_tip and open their configured URL in an
	 * external browser.
	 */
	private void showFirstAgreement(final Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1612, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		SpannableStringBuilder totalBuilder = new SpannableStringBuilder();
		String tip = ResUtils.getString(R.string.q1_wj_tip);
		String tip1 = ResUtils.getString(R.string.q1_wj_tip1);
		String lj2 = ResUtils.getString(R.string.q1_pri_lj);
		// The company name is formatted into the agreement title, and the title is then wrapped in
		// 《》 like each policy title below.
		String adsName = String.format(ResUtils.getString(R.string.q1_common_pro), CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany());
		String adsPro = "《" + adsName + "》";
		String adsPrivacyDigest = "《" + ResUtils.getString(R.string.q1_privacy_policy_abstract) + "》";
		String adsPrivacy = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";

		String adsPrivacyChildren = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";

		SpannableStringBuilder sp1 = new SpannableStringBuilder();
		SpannableStringBuilder sp2 = new SpannableStringBuilder();
		SpannableStringBuilder sp3 = new SpannableStringBuilder();
		SpannableStringBuilder sp4 = new SpannableStringBuilder();
		// 用户协议
		sp1.append(adsPro);
		sp1.setSpan(new ClickableSpan() {
			// Inside each anonymous span, changeQuickRedirect and this refer to the span's own
			// static field and instance, not to the enclosing view's.
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1635, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				Q1LogUtils.d(getQ1Tag(), widget.toString() + " before");

				// The report is sent before the browser is launched, so it goes out even when the
				// configured URL turns out to be empty.
				trackReport(ReportConstants.PRI_CLICK_USER_AGREEMENT);
				jumpBrowser(context, CacheFactory.obtainUseCase(ConfigUseCase.class).getUserProtocal());
			}


			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1636, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
					return;
				}
				// Calling super keeps the default ClickableSpan link styling, including the
				// underline.
				super.updateDrawState(ds);
			}
		}, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.q1.sdk.R.color.color_privacy_tip)),
				0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 隐私政策摘要
		sp2.append(adsPrivacyDigest);
		sp2.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1637, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				Q1LogUtils.d(getQ1Tag(), widget.toString() + " before");
				// Unlike the other three links in this layout, the digest link sends no click
				// report.
				jumpBrowser(context, CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicyDigest());
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1638, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
					return;
				}
				super.updateDrawState(ds);
			}
		}, 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.q1.sdk.R.color.color_privacy_tip)),
				0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 隐私政策
		sp3.append(adsPrivacy);
		sp3.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1639, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				Q1LogUtils.d(getQ1Tag(), widget.toString() + " spTwoClick");
				trackReport(ReportConstants.PRI_CLICK_PRIVACY_POLICY);
				jumpBrowser(context, CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy());
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1640, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
					return;
				}
				super.updateDrawState(ds);
			}
		}, 0, sp3.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp3.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.q1.sdk.R.color.color_privacy_tip)),
				0, sp3.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


		// 儿童隐私权政策
		sp4.append(adsPrivacyChildren);
		sp4.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1641, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				trackReport(ReportConstants.PRI_CLICK_CHILDREN_POLICY);
				jumpBrowser(context, CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyChildren());
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1642, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
					return;
				}
				super.updateDrawState(ds);
			}
		}, 0, sp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.q1.sdk.R.color.color_privacy_tip)),
				0, sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		totalBuilder.append(tip);
		if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()) {
			totalBuilder.append(sp1);
			// The same getter supplies the digest link's URL, so the digest title appears only
			// when it has a non-empty target.
			if(!TextUtils.isEmpty(CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicyDigest())){
				totalBuilder.append("、").append(sp2);
			}
			totalBuilder.append("、").append(sp3);
		}

		// With all flags on and a digest URL, the middle reads 《user》、《digest》、《privacy》、《child》.
		// With needShowPrivacyPolicy off and the child policy on, tip is followed directly by
		// 、《child》.
		if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowChildPolicy()){
			totalBuilder.append("、").append(sp4);
		}

		totalBuilder.append(tip1);

		// The lj2 text needs both user-center flags to be set.
		if (CacheFactory.obtainUseCase(ConfigUseCase.class).isShowUserCenter()
				&& CacheFactory.obtainUseCase(ConfigUseCase.class).needShowUserCenterTermsService()) {
			totalBuilder.append(lj2);
		}

		// The configured text is appended as plain text after a newline and the q1_line_feed
		// string, so it carries no spans.
		if (!TextUtils.isEmpty(CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicyText())) {
			String strMark = "\n" + ResUtils.getString(R.string.q1_line_feed);
			totalBuilder.append(strMark + CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicyText());
		}

		// LinkMovementMethod routes taps to the ClickableSpan.onClick methods; without it the
		// titles would render but not react.
		setMovementMethod(LinkMovementMethod.getInstance());
		append(totalBuilder);
	}

	/**
	 * Shared by the confirm value 4 and the revocation value 6. The policy titles get empty
	 * onClick and updateDrawState, so they appear as plain color_text_common text with no
	 * underline and ignore taps; only spDependOn reacts.
	 */
	private void showFirstAgreementConfirmation(final Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1613, new Class[]{Context.class}, Void.TYPE).isSupported) {
			return;
		}
		SpannableStringBuilder totalBuilder = new SpannableStringBuilder();
		String tip = "";
		String tip1 = "";
		String tip2 = "";
		String tip3 = "";
		// For the confirm value, tip2 and tip3 stay empty strings, so spDependOn holds no
		// characters and adds no visible text.
		if(type == first_privacy_policy_revocation){
			tip = ResUtils.getString(R.string.q1_privacy_revocation);
			tip1 = ResUtils.getString(R.string.q1_privacy_revocation_end);
			tip2 = ResUtils.getString(R.string.q1_privacy_revocation_account);
			tip3 = ResUtils.getString(R.string.q1_privacy_revocation_account_info);
		} else {
			tip = ResUtils.getString(R.string.q1_privacy_confirmation);
			tip1 = ResUtils.getString(R.string.q1_privacy_confirmation_end);
		}

		String adsPro = "《" + String.format(ResUtils.getString(R.string.q1_common_pro), CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany()) + "》";
		String adsPrivacy = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
		String adsPrivacyChildren = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";

		SpannableStringBuilder sp1 = new SpannableStringBuilder();
		SpannableStringBuilder sp2 = new SpannableStringBuilder();
		SpannableStringBuilder sp4 = new SpannableStringBuilder();
		SpannableStringBuilder spDependOn = new SpannableStringBuilder();
		// 用户协议
		sp1.append(adsPro);
		sp1.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {

			}
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {

			}
		}, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.q1.sdk.R.color.color_text_common)),
				0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 隐私政策
		sp2.append(adsPrivacy);
		sp2.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {

			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {

			}
		}, 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.q1.sdk.R.color.color_text_common)),
				0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		// 儿童隐私权政策
		sp4.append(adsPrivacyChildren);
		sp4.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {

			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {

			}
		}, 0, sp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.q1.sdk.R.color.color_text_common)),
				0, sp4.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 账号注销
		spDependOn.append(tip2);
		spDependOn.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1627, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				// 服务反馈埋点，type 字段值为 101
				HashMap<String, Object> values = new HashMap<>();
				values.put(ReportConstants.TYPE, 101);
				Q1Logger.report("click_service_feedback", values, getQ1Tag());

				// The feedback report above is sent before this check, so clicks by logged-out or
				// channel users are still counted.
				if (!UserData.getInstance().isSdkLogin()) {
					ToastUtils.show("请先登录后再试");
					return;
				}
				// Channel accounts stop here with only a warning log and no message to the user.
				if (UserData.getInstance().getUserInfo().isChannel()) {
					Q1LogUtils.w(getQ1Tag(), "渠道用户不能走BC的注销!!!");
					return;
				}
				String session = UserData.getInstance().getUserInfo().getSession();
				// The URL is plain concatenation: the customer service path, then the session,
				// then the string returned by setAppId(), with no separators added here.
				String urlWithSession = CacheFactory.obtainUseCase(ConfigUseCase.class).getCustomerServicePath() + session + CacheFactory.obtainUseCase(ConfigUseCase.class).setAppId();
				//使用app内置浏览器
				WebActivity.launch(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), urlWithSession, true, 2);
			}

			// Left empty, so this span is drawn without the link color and underline although it
			// is clickable; its color comes only from the ForegroundColorSpan below.
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {

			}
		}, 0, spDependOn.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		spDependOn.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, com.q1.sdk.R.color.color_privacy_tip)),
				0, spDependOn.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		totalBuilder.append(tip);
		// Unlike showFirstAgreement, this layout has no digest title and no trailing configured
		// text.
		if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()) {
			totalBuilder.append(sp1);
			totalBuilder.append("、").append(sp2);
		}

		// For value 6 with the child policy shown, the result is tip, 《user》、《privacy》、《child》,
		// tip1, the account link and tip3. For value 4, the child branch stops after tip1. Without
		// the child policy, both values take the else branch, where value 4 adds only tip1 because
		// its other two parts are empty.
		if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowChildPolicy()){
			totalBuilder.append("、").append(sp4);
			if(type == first_privacy_policy_revocation){
				totalBuilder.append(tip1).append(spDependOn).append(tip3);
			} else {
				totalBuilder.append(tip1);
			}
		}else {
			totalBuilder.append(tip1).append(spDependOn).append(tip3);
		}

		setMovementMethod(LinkMovementMethod.getInstance());
		append(totalBuilder);
	}

	/**
	 * 隐私协议提示
	 *
	 * @param context
	 * @param resColor 文字颜色资源
	 */
	private void showPrivacyPolicy(final Context context, final int resColor) {
		if (PatchProxy.proxy(new Object[]{context, new Integer(resColor)}, this, changeQuickRedirect, false, 1611, new Class[]{Context.class, Integer.TYPE}, Void.TYPE).isSupported) {
			return;
		}
		// Unlike the other builders, titles here are joined with no 、 separators and no closing
		// text. The order is: lead tip (only when needShowPrivacyPolicy is set and isHideHead is
		// false), user agreement, privacy policy, then the child policy whenever
		// needShowChildPolicy is set, even if the first three were left out.
		SpannableStringBuilder totalBuilder = new SpannableStringBuilder();
		String tip = ResUtils.getString(R.string.q1_common_agreement_read);
		// This layout formats the company name into q1_bc_user_agreement rather than
		// q1_common_pro.
		String adsName = String.format(ResUtils.getString(R.string.q1_bc_user_agreement), CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany());
		String adsPro = "《" + adsName + "》";
		String adsPrivacy = "《" + ResUtils.getString(R.string.q1_privacy_policy) + "》";
		String adsPrivacyChildren = "《" + ResUtils.getString(R.string.q1_child_policy) + "》";
		SpannableStringBuilder sp0 = new SpannableStringBuilder();
		SpannableStringBuilder sp1 = new SpannableStringBuilder();
		SpannableStringBuilder sp2 = new SpannableStringBuilder();
		SpannableStringBuilder sp4 = new SpannableStringBuilder();

		// 点击开头提示切换勾选框
		sp0.append(tip);
		sp0.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			// Tapping the lead tip has the same effect as tapping the checkbox itself, and it
			// keeps PrivacyRepository in step with the box.
			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1628, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				if (mCheckBox == null) {
					return;
				}
				// The repository receives the checkbox state as it is after the toggle below.
				mCheckBox.setChecked(!mCheckBox.isChecked());
				CacheFactory.obtainRepository(PrivacyRepository.class).setCheckedPrivacy(mCheckBox.isChecked());
			}

			// Left empty so that the tip looks like ordinary text in resColor rather than a link.
			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
			}
		}, 0, sp0.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp0.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, resColor)), 0, sp0.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 用户协议
		sp1.append(adsPro);
		sp1.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1629, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				Q1LogUtils.d(getQ1Tag(), widget.toString() + " before");
				// Links in this layout neither report clicks nor open a URL themselves; the start
				// methods hand off to jumpWebView.
				startUserProtocal(widget);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1630, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
					return;
				}
				super.updateDrawState(ds);
			}
		}, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp1.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, resColor)), 0, sp1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 隐私政策
		sp2.append(adsPrivacy);
		sp2.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1631, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				Q1LogUtils.d(getQ1Tag(), widget.toString() + " spTwoClick");
				startPrivacyPolicy(widget);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1632, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
					return;
				}
				super.updateDrawState(ds);
			}
		}, 0, sp2.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp2.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, resColor)), 0, sp2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// 儿童隐私权政策
		sp4.append(adsPrivacyChildren);
		sp4.setSpan(new ClickableSpan() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void onClick(@NonNull View widget) {
				if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 1633, new Class[]{View.class}, Void.TYPE).isSupported) {
					return;
				}
				Q1LogUtils.d(getQ1Tag(), widget.toString() + " spThreeClick");
				startPrivacyChildren(widget);
			}

			@Override
			public void updateDrawState(@NonNull TextPaint ds) {
				if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 1634, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
					return;
				}
				super.updateDrawState(ds);
			}
		}, 0, sp4.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		sp4.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, resColor)), 0, sp4.length(),  Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowPrivacyPolicy()) {
			if (!isHideHead) {
				totalBuilder.append(sp0);
			}
			totalBuilder.append(sp1);
			totalBuilder.append(sp2);
		}
		if (CacheFactory.obtainUseCase(ConfigUseCase.class).needShowChildPolicy()){
			totalBuilder.append(sp4);
		}

		setMovementMethod(LinkMovementMethod.getInstance());
		append(totalBuilder);
	}

	/**
	 * Each start method pairs one configured URL with its own integer code for jumpWebView: 0 for
	 * the user agreement, 1 for the privacy policy, 3 for the child policy and 6 for the digest.
	 */
	private void startPrivacyChildren(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1618, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		jumpWebView(CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyChildren(), 3, view);
	}

	private void startPrivacyPolicy(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1617, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		jumpWebView(CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicy(), 1, view);
	}

	private void startPrivacyPolicyDigest(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1616, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		jumpWebView(CacheFactory.obtainUseCase(ConfigUseCase.class).getPrivacyPolicyDigest(), 6, view);
	}

	private void startUserProtocal(View view) {
		if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1615, new Class[]{View.class}, Void.TYPE).isSupported) {
			return;
		}
		jumpWebView(CacheFactory.obtainUseCase(ConfigUseCase.class).getUserProtocal(), 0, view);
	}

	/**
	 * Sends the event with no extra values under this view's tag.
	 */
	private void trackReport(String tag) {
		if (PatchProxy.proxy(new Object[]{tag}, this, changeQuickRedirect, false, 1621, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}
		Q1Logger.report(tag, null, getQ1Tag());
	}

	/**
	 * The URL is only tested for emptiness and is not passed on: PrivacyUseCase.showAgreement
	 * receives just the code and page_type. An empty configured URL therefore suppresses the
	 * agreement display for that link.
	 */
	private void jumpWebView(String url, int type, View view) {
		if(PatchProxy.proxy(new Object[]{url, new Integer(type), view}, this, changeQuickRedirect, false, 1619, new Class[]{String.class, Integer.TYPE, View.class}, Void.TYPE).isSupported) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			Q1LogUtils.d(Q1Tag.Q1_JS_BRIDGE, "jump url is null");
			return;
		}
		CacheFactory.obtainUseCase(PrivacyUseCase.class).showAgreement(type, page_type);

		// Reapplied to the tapped widget after the hand-off.
		avoidHintColor(view);
	}

	/**
	 * Opens url with an ACTION_VIEW intent started from the context captured when
	 * showFirstAgreement built its spans, leaving the choice of handling app to the system; an
	 * empty url logs an error and opens nothing.
	 */
	private void jumpBrowser(Context context, String url) {
		if (PatchProxy.proxy(new Object[]{context, url}, this, changeQuickRedirect, false, 1620, new Class[]{Context.class, String.class}, Void.TYPE).isSupported) {
			return;
		}
		if (TextUtils.isEmpty(url)) {
			Q1LogUtils.e(Q1Tag.Q1_JS_BRIDGE, "jumpBrowser失败，url为空");
			return;
		}
		Intent intent = new Intent();
		//指定intent的动作
		intent.setAction(Intent.ACTION_VIEW);
		//设置url的数据
		intent.setData(Uri.parse(url));
		context.startActivity(intent);
	}
}
