/*
 * Base Activity that builds its screen from subclass hooks, binds a presenter and keeps its own
 * Lifecycle for observers. onCreate calls getLayoutResId, initInject, initView and initData in
 * that order. onCreate and onDestroy each queue and upload an action made from getPageId plus a
 * code.
 */
package com.q1.sdk.common.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

public abstract class BaseMvpActivity<T extends BasePresenter> extends Activity implements LifecycleOwner {
    private LifecycleRegistry mLifecycleRegistry;

    protected T mPresenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate and before the layout or presenter exist, so getPageId must
        // not depend on them.
        uploadPageData("01");
        super.onCreate(savedInstanceState);
        mLifecycleRegistry = new LifecycleRegistry(this);
        mLifecycleRegistry.setCurrentState(Lifecycle.State.CREATED);
        // The content view is set before initView, so views can be looked up there.
        setContentView(getLayoutResId());
        mPresenter = initInject();
        initView();
        initData();
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
    }

    @Override
    public void onResume() {
        super.onResume();
        // ON_RESUME moves the registry from STARTED to RESUMED. ON_STOP in onStop brings it back
        // to CREATED, since there is no onPause override.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void onStop() {
        super.onStop();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mLifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
        uploadPageData("99");
    }

    public abstract int getLayoutResId();

    public abstract String getPageId();

    public abstract T initInject();

    public abstract void initView();

    public abstract void initData();

    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * With pageId "A1" and code "99" the queued action is "A199". A null or empty id only logs a
     * warning and reports nothing.
     */
    private void uploadPageData(String actionCode) {
        String pageId = getPageId();
        if (TextUtils.isEmpty(pageId)) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "当前activity pageId为空，上报无痕事件");
        } else {
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addUiAction(pageId + actionCode);
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).uploadSdkActions(CommConstants.USER_ACTION_CODE);
        }
    }
}
