/*
 * Finds a TitleView inside the dialog's decor view when the helper is built, and points the view's
 * close button at UIManager's releaseALl and its back button at UIManager's back. The other
 * methods forward titles, icons, visibility and listeners to that view. The lookup runs only once,
 * from the constructor, so the title view must already be in the dialog's view tree at that
 * moment. If no view with that id is found, mTitleView stays null and every setter returns without
 * doing anything. Every method first asks PatchProxy with its own id and skips its body when the
 * result is supported.
 */
package com.q1.sdk.common.ui.help;

import android.app.Dialog;
import android.view.View;

import androidx.annotation.NonNull;

import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.TitleView;
import com.q1.sdk.common.utils.ResUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class TitleViewHelp {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when the lookup failed; every setter checks for null before forwarding.
     */
    private TitleView mTitleView;
    private final Dialog dialog;

    public TitleViewHelp(@NonNull Dialog dialog) {
        this.dialog = dialog;
        // The lookup and listener wiring happen here, once per helper instance.
        initView();
    }

    private void initView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1499, new Class[0], Void.TYPE);
        if (result.isSupported) {
            return;
        }
        View view = dialog.getWindow().getDecorView();
        // The id is resolved by name at runtime; a view found under that id that is not a
        // TitleView makes this cast throw ClassCastException.
        mTitleView = (TitleView) view.findViewById(ResUtils.getId("title_view"));
        if (mTitleView != null) {
            mTitleView.setOnCloseClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1510, new Class[]{View.class}, Void.TYPE);
                    if (result.isSupported) {
                        return;
                    }
                    // The close button tears down every window UIManager holds, not just this
                    // dialog.
                    UIManager.getInstance().releaseALl();
                }
            });
            mTitleView.setOnBackClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 1511, new Class[]{View.class}, Void.TYPE);
                    if (result.isSupported) {
                        return;
                    }
                    // This is the same UIManager call the back key makes in KeyboardHelp, so the
                    // on-screen back button and the hardware back key behave alike.
                    UIManager.getInstance().back();
                }
            });
        }
    }

    /**
     * Both branches return mTitleView, so this is null whenever the lookup failed and callers must
     * check for it.
     */
    public TitleView getTitleView() {
        return mTitleView == null ? null : mTitleView;
    }

    public void setBackIcon(int resId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 1503, new Class[]{Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        // resId is forwarded without any check that it is a valid resource.
        mTitleView.setBackIcon(resId);
    }

    public void setCloseTitle(int resTitle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(resTitle)}, this, changeQuickRedirect, false, 1509, new Class[]{Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView != null) {
            mTitleView.setCloseText(resTitle);
        }
    }


    /**
     * Hands the caller's listener to the same close-button setter that initView used for the
     * releaseALl listener.
     */
    public void setOnCloseClickListener(View.OnClickListener listener) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1500, new Class[]{View.OnClickListener.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView != null) {
            mTitleView.setOnCloseClickListener(listener);
        }

    }

    public void setTitleFontSize(int size) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(size)}, this, changeQuickRedirect, false, 1508, new Class[]{Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView != null) {
            mTitleView.setTitleTextSize(size);
        }
    }


    public void shouldShowBack(boolean shouldShow) {
        // The boolean is packed as a Byte for PatchProxy, the same as in the other shouldShow
        // methods.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(shouldShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1502, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showBack(shouldShow);
    }

    public void shouldShowClose(boolean shouldShow) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(shouldShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1501, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showClose(shouldShow);
    }

    public void shouldShowTitle(boolean shouldShow) {
        // Same effect as showTitle below, but this overload takes a primitive boolean.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(shouldShow ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1504, new Class[]{Boolean.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showTitle(shouldShow);
    }


    public void showTitle(Boolean showTitle) {
        // This overload takes a boxed Boolean, so PatchProxy is told Boolean.class here rather
        // than Boolean.TYPE.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{showTitle}, this, changeQuickRedirect, false, 1505, new Class[]{Boolean.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showTitle(showTitle);
    }

    /**
     * This overload takes a string resource id; the String overload below takes literal text, and
     * each has its own PatchProxy id.
     */
    public void title(int title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(title)}, this, changeQuickRedirect, false, 1506, new Class[]{Integer.TYPE}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(title);
    }

    public void title(String title) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1507, new Class[]{String.class}, Void.TYPE);
        if (result.isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(title);
    }
}
