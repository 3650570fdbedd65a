/*
 * Base dialog that pairs a presenter, a title helper and a keyboard helper with a no-title,
 * non-cancelable window, and exposes a Lifecycle driven by show, focus changes and dismiss. The
 * constructor sets up the window and content first, then the presenter, then the registry and
 * helpers. initView and initData wait until the window is attached. A touch that starts while the
 * soft keyboard is up hides it.
 */
package com.q1.sdk.common.ui.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.q1.sdk.common.utils.StatusBarUtil;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.help.KeyboardHelp;
import com.q1.sdk.common.ui.help.TitleViewHelp;
import com.q1.sdk.core.R;

public abstract class BaseMvpDialog<T extends BasePresenter> extends BaseReportDialog implements LifecycleOwner {
    private final Context mContext;
    private LifecycleRegistry mLifecycleRegistry;
    /**
     * 标头辅助类
     */
    protected TitleViewHelp mTitleViewHelp;
    /**
     * 键盘辅助类
     */
    protected KeyboardHelp mKeyboardHelp;
    protected T mPresenter;

    /**
     * Uses the Activity held by ContextRepository at construction time.
     */
    public BaseMvpDialog() {
        this(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
    }

    public BaseMvpDialog(Context context) {
        this(context, R.style.DialogTheme);
    }

    /**
     * initDialog, getLayoutResId and initInject run inside this constructor, before any subclass's
     * own field initializers, so they must not rely on subclass fields.
     */
    public BaseMvpDialog(Context context, int theme) {
        super(context, theme);
        initDialog();
        this.mContext = context;
        this.mPresenter = initInject();
        initBase();
    }

    /**
     * This method is public and overridable. The no-title feature is requested before
     * setContentView because Android needs window features set before content is added.
     */
    public void initDialog() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
                WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(getLayoutResId());
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initBase() {
        mLifecycleRegistry = new LifecycleRegistry(this);
        mTitleViewHelp = new TitleViewHelp(this);
        mKeyboardHelp = new KeyboardHelp(this);
    }

    public abstract int getLayoutResId();

    public abstract T initInject();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onAttachedToWindow() {
        // Runs each time the window is attached, so a dialog shown again after dismiss repeats
        // initView and initData.
        super.onAttachedToWindow();
        initView();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus moves the registry to RESUMED and losing it moves it to CREATED, so
        // LiveData observers go inactive while another window holds focus.
        if (hasFocus) {
            observeToast();
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
        } else {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        }
    }

    @Override
    public void show() {
        super.show();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.RESUMED);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The registry is created only at the end of the constructor, hence the null check.
        if (mLifecycleRegistry != null) {
            mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // Only ACTION_DOWN is checked, using the Activity from ContextRepository rather than this
        // dialog's context. The method returns false, so the touch counts as unconsumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            if (StatusBarUtil.isSoftShowing(activity)) {//判断，如果输入键盘已经显示在屏幕上，隐藏键盘
                mKeyboardHelp.hideInput(true);
            }
        }
        return false;
    }

    private void observeToast() {
    }

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }
}
