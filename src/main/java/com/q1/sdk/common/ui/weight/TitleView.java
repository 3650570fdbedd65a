/*
 * Builds a title bar by inflating a layout into itself, caching its back, close, title and
 * container children, and then giving the container a background. The public setters let a host
 * screen change the text, text size, icons, click listeners and visibility of those cached
 * children. Each method first offers the call to PatchProxy and returns without doing its own work
 * when the proxy reports the call as handled. Every constructor runs init, so the children are
 * looked up before any setter can be called.
 */
package com.q1.sdk.common.ui.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.q1.sdk.R;
import com.q1.sdk.common.utils.ResUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class TitleView extends LinearLayout {
    /**
     * These child views are looked up once in init and reused by all the setters.
     */
    private View mBackView;
    private TextView mCloseView;
    private LinearLayout mTitleLayout;
    private TextView mTitleTv;
    // Hot-patch hook; when a patch handles a call, the original body is skipped.
    public static ChangeQuickRedirect changeQuickRedirect;

    public TitleView(Context context) {
        super(context);
        init();
    }

    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1652, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Attaching to this view makes the inflated views its children, which is why the
        // findViewById calls below can find them.
        ResUtils.inflateView("layout_title_view", this, true);
        this.mCloseView = (TextView) findViewById(ResUtils.getId("iv_close"));
        this.mBackView = findViewById(ResUtils.getId("iv_back"));
        this.mTitleTv = (TextView) findViewById(ResUtils.getId("tv_title"));
        this.mTitleTv.setTextColor(getResources().getColor(R.color.color_title_text));
        this.mTitleLayout = (LinearLayout) findViewById(ResUtils.getId("ll_title_view"));
        // The background image wins over the color: if both ids are non-zero, only the image is
        // applied. If both are zero, the container keeps the background it was inflated with.
        int bgImgRes = ResUtils.getMipmap("bc_common_titlebg");
        int bgColorRes = ResUtils.getColor("color_title_bg");
        if (bgImgRes != 0) {
            setTitleLayoutBgImg(bgImgRes);
        } else if (bgColorRes != 0) {
            setTitleLayoutBgColor(bgColorRes);
        }
    }

    public void setBackIcon(int resId) {
        // Returns quietly when the layout has no back view, so the icon is simply not set.
        if (PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1662, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.mBackView == null) {
            return;
        }
        this.mBackView.setBackgroundResource(resId);
    }

    public void setCloseText(int textRes) {
        if (PatchProxy.proxy(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, 1656, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mCloseView.setVisibility(View.VISIBLE);
        // Clears any icons on the close view so that it shows only the text set below.
        this.mCloseView.setCompoundDrawables(null, null, null, null);
        this.mCloseView.setText(textRes);
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1653, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        // Uses the view cached by init, so this must run after construction, which every
        // constructor ensures.
        this.mBackView.setOnClickListener(listener);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1654, new Class[]{View.OnClickListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mCloseView.setOnClickListener(listener);
    }

    public void setTitle(int titleRes) {
        if (PatchProxy.proxy(new Object[]{new Integer(titleRes)}, this, changeQuickRedirect, false, 1660, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Takes a string resource id. The CharSequence overload below is for text built at
        // runtime.
        this.mTitleTv.setText(titleRes);
    }

    public void setTitle(CharSequence title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1659, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mTitleTv.setText(title);
    }

    public void setTitleLayoutBgColor(int colorId) {
        if (PatchProxy.proxy(new Object[]{new Integer(colorId)}, this, changeQuickRedirect, false, 1664, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.mTitleLayout == null) {
            return;
        }
        // colorId must be a color resource id, since it is resolved through Resources here. A raw
        // ARGB value passed in would be looked up as an id.
        this.mTitleLayout.setBackgroundColor(getContext().getResources().getColor(colorId));
    }

    public void setTitleLayoutBgImg(int res) {
        if (PatchProxy.proxy(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 1663, new Class[]{Integer.TYPE}, Void.TYPE).isSupported || this.mTitleLayout == null) {
            return;
        }
        this.mTitleLayout.setBackgroundResource(res);
    }

    public void setTitleTextSize(int sp) {
        if (PatchProxy.proxy(new Object[]{new Integer(sp)}, this, changeQuickRedirect, false, 1661, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so the size follows the user's font scale.
        this.mTitleTv.setTextSize(2, sp);
    }

    public void showBack(boolean show) {
        // The boolean is passed to the proxy boxed as a Byte of 1 or 0, while the declared
        // parameter type stays boolean.
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1657, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // 0 is View.VISIBLE and 4 is View.INVISIBLE. A hidden back view keeps its space, so the
        // title does not shift sideways.
        this.mBackView.setVisibility(show ? 0 : 4);
    }

    public void showClose(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1655, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Same visibility rule as showBack: hiding keeps the close view's space in the layout.
        this.mCloseView.setVisibility(show ? 0 : 4);
    }

    public void showTitle(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1658, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // INVISIBLE rather than GONE, so hiding the title leaves the back and close views where
        // they were.
        this.mTitleTv.setVisibility(show ? 0 : 4);
    }
}
