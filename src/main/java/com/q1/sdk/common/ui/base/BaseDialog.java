/*
 * Base class for the SDK's full-window dialogs. The constructor sets up the window, inflates the
 * subclass layout and wires the optional title bar; init() waits until the window is attached.
 * Title helpers forward to the TitleView found by the name "title_view" and do nothing when the
 * layout has none. Close and back actions, whether from the title bar or the back key, go to the
 * UIManager singleton instead of dismissing this dialog directly. Most methods first offer the
 * call to PatchProxy and return early when it reports the call handled; show() refuses to open on
 * a missing context or a finishing activity, and showTipMessage also reports tips to analytics.
 */
package com.q1.sdk.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.ui.weight.TitleView;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.StatusBarUtil;
import com.q1.sdk.core.R;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class BaseDialog extends BaseReportDialog {
    // Hotfix slot: a loaded patch may take over the methods of this class.
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    /**
     * Title bar, looked up once in initDialog; null when the subclass layout has no view by that
     * name, which is why each title helper checks it first.
     */
    private TitleView mTitleView;
    private boolean mIsUserCenter;

    public BaseDialog() {
        // The no-arg form uses the activity currently held by ContextRepository as the window's
        // context, so that repository must already hold an activity when this runs.
        super(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), R.style.DialogTheme);
        // initDialog runs inside this base constructor, before a subclass's own field
        // initializers, so a subclass's getLayoutResId() must not depend on its instance fields.
        initDialog();
    }

    public BaseDialog(Context context) {
        super(context, R.style.DialogTheme);
        initDialog();
    }

    private void initDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1360, new Class[0], void.class).isSupported) {
            return;
        }
        // requestFeature must come before setContentView, because the window rejects feature
        // requests once content has been added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutResId());
        // Neither the back key nor an outside touch cancels the dialog; it is left only through
        // close(), back() or the listener installed by onClickBackPressed().
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        mIsUserCenter = false;
        mTitleView = (TitleView) findViewById(getId("title_view"));
        if(mTitleView != null) {
            mTitleView.setOnCloseClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1383, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    close();
                }
            });
            mTitleView.setOnBackClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 1384, new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    back();
                }
            });
        }
    }

    /**
     * 界面关闭
     *
     *
     */
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1365, new Class[0], void.class).isSupported) {
            return;
        }
        // Closing goes through the UIManager singleton's releaseALl rather than a dismiss() of
        // this dialog alone.
        UIManager.getInstance().releaseALl();
    }


    /**
     * 界面退回现在的上级界面
     *
     *
     */
    public void back() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1366, new Class[0], void.class).isSupported) {
            return;
        }
        // Returning to the previous screen is left to UIManager; this dialog does not dismiss
        // itself here.
        UIManager.getInstance().back();
    }


    /**
     * 获取资源文件ID
     *
     * @param idName
     * @return 资源文件id
     */
    public int getId(String idName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{idName}, this, changeQuickRedirect, false, 1367, new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Lookup is by resource name through ResUtils at runtime, which is how initDialog finds
        // the title bar.
        return ResUtils.getId(idName);
    }

    public abstract int getLayoutResId();

    public abstract void init();


    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1362, new Class[0], void.class).isSupported) {
            return;
        }
        super.onAttachedToWindow();
        // init() runs only once the window is attached, after the constructor has already set the
        // content view, so subclasses can find and bind their views here.
        init();
    }

    public void setOnCloseClickListener(View.OnClickListener onClickListener) {
        if (PatchProxy.proxy(new Object[]{onClickListener}, this, changeQuickRedirect, false, 1369, new Class[]{View.OnClickListener.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView != null) {
            // Goes to the same TitleView hook that initDialog bound to close().
            mTitleView.setOnCloseClickListener(onClickListener);
        }
    }

    public TitleView getTitleView() {
        return mTitleView == null ? null : mTitleView;
    }

    /**
     * 标题字体大小
     *
     * @param size
     */
    public void setTitleFontSize(int size) {
        if (PatchProxy.proxy(new Object[]{size}, this, changeQuickRedirect, false, 1379, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView != null) {
            mTitleView.setTitleTextSize(size);
        }
    }

    public void title(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 1378, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(text);
    }

    public void setText(@IdRes int id, String text) {
        if (PatchProxy.proxy(new Object[]{id, text}, this, changeQuickRedirect, false, 1368, new Class[]{int.class, String.class}, void.class).isSupported) {
            return;
        }
        TextView textView = findViewById(id);
        // No null check: the id must name a TextView inside this dialog's content.
        textView.setText(text);
    }

    /***
     * 标题
     * @param id 标题id
     */
    public void title(int id) {
        if (PatchProxy.proxy(new Object[]{id}, this, changeQuickRedirect, false, 1377, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.setTitle(id);
    }

    /**
     * 是否显示标题
     *
     * @param visibility
     */
    public void showTitle(Boolean visibility) {
        if (PatchProxy.proxy(new Object[]{visibility}, this, changeQuickRedirect, false, 1376, new Class[]{Boolean.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showTitle(visibility);
    }


    public void shouldShowTitle(boolean should) {
        // The flag is boxed as a Byte only for the patch hook; the work is the same
        // TitleView.showTitle call that showTitle(Boolean) makes.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1375, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showTitle(should);
    }

    public void shouldShowBack(boolean should) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1373, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showBack(should);
    }


    /**
     * @param should 是否显示close按钮
     */
    public void shouldShowClose(boolean should) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(should ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1372, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.showClose(should);
    }

    public void setBackIcon(int iconRes) {
        if (PatchProxy.proxy(new Object[]{iconRes}, this, changeQuickRedirect, false, 1374, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView == null) {
            return;
        }
        mTitleView.setBackIcon(iconRes);
    }

    public void setCloseTitle(int textRes) {
        if (PatchProxy.proxy(new Object[]{textRes}, this, changeQuickRedirect, false, 1380, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        if (mTitleView != null) {
            mTitleView.setCloseText(textRes);
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1382, new Class[0], void.class).isSupported) {
            return;
        }
        super.dismiss();
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 1363, new Class[]{MotionEvent.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Only touch-down is checked. The soft keyboard state is read against the repository
        // activity rather than this dialog's window, and the keyboard is hidden with focus
        // cleared; returning false leaves the event unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            boolean softShowing = StatusBarUtil.isSoftShowing(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
            if(softShowing) {
                hideInput(true);
            }
        }
        return false;
    }

    public void hideInput(boolean clearFocus) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(clearFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1364, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the decor view exists, and then nothing is hidden.
        View v = getWindow().peekDecorView();
        if (null != v) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            if(clearFocus) {
                v.clearFocus();
            }
        }
    }

    /**
     * 弹出错误提示框
     *
     * @param msg 错误提示信息
     */
    public void showTipMessage(final String msg) {
        if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1370, new Class[]{String.class}, void.class).isSupported) {
            return;
        }
        // hideInputKey acts only in one device-specific case, so on most devices the keyboard is
        // left as it is when the tip appears.
        hideInputKey();
        Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), msg);
        // AnalyticsReportUseCase maps this page id and message to a report entry. An empty result
        // means nothing is logged; otherwise the entry is queued and uploaded at once under
        // LOCAL_ACTION_CODE.
        String reportError = CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).getLocalErrMsgState(getPageId(), msg);
        if (!TextUtils.isEmpty(reportError)) {
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addLocalAction(reportError);
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).uploadSdkActions(CommConstants.LOCAL_ACTION_CODE);
        }
    }

    public void hideInputKey() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1371, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs only on devices whose manufacturer string matches the fixed name, compared
        // case-insensitively; all other devices return without touching the keyboard.
        if (Build.MANUFACTURER.equalsIgnoreCase("huawei")) {//华为手机修复
            View v = getWindow().getDecorView().findFocus();
            if (v instanceof EditText) {
                EditText edittext = (EditText) v;
                // Hides only when the focused EditText's input type equals one of these two exact
                // values; an input type carrying any other flag bits does not match.
                if (edittext.getInputType() == 129 || edittext.getInputType() == 144) {
                    hideInput(true);
                }
            }
        }
    }


    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1381, new Class[0], void.class).isSupported) {
            return;
        }
        Context context = getContext();
        // Both guards report through the exception listener and return, so the dialog is not
        // shown; a finishing Activity is never asked to host a new window.
        if(context == null) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkInvokeTimeException("BaseDialog show() context is null");
            return;
        }
        if(context instanceof Activity && ((Activity) context).isFinishing()) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkInvokeTimeException("BaseDialog show() activity is Finishing");
            return;
        }
        super.show();
    }

    public void onClickBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1361, new Class[0], void.class).isSupported) {
            return;
        }
        // Must be called explicitly, and it replaces any key listener already set on this dialog.
        setOnKeyListener(new OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{dialog, keyCode, event}, this, changeQuickRedirect, false, 1385, new Class[]{DialogInterface.class, int.class, KeyEvent.class}, boolean.class);
                if (patchResult.isSupported) {
                    return (Boolean) patchResult.result;
                }
                // Acts on key-down of the back key and returns true to consume it; every other key
                // event returns false and passes on to the dialog.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    back();
                    return true;
                }
                return false;
            }
        });
    }



}
