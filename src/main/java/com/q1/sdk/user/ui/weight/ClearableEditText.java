/*
 * EditText that shows a close icon at its right edge while it has focus and holds text, and clears
 * itself when that icon is tapped. It installs itself as its own touch, focus and text listener
 * through the superclass setters. It overrides the public setOnTouchListener and
 * setOnFocusChangeListener to store the caller's listeners and runs those after its own handling.
 * Focus and text changes drive the icon's visibility, and onTouch reads that visibility to decide
 * whether a touch lands on the icon.
 */
package com.q1.sdk.user.ui.weight;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.q1.sdk.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 介绍:带清除功能的输入框
 */
public class ClearableEditText extends EditText implements TextWatcher,
        View.OnFocusChangeListener, View.OnTouchListener {

    private ClearListener clearListener;
    /**
     * A tinted bc_common_icon_ed_close with fixed bounds; its own visible flag mirrors whether it
     * currently fills the right compound slot.
     */
    private Drawable clearIcon;
    // EditText本身的回调接口
    private View.OnTouchListener externalTouchListener;
    private View.OnFocusChangeListener externalFocusListener;

    public ClearableEditText(Context context) {
        super(context);
        initView(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2046, new Class[]{Context.class}, void.class);
        if (patchResult.isSupported) return;

        Drawable drawable = ContextCompat.getDrawable(context, R.mipmap.bc_common_icon_ed_close);
        // Wrapping lets setTint apply on every API level; the tint is the hint colour at
        // construction and does not follow later hint-colour changes.
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, getCurrentHintTextColor());
        clearIcon = drawable;

        // setCompoundDrawables uses the bounds already on the drawable, so without these the icon
        // would draw at zero size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        // super is needed because this class overrides these setters to store the caller's
        // listeners instead of registering them.
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(this);

        setBackground(null);
    }

    private void setClearIconVisible(boolean visible) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{(byte) (visible ? 1 : 0)}, this, changeQuickRedirect, false, 2050, new Class[]{boolean.class}, void.class);
        if (patchResult.isSupported) return;

        clearIcon.setVisible(visible, false);
        Drawable[] compoundDrawables = getCompoundDrawables();
        // The array order is left, top, right, bottom, so only the right slot changes and any
        // other compound drawables stay.
        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1], visible ? clearIcon : null, compoundDrawables[3]);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
    }


    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{view, (byte) (hasFocus ? 1 : 0)}, this, changeQuickRedirect, false, 2047, new Class[]{View.class, boolean.class}, void.class);
        if (patchResult.isSupported) return;

        if (hasFocus) {
            // On gaining focus the icon shows only for non-empty text; losing focus always hides
            // it.
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
        if (externalFocusListener == null) return;
        externalFocusListener.onFocusChange(view, hasFocus);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 2048, new Class[]{View.class, MotionEvent.class}, boolean.class);
        if (patchResult.isSupported) return (boolean) patchResult.result;

        int x = (int) event.getX();
        // A touch hits the icon when the icon is visible and x falls in the icon-width band inside
        // the right padding; width 600, paddingRight 20 and a 48 px icon give x > 532.
        if (clearIcon.isVisible() && x > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()) {
            // Only ACTION_UP clears, but every event in the zone returns true, so the field's own
            // touch handling does not run and the external listener never sees the gesture.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                setError(null);
                // Clearing the text fires onTextChanged, which hides the icon while focused.
                setText("");
                if (clearListener != null) {
                    clearListener.onClear();
                }
            }
            return true;
        }
        // Outside the icon the external listener decides; without one the result is false, and
        // normal EditText touch handling runs.
        return externalTouchListener != null && externalTouchListener.onTouch(v, event);
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{s, start, before, count}, this, changeQuickRedirect, false, 2049, new Class[]{CharSequence.class, int.class, int.class, int.class}, void.class);
        if (patchResult.isSupported) return;

        // While the field is unfocused, text changes leave the icon as it is, so a programmatic
        // setText does not show it.
        if (isFocused()) {
            setClearIconVisible(s.length() > 0);
        }
    }

    public void setClearOnClickListener(ClearListener listener) {
        this.clearListener = listener;
    }


    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener l) {
        this.externalFocusListener = l;
    }

    @Override
    public void setOnTouchListener(OnTouchListener l) {
        this.externalTouchListener = l;
    }

    public interface ClearListener {
        void onClear();
    }


    public static ChangeQuickRedirect changeQuickRedirect;

}
