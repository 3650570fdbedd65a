/*
 * Wraps the q1_user_layout_password layout, a ClearableEditText beside a toggle CheckBox inside a
 * LinearLayout, into one view whose text shows as plain characters at 13sp. initView runs from
 * every constructor, binds the children and routes their events outward. Taps on the toggle row
 * and check changes on the box both call CheckedChangeListener.onToggle, focus changes reach
 * FocusChangeListener, and the inner field's clear tap reaches ClearClickListener. The toggle
 * changes no text display by itself; the receiver of onToggle decides that. Each method with a
 * PatchProxy.proxy call passes its own numeric id and returns early when the result is marked
 * supported.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 介绍:封装的带显示切换的密码输入框
 */
public class AccountEditText extends FrameLayout {


    /**
     * Typed as ClearableEditText so initView can register the clear callback; callers get it only
     * as a plain EditText through getAccountEt.
     */
    private ClearableEditText accountEditText;
    private CheckBox toggleCheckBox;
    private LinearLayout toggleLayout;

    /**
     * Outward listeners, each null until its setter runs; while one is null, the matching inner
     * event only logs a warning under Q1_LOGIN.
     */
    private AccountEditText.FocusChangeListener focusChangeListener;
    private AccountEditText.ClearClickListener clearClickListener;
    private AccountEditText.CheckedChangeListener checkedChangeListener;

    public AccountEditText(Context context) {
        super(context);
        initView();
    }

    public AccountEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccountEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        // When PatchProxy reports the call supported, the whole body below is skipped, including
        // inflation and every listener hookup.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2014, new Class[]{}, void.class);
        if (patchResult.isSupported) return;

        // With attachToRoot true, the inflated children go directly under this FrameLayout, which
        // is why findViewById on this works right after.
        LayoutInflater.from(getContext()).inflate(R.layout.q1_user_layout_password, this, true);

        accountEditText = findViewById(R.id.et_password);
        toggleCheckBox = findViewById(R.id.cb_toggle);
        toggleLayout = findViewById(R.id.ll_toggle);

        toggleCheckBox.setButtonDrawable(R.drawable.selector_up);

        // The unchecked state is set before the OnCheckedChangeListener is attached further down,
        // so initialisation fires no onToggle.
        toggleCheckBox.setChecked(false);
        // setTextSize(float) takes scaled pixels, so this forces 13sp over whatever the layout
        // declares.
        accountEditText.setTextSize(13);
        accountEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance()); // 显示密码

        // A row tap calls onToggle through onClick without changing the box's checked state.
        toggleLayout.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 2020, new Class[]{View.class}, void.class);
                if (patchResult.isSupported) return;

                if (checkedChangeListener == null) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "AccountEditText mToggleLayout onClick(): mMyOnCheckedChangeListener is null");
                    return;
                }
                checkedChangeListener.onToggle();
            }
        });

        // Fires on any checked-state change, including ones callers make through
        // getCheckBox().setChecked, so those also produce onToggle.
        toggleCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{compoundButton, (byte) (isChecked ? 1 : 0)}, this, changeQuickRedirect, false, 2021, new Class[]{CompoundButton.class, boolean.class}, void.class);
                if (patchResult.isSupported) return;

                if (checkedChangeListener == null) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "AccountEditText mToggleCb onCheckedChanged(): mMyOnCheckedChangeListener is null");
                    return;
                }
                checkedChangeListener.onToggle();
            }
        });

        // ClearableEditText stores this as its external focus listener and runs it after updating
        // the clear icon; a later setOnFocusChangeListener on getAccountEt replaces it and
        // FocusChangeListener stops hearing focus changes.
        accountEditText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View view, boolean isFocused) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, (byte) (isFocused ? 1 : 0)}, this, changeQuickRedirect, false, 2022, new Class[]{View.class, boolean.class}, void.class);
                if (patchResult.isSupported) return;

                if (focusChangeListener == null) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "AccountEditText mAccountEt onFocusChange(): mMyOnFocusChangeListener is null");
                    return;
                }
                focusChangeListener.onFocusChanged(isFocused);
            }
        });

        // onClear arrives after the inner field has already emptied its text and error, on the
        // release of a touch over the clear icon.
        accountEditText.setClearOnClickListener(new ClearableEditText.ClearListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClear() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2023, new Class[]{}, void.class);
                if (patchResult.isSupported) return;

                if (clearClickListener == null) {
                    Q1LogUtils.w(Q1Tag.Q1_LOGIN, "AccountEditText mAccountEt clearOnClickListener(): mClearOnClickListener is null");
                    return;
                }
                clearClickListener.onClear();
            }
        });
    }

    /**
     * Chosen for CharSequence arguments that are not String; a String argument binds to the
     * setHint(String) overload below, which does the same under another PatchProxy id.
     */
    public void setHint(CharSequence hintText) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{hintText}, this, changeQuickRedirect, false, 2015, new Class[]{CharSequence.class}, void.class);
        if (patchResult.isSupported) return;

        accountEditText.setHint(hintText);
    }

    public String getText() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2016, new Class[]{}, String.class);
        // patchResult.result must be a String or null; any other type makes the cast throw
        // ClassCastException.
        if (patchResult.isSupported) return (String) patchResult.result;

        // Leading and trailing whitespace is dropped, so "  abc " gives "abc" and an all-space
        // entry gives an empty string.
        return accountEditText.getText().toString().trim();
    }

    public void setClearOnClickListener(ClearClickListener listener) {
        this.clearClickListener = listener;
    }


    // 单独处理密码小眼睛显示与隐藏
    public void setMyOnCheckedChangeListener(CheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public void setMyOnFocusChangeListene(FocusChangeListener listener) {
        this.focusChangeListener = listener;
    }

    /**
     * Returns the live inner field, so hint, text and listener changes made on it act directly on
     * this view's input.
     */
    public EditText getAccountEt() {
        return accountEditText;
    }

    public CheckBox getCheckBox() {
        return toggleCheckBox;
    }

    public LinearLayout getLinearLayout() {
        return toggleLayout;
    }

    public void setHint(String hint) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 2017, new Class[]{String.class}, void.class);
        if (patchResult.isSupported) return;

        accountEditText.setHint(hint);
    }

    /**
     * The int is a string resource id that TextView.setText(int) loads; an unknown id throws
     * Resources.NotFoundException.
     */
    public void setText(int textResId) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{textResId}, this, changeQuickRedirect, false, 2018, new Class[]{int.class}, void.class);
        if (patchResult.isSupported) return;

        accountEditText.setText(textResId);
    }

    public void setText(CharSequence text) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 2019, new Class[]{CharSequence.class}, void.class);
        if (patchResult.isSupported) return;

        accountEditText.setText(text);
    }


    /**
     * 监听 小眼睛显示和隐藏
     */
    public interface CheckedChangeListener {
        void onToggle();
    }

    /**
     * 焦点变化listener
     */
    public interface FocusChangeListener {
        void onFocusChanged(boolean isFocused);
    }

    public interface ClearClickListener {
        void onClear();
    }


    /**
     * Static and shared by all instances; each PatchProxy.proxy call in the outer class passes it,
     * while each anonymous listener declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

}
