/*
 * A password field with a show/hide switch. It inflates a layout holding a ClearableEditText and a
 * CheckBox; checking the box masks the text and unchecking shows it. Focus changes and
 * clear-button presses on the inner field are forwarded to optional listeners, which the anonymous
 * callbacks look up at event time, so they may be set after construction. Text, hint and
 * check-state calls delegate to the inner views, and getText returns the trimmed content.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.q1.sdk.user.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 密码输入框 (带显示开关)
 */
public class PasswordEditText extends FrameLayout {
    /**
     * Static hook passed to every PatchProxy.proxy call of the outer class; each anonymous
     * listener declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ClearableEditText passwordEt;
    private CheckBox toggleBox;
    private OnFocusChangedListener focusListener;
    private OnClearListener clearListener;

    /**
     * Every constructor calls initViews once; the view fields stay null until it runs.
     */
    public PasswordEditText(Context context) {
        super(context);
        initViews();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    /**
     * These static accessors let the anonymous listeners reach the private fields of the enclosing
     * instance.
     */
    public static ClearableEditText getPasswordInput(PasswordEditText text) {
        return text.passwordEt;
    }

    public static OnFocusChangedListener getFocusListener(PasswordEditText text) {
        return text.focusListener;
    }

    public static OnClearListener getClearListener(PasswordEditText text) {
        return text.clearListener;
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2106, new Class[0], void.class).isSupported) {
            return;
        }
        // Attaches the inflated children directly under this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.q1_user_layout_password, this, true);
        // The layout must supply et_password as a ClearableEditText and cb_toggle as a CheckBox,
        // or these assignments fail with a cast error.
        passwordEt = findViewById(R.id.et_password);
        // The float overload of setTextSize uses scaled pixels.
        passwordEt.setTextSize(13f);
        toggleBox = findViewById(R.id.cb_toggle);
        toggleBox.setButtonDrawable(R.drawable.selector_toggle);
        toggleBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 2114, new Class[]{CompoundButton.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                // HideReturnsTransformationMethod hides only carriage returns, so unchecked shows
                // the password as typed.
                getPasswordInput(PasswordEditText.this).setTransformationMethod(isChecked ?
                        PasswordTransformationMethod.getInstance() :
                        HideReturnsTransformationMethod.getInstance());
                //切换后将光标移到文本末尾
                getPasswordInput(PasswordEditText.this).setSelection(getPasswordInput(PasswordEditText.this).getText().toString().length());
            }
        });

        passwordEt.setOnFocusChangeListener(new OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this,
                        changeQuickRedirect, false, 2115, new Class[]{View.class, boolean.class}, void.class).isSupported) {
                    return;
                }
                // The listener is read on each focus change and skipped when none is set.
                if (getFocusListener(PasswordEditText.this) != null)
                    getFocusListener(PasswordEditText.this).onFocusChanged(hasFocus);
            }
        });

        passwordEt.setClearOnClickListener(new ClearableEditText.ClearListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClear() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2116, new Class[0],
                        void.class).isSupported) {
                    return;
                }
                // Nothing happens when no clear listener has been set.
                if (getClearListener(PasswordEditText.this) == null)
                    return;

                getClearListener(PasswordEditText.this).onClear();
            }
        });
    }


    public void reset() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2107, new Class[0], void.class).isSupported) {
            return;
        }
        // setChecked fires the change listener only when the state actually changes.
        toggleBox.setChecked(false);
        // Repeats the plain-text switch, so it also applies when the box was already unchecked and
        // no change event fired.
        passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
    }

    public CheckBox getCheckBox() {
        return toggleBox;
    }

    public EditText getPasswordEt() {
        return passwordEt;
    }

    public String getText() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2110,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Leading and trailing whitespace is dropped, so "  ab " returns "ab".
        return passwordEt.getText().toString().trim();
    }

    public void setChecked(boolean checked) {
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                2108, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Goes through the box's change listener, so it also switches masking when the state
        // changes.
        toggleBox.setChecked(checked);
    }

    public void setClearOnClickListener(OnClearListener onPerformListener) {
        // Passing null turns off clear forwarding.
        this.clearListener = onPerformListener;
    }

    public void setHint(CharSequence hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 2109,
                new Class[]{CharSequence.class}, void.class).isSupported) {
            return;
        }
        passwordEt.setHint(hint);
    }

    public void setHint(String hint) {
        if (PatchProxy.proxy(new Object[]{hint}, this, changeQuickRedirect, false, 2111,
                new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        passwordEt.setHint(hint);
    }

    public void setMyOnFocusChangeListene(OnFocusChangedListener l) {
        // Passing null turns off focus forwarding.
        this.focusListener = l;
    }

    /**
     * resid is a string resource id, not a number to show.
     */
    public void setText(int resid) {
        if (PatchProxy.proxy(new Object[]{new Integer(resid)}, this, changeQuickRedirect, false, 2112,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        passwordEt.setText(resid);
    }

    public void setText(CharSequence charSequence) {
        if (PatchProxy.proxy(new Object[]{charSequence}, this, changeQuickRedirect, false, 2113,
                new Class[]{CharSequence.class}, void.class).isSupported) {
            return;
        }
        passwordEt.setText(charSequence);
    }

    /**
     * Called after the inner field's clear button is pressed.
     */
    public interface OnClearListener {
        void onClear();
    }

    public interface OnPerformListener {
        void onPerform();
    }

    /**
     * Receives the inner field's focus state on each change.
     */
    public interface OnFocusChangedListener {
        void onFocusChanged(boolean hasFocus);
    }
}
