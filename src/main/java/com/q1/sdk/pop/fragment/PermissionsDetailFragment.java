/*
 * Shows the name and description of one permission taken from the fragment arguments, with the
 * settings keyword in the description made tappable. init reads the entity and the origin flag,
 * sets up the title bar, then fills the two text views. makePermissionDesSpan builds the styled
 * description, and its span calls PermissionHelper to open the permission settings.
 */
package com.q1.sdk.pop.fragment;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.R;
import com.q1.sdk.common.helper.PermissionHelper;
import com.q1.sdk.common.ui.base.BaseFragment;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.pop.entity.PermissionDetailEntity;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PermissionsDetailFragment extends BaseFragment {
	public static ChangeQuickRedirect changeQuickRedirect;
	private View mPermissionDetail;

	/**
	 * Wraps the whole content in a builder and marks the four characters starting at the first
	 * keyword match; for example, a match at index 5 gives a span from 5 to 9, end exclusive.
	 */
	private SpannableStringBuilder makePermissionDesSpan(final String content) {
		PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{content}, this, changeQuickRedirect, false, 3062, new Class[]{String.class}, SpannableStringBuilder.class);
		if (patchResult.isSupported) {
			return (SpannableStringBuilder) patchResult.result;
		} else {
			int last = content.indexOf("系统设置");
			SpannableStringBuilder builder = new SpannableStringBuilder();
			builder.append(content);
			// The four-character settings keyword opens the permission settings when tapped
			builder.setSpan(new ClickableSpan() {
				public static ChangeQuickRedirect changeQuickRedirect;

				public void onClick(@NonNull View widget) {
					if (PatchProxy.proxy(new Object[]{widget}, this, changeQuickRedirect, false, 3063, new Class[]{View.class}, Void.TYPE).isSupported) {
						return;
					} else {
						PermissionHelper.gotoPermission(getActivity());
					}
				}

				// Does not call super, so the keyword gets no underline and takes color_base
				// rather than the default link styling.
				public void updateDrawState(@NonNull TextPaint ds) {
					if (PatchProxy.proxy(new Object[]{ds}, this, changeQuickRedirect, false, 3064, new Class[]{TextPaint.class}, Void.TYPE).isSupported) {
						return;
					} else {
						ds.setColor(ContextCompat.getColor(getActivity(), R.color.color_base));
					}
				}
			}, last, last + 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			return builder;
		}
	}

	@Override
	public int getLayoutResId() {
		return com.q1.sdk.core.R.layout.fragment_permission_detail;
	}

	@Override
	public void init(Bundle savedInstanceState) {
		if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3061, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
			return;
		} else {
			PermissionDetailEntity permissionEntity = null;
			Bundle bundle = getArguments();
			// Arriving from the single container hides the whole title bar; any other origin with
			// arguments shows back and close, while no arguments changes neither.
			if (bundle != null) {
				permissionEntity = (PermissionDetailEntity) bundle.getSerializable("PermissionDetailEntity");
				String from = bundle.getString("from");
				if ("SingleFragment".equals(from)) {
					getTitleRl().setVisibility(View.GONE);
				} else {
					shouldShowBack(true);
					shouldShowClose(true);
				}
			}

			if (permissionEntity == null) {
				// Without an entity only a warning is logged, and the detail views are left as the
				// layout defines them.
				Q1LogUtils.w(Q1Tag.Q1_USER_CENTER, "UserCenterPermissionsFragment permissionEntity参数为空");
			} else {
				mPermissionDetail = findViewById(com.q1.sdk.core.R.id.ll_permission_detail);
				TextView permissionTitle = (TextView) findViewById(com.q1.sdk.core.R.id.tv_permission_title);
				TextView permissionDes = (TextView) findViewById(com.q1.sdk.core.R.id.tv_permission_des);
				// A transparent highlight stops the tapped span from flashing a background colour.
				permissionDes.setHighlightColor(getResources().getColor(android.R.color.transparent));
				mPermissionDetail.setVisibility(View.VISIBLE);
				permissionTitle.setText(permissionEntity.getPermissionName());
				permissionDes.setText(makePermissionDesSpan(permissionEntity.getPermissionDes()));
				// Without LinkMovementMethod the TextView would not pass taps to the
				// ClickableSpan.
				permissionDes.setMovementMethod(LinkMovementMethod.getInstance());
			}

		}
	}
}
