/*
 * Lighter base dialog with a presenter, a title helper and a Lifecycle, built on an Activity and
 * shown non-cancelable over a transparent background. It follows BaseMvpDialog's setup order and
 * lifecycle mapping but has no keyboard helper or touch handling. When Back is pressed it asks
 * UIManager to release its top UI.
 */
package com.q1.sdk.common.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.help.TitleViewHelp;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.core.R;

public abstract class BaseMvpSmallDialog<T extends BasePresenter> extends BaseReportDialog implements LifecycleOwner {
    private LifecycleRegistry mLifecycleRegistry;
    /**
     * 标头辅助类
     */
    protected TitleViewHelp mTitleViewHelp;

    protected T mPresenter;

    /**
     * Uses the Activity held by ContextRepository when constructed.
     */
    public BaseMvpSmallDialog() {
        this(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
    }

    /**
     * getLayoutResId and initInject are called during this constructor, before a subclass's own
     * field initializers run.
     */
    public BaseMvpSmallDialog(Activity activity) {
        super(activity, R.style.DialogTheme);
        initDialog();
        this.mPresenter = initInject();
        initBase();
    }

    private void initDialog() {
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
    }

    public abstract int getLayoutResId();

    public abstract T initInject();

    public abstract void initView();

    public abstract void initData();

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The background is reset to transparent on each attach, before initView and initData run.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        initView();
        initData();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Gaining focus sends ON_RESUME and losing it sends ON_STOP, moving the registry between
        // RESUMED and CREATED.
        if (hasFocus) {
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
        // Null check because the registry is assigned only at the end of the constructor.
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
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // Reacts on ACTION_DOWN only, so one Back press calls releaseTopUI once. The event is
        // still passed on, but because the dialog is not cancelable, Dialog's default Back
        // handling does not cancel it.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            UIManager.getInstance().releaseTopUI();
        }
        return super.dispatchKeyEvent(event);
    }
}
