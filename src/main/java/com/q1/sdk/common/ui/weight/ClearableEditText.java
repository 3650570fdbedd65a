/*
 * An EditText that shows a tinted clear icon in its right compound-drawable slot while it has
 * focus and holds text, and empties the field when that icon is tapped. In init the view registers
 * itself as its own touch, focus and text-change listener. It overrides setOnTouchListener and
 * setOnFocusChangeListener to store outside listeners in fields, so its own handling runs first
 * and then delegates to them. The icon's state is kept in the drawable's own visible flag:
 * setClearIconVisible sets it and onTouch reads it for its hit test.
 */
package com.q1.sdk.common.ui.weight;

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
 * 带自动清除内容功能的EditText
 */
public class ClearableEditText extends EditText
        implements TextWatcher, View.OnFocusChangeListener, View.OnTouchListener {

    /**
     * Every method below first asks PatchProxy with this field and a fixed number, and skips
     * its own body when the result reports isSupported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 代理一个右边清除按钮的点击OnTouch事件
     */
    private OnTouchListener mOnTouchListener;

    /**
     * 代理Focus的OnFocusChangeListener
     */
    private OnFocusChangeListener mOnFocusChangeListener;

    // 清除按钮资源
    private Drawable mClearTextIcon;

    /**
     * Called after a tap on the visible icon has emptied the text; when null, the tap only clears.
     */
    private ClearableEditText.ClearOnClickListener mClearOnClickListener;

    public interface ClearOnClickListener {
        void clearOnClickListener();
    }

    public ClearableEditText(Context context) {
        super(context);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ClearableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context context
     */
    private void init(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1585, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // 默认图标
        Drawable temp = ContextCompat.getDrawable(context, R.mipmap.bc_common_icon_ed_close);

        // 获取cleaBtn的图片
        mClearTextIcon = DrawableCompat.wrap(temp);

        // 将mClearTextIcon着色为当前Hint颜色
        DrawableCompat.setTint(mClearTextIcon, getCurrentHintTextColor());

        // setCompoundDrawables keeps each drawable's existing bounds, so the icon needs explicit
        // bounds here or it would draw with empty bounds. It is tinted once, with the hint color
        // current at construction, and later hint color changes do not retint it.
        mClearTextIcon.setBounds(0, 0, mClearTextIcon.getIntrinsicWidth(), mClearTextIcon.getIntrinsicHeight());

        // 默认设置隐藏图标
        setClearIconVisible(false);

        // 设置自身OnTouchListener，实现onTouch访求
        super.setOnTouchListener(this);

        // 设置自身OnFocusChangeListener
        super.setOnFocusChangeListener(this);

        // 设置自身TextChangedListener
        addTextChangedListener(this);

        setBackground(null);

    }

    /**
     * 设置清除图标的显示与隐藏
     *
     * @param visible visible
     */
    private void setClearIconVisible(boolean visible) {
        if (PatchProxy.proxy(new Object[]{new Byte(visible ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1589, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The visible flag is also the state that onTouch checks, so it must change together with
        // the drawable slot.
        mClearTextIcon.setVisible(visible, false);

        // getCompoundDrawables returns left, top, right and bottom in that order. Only the right
        // slot is replaced; the other three are passed back unchanged.
        Drawable[] compoundDrawables = getCompoundDrawables();

        setCompoundDrawables(compoundDrawables[0], compoundDrawables[1],
                visible ? mClearTextIcon : null, compoundDrawables[3]);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{v, new Byte(hasFocus ? (byte) 1 : 0)}, this,
                changeQuickRedirect,
                false, 1586, new Class[]{View.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //当输入框没有焦点时隐藏清除图标，当有焦点时又根据内容来判断是否是否显示清除图标
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }

        //再外层包裹一层OnFocusChangeListener，为了不覆盖EditText的OnFocusChangeListener
        if (mOnFocusChangeListener == null) {
            return;
        }
        mOnFocusChangeListener.onFocusChange(v, hasFocus);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 1587, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }

        // Hit zone example: a width of 300, right padding of 10 and icon width of 40 give x > 250,
        // and touches there count as the icon.
        final int x = (int) event.getX();
        //判断清除图标是否已经显示，当点击位置x>输入框的宽度内边距-清除图标的长度就认为点击了清除图标
        if (mClearTextIcon.isVisible() && (x > getWidth() - getPaddingRight() - mClearTextIcon.getIntrinsicWidth())) {
            // Every event in the zone is consumed, including ACTION_DOWN, which keeps the rest of
            // the gesture coming to this view. Only the UP clears the text.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // 清除错误提示
                setError(null);
                // Emptying the text fires onTextChanged, which hides the icon while the field is
                // focused, before the clear listener runs.
                setText("");
                if (mClearOnClickListener != null) {
                    mClearOnClickListener.clearOnClickListener();
                }
            }
            return true;
        }

        // 交给外部设置的OnTouchListener处理
        if (null != mOnTouchListener && mOnTouchListener.onTouch(v, event)) {
            return true;
        }
        // Returning false lets EditText's own touch handling, such as cursor placement, run as
        // usual.
        return false;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.proxy(new Object[]{s, new Integer(start), new Integer(before),
                new Integer(count)}, this, changeQuickRedirect, false, 1588,
                new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE},
                Void.TYPE).isSupported) {
            return;
        }

        // 当EditText处于获取焦点时动态的设置清除图标显示与隐藏
        if (isFocused()) {
            // Only a focused field changes the icon, so a setText on an unfocused field leaves it
            // hidden.
            setClearIconVisible(s.length() > 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    /**
     * 设置清除图标的点击事件
     *
     * @param clearOnClickListener clear Click Event
     */
    public void setClearOnClickListener(ClearOnClickListener clearOnClickListener) {
        this.mClearOnClickListener = clearOnClickListener;
    }


    @Override
    public void setOnTouchListener(OnTouchListener l) {
        // Does not replace the view's own listener registered in init; l is stored and called from
        // onTouch for touches outside the icon zone.
        mOnTouchListener = l;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener f) {
        // Stored and called from onFocusChange after the icon has been updated, so the view's own
        // focus handling stays in place.
        mOnFocusChangeListener = f;
    }
}
