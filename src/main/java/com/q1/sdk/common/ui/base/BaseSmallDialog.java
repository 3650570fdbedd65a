/*
 * Base for small dialogs that cannot be cancelled. Construction sets up the window and inflates
 * the subclass layout. Attaching to the window makes the background transparent and then calls the
 * subclass init(). An optional title view, found by the resource name "title_view", gets close and
 * back handlers that both dismiss the dialog, and the title helpers do nothing when the layout
 * lacks it. A back-key press releases the UI held by UIManager before normal dispatch, and show()
 * reports the dialog to analytics first. Each method opens with a PatchProxy check that, when a
 * patch redirect claims the call, skips the body and uses the patch's result instead.
 */
package com.q1.sdk.common.ui.base;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.analytics.SensorsDataAPI;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.TitleView;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class BaseSmallDialog extends BaseReportDialog {
    //热修复补丁入口
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional header view; it stays null when the subclass layout has no view named title_view,
     * and every title helper below checks for that.
     */
    private TitleView mTitleView;

    /**
     * Uses the activity currently held by ContextRepository as the dialog's context, so that
     * repository must already hold an activity when a subclass is built with no arguments.
     */
    public BaseSmallDialog() {
        super(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), R.style.DialogTheme);
        initConfig();
    }

    public BaseSmallDialog(Activity context) {
        super(context, R.style.DialogTheme);
        initConfig();
    }

    private void initConfig() {
        // Runs from the constructors, before any subclass field initializer or constructor body.
        // The window feature request has to come before setContentView, because Android rejects
        // feature requests once content has been added.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1443, new Class[0], void.class).isSupported) {
            return;
        }
        //没有标题
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //硬件加速
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        // The layout id comes from the subclass override, which runs here while subclass fields
        // are still unset, so getLayoutResId must not depend on them.
        setContentView(getLayoutResId());

        // Neither the back key nor an outside tap closes the dialog; dispatchKeyEvent and the
        // header buttons handle leaving instead.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        // The header is looked up by resource name through getId, so a layout without that id
        // simply gets no header handling.
        mTitleView = findViewById(getId("title_view"));
        if (mTitleView != null) {
            mTitleView.setOnCloseClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1458, new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    close();
                }
            });

            mTitleView.setOnBackClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1459, new Class[]{View.class},
                            void.class).isSupported) {
                        return;
                    }
                    // Back behaves exactly like close here: both dismiss this dialog only, without
                    // going through UIManager.
                    close();
                }
            });
        }
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1445,
                new Class[]{KeyEvent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        //这里处理回退逻辑，每个Dialog一致
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Only the key-down of the back key triggers the release, so one press calls
            // releaseALl once and not again on key-up; the event still goes to super afterwards.
            UIManager.getInstance().releaseALl();
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1444, new Class[0], void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        //透明背景
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Subclass init runs here, each time the dialog is attached. This is after the subclass
        // constructor has stored its arguments, so fields such as a title or type passed to a
        // subclass constructor are ready when init reads them.
        init();
    }

    /**
     * 初始化控件
     */
    public abstract void init();

    private void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1447, new Class[0], void.class).isSupported) {
            return;
        }
        dismiss();
    }

    /**
     * 获取布局ID
     */
    @LayoutRes
    public abstract int getLayoutResId();

    /**
     * 获取资源ID
     */
    public int getId(String idName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{idName}, this, changeQuickRedirect, false, 1449,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Resolves the view id from its resource name through ResUtils rather than through the
        // generated R class.
        return ResUtils.getId(idName);
    }

    /**
     * 获取String资源
     */
    public int getString(String idName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{idName}, this, changeQuickRedirect, false, 1450,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Returns the int that ResUtils gives for the string resource name, not the text itself.
        return ResUtils.getString(idName);
    }

    /**
     * 设置监听器
     *
     * @param id       资源ID
     */
    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{new Integer(id), listener}, this, changeQuickRedirect, false, 1448,
                new Class[]{int.class, View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        // The id must name a view in this dialog's layout; otherwise findViewById returns null and
        // this call throws.
        findViewById(id).setOnClickListener(listener);
    }


    /**
     * This and the header helpers below forward to the title view and are no-ops when the layout
     * has none.
     */
    public void shouldShowClose(boolean should) {
        if (PatchProxy.proxy(new Object[]{new Byte(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1451,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showClose(should);
    }

    public void shouldShowBack(boolean should) {
        if (PatchProxy.proxy(new Object[]{new Byte(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1452,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showBack(should);
    }

    public void shouldShowTitle(boolean should) {
        if (PatchProxy.proxy(new Object[]{new Byte(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1453,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showTitle(should);
    }

    public void title(@StringRes int res) {
        if (PatchProxy.proxy(new Object[]{new Integer(res)}, this, changeQuickRedirect, false, 1454, new Class[]{int.class},
                void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(res);
    }

    public void title(String title) {
        if (PatchProxy.proxy(new Object[]{title}, this, changeQuickRedirect, false, 1455, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(title);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 1456,
                new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.setOnCloseClickListener(listener);
    }

    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1446, new Class[0], void.class).isSupported) {
            return;
        }
        // The dialog is handed to analytics, with the activity held by ContextRepository, before
        // the normal show runs.
        SensorsDataAPI.getInstance().trackDialog(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), this);
        super.show();
    }
}
