/*
 * A FrameLayout that inflates a layout holding a ClearableEditText and exposes it as one labeled
 * input field. init takes the hint from a hint_text attribute and sets it on the inner field. For
 * two specific hints, when VideoHelper reports the authentication video is shown, it also restyles
 * the field. It then hooks the inner field's focus and clear callbacks, so focus changes fan out
 * to every registered MyOnFocusChangeListener and a clear tap reaches this view's own
 * ClearOnClickListener. The text and hint accessors forward to the inner field.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.video.VideoHelper;

import java.util.HashSet;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class LineEditText extends FrameLayout {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set in init from the inflated layout and used by every accessor below.
	 */
	private ClearableEditText mEditText;

	public interface MyOnFocusChangeListener {
		void setMyOnFocusChangeListener(boolean hasFocus);
	}

	public interface ClearOnClickListener {
		void clearOnClickListener();
	}

	/**
	 * A listener added twice is kept once, and the order in which listeners are called is not
	 * defined.
	 */
	private HashSet<MyOnFocusChangeListener> listenerList = new HashSet<>();
	/**
	 * Set to the empty string when no hint attribute is found, so the equals checks in init do not
	 * see null.
	 */
	private String hint = "";
	private ClearOnClickListener mClearOnClickListener;

	public LineEditText(Context context) {
		super(context);
		init(context, null);

	}

	public LineEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public LineEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {

		if (PatchProxy.proxy(new Object[]{context, attrs}, this,
				changeQuickRedirect, false, 1598,
				new Class[]{Context.class, AttributeSet.class}, Void.TYPE).isSupported) {
			return;
		}
		// The raw attribute is tried first so that a resource reference resolves to its string; -1
		// means none was found.
		int resourceID = attrs != null
				? attrs.getAttributeResourceValue("http://schemas.android.com/apk/res-auto", "hint_text", -1) : -1;
		Q1LogUtils.i(Q1Tag.Q1_LOGIN, "init resourceID:" + resourceID);
		if (resourceID > 0) {
			hint = getResources().getString(resourceID);
			Q1LogUtils.i(Q1Tag.Q1_LOGIN, "init hint:" + hint);
		} else {
			// Fallback through the styleable, which also covers a literal string. With null attrs
			// the array holds no values, and the hint ends up empty.
			TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LineEditText);
			hint = typedArray.getString(R.styleable.LineEditText_hint_text);
			typedArray.recycle();
			if (hint == null) {
				hint = "";
			}
		}

		// Attaches the inflated layout to this view; et_line is cast to ClearableEditText on
		// assignment, as the clear listener below needs its API.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_line_edit, this, true);
		mEditText = findViewById(R.id.et_line);
		mEditText.setTextSize(14);
		// Replaces any transformation from the layout, such as a password mask, with one that only
		// hides carriage returns.
		mEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
		mEditText.setHint(hint);


		// The restyle runs only here and only for a hint equal to one of the two string resources,
		// so a hint set later through setHint does not trigger it.
		if (VideoHelper.isShowAuthenticationVideo()) {
			if (hint.equals(getContext().getString(
					R.string.q1_enter_id_card)) || hint.equals(getContext().getString(R.string.q1_enter_real_name))) {
				mEditText.setHintTextColor(Color.parseColor("#777777"));
				Drawable supportDrawable = ContextCompat.getDrawable(context, R.drawable.authentication_edit_text_color);
				mEditText.setBackground(supportDrawable);
			}
		}

		// This listener goes into ClearableEditText's delegate slot, so the clear icon still
		// updates before these listeners are told.
		mEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : 0)}, this,
						changeQuickRedirect, false, 1605, new Class[]{View.class,
								Boolean.TYPE}, Void.TYPE).isSupported) {
					return;
				}
				// 遍历通知注册的监听器
				for (MyOnFocusChangeListener listener : listenerList) {
					listener.setMyOnFocusChangeListener(hasFocus);
				}
			}
		});
		// Bridges the inner field's clear callback to this view's own interface; nothing happens
		// until setClearOnClickListener supplies a listener.
		mEditText.setClearOnClickListener(new ClearableEditText.ClearOnClickListener() {
			@Override
			public void clearOnClickListener() {
				if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect,
						false, 1606, new Class[]{},
						Void.TYPE).isSupported) {
					return;
				}
				if (mClearOnClickListener == null) {
					return;
				}
				mClearOnClickListener.clearOnClickListener();
			}
		});
	}

	/**
	 * Returns the inner field itself, so changes made through it bypass this wrapper's methods.
	 */
	public EditText getEditText() {
		return mEditText;
	}

	public String getText() {
		PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1601, new Class[]{}, String.class);
		if (result.isSupported) {
			return (String) result.result;
		}

		return mEditText.getText().toString();
	}

	public void setClearOnClickListener(ClearOnClickListener clearOnClickListener) {
		this.mClearOnClickListener = clearOnClickListener;
	}

	public void setHint(CharSequence hint) {
		if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect,
				false, 1600, new Class[]{CharSequence.class},
				Void.TYPE).isSupported) {
			return;
		}
		mEditText.setHint(hint);
	}

	/**
	 * A String argument picks this overload over the CharSequence one; both forward to the inner
	 * field the same way.
	 */
	public void setHint(String hint) {
		if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect,
				false, 1602, new Class[]{String.class},
				Void.TYPE).isSupported) {
			return;
		}
		mEditText.setHint(hint);
	}

	/**
	 * Adds to the set instead of replacing, so every listener registered here is notified on each
	 * focus change.
	 */
	public void setMyOnFocusChangeListene(MyOnFocusChangeListener listener) {
		if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect,
				false, 1599, new Class[]{MyOnFocusChangeListener.class},
				Void.TYPE).isSupported) {
			return;
		}
		listenerList.add(listener);
	}

	/**
	 * resid is a string resource id, passed through to EditText.setText(int).
	 */
	public void setText(int resid) {
		if (PatchProxy.proxy(new Object[]{resid}, this, changeQuickRedirect,
				false, 1603, new Class[]{int.class},
				Void.TYPE).isSupported) {
			return;
		}
		mEditText.setText(resid);
	}

	public void setText(CharSequence text) {
		if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect,
				false, 1604, new Class[]{CharSequence.class},
				Void.TYPE).isSupported) {
			return;
		}
		mEditText.setText(text);
	}
}
