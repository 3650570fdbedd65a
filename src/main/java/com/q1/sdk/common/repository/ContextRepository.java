/*
 * Gives SDK code the application, its context and the current activity. All of these are held by
 * Q1ContextWrapper, and this class stores nothing of its own. getApplicationContext goes through
 * getApplication and tells the exception listener when no application is set. getActivity prefers
 * the activity passed to setActivity, and falls back to the wrapper's top activity when that one
 * is gone or finishing.
 */
package com.q1.sdk.common.repository;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 上下文存储
 * 主页面的activity和全局context
 */
public class ContextRepository extends AbsRepository {

    /**
     * Checked by PatchProxy at the start of every method; a supported result replaces the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Context getApplicationContext() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1125, new Class[0], Context.class);
        if (patchResult.isSupported) {
            return (Context) patchResult.result;
        }
        Context context = getApplication();
        // With no application set, onSdkContextException is fired and null is returned, so callers
        // must handle null.
        if (context != null) {
            return context.getApplicationContext();
        } else {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkContextException();
        }
        return null;
    }

    public Application getApplication() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1126, new Class[0], Application.class);
        // The wrapper's context is cast to Application, so a context of another type throws
        // ClassCastException here.
        return patchResult.isSupported ? (Application) patchResult.result : (Application) Q1ContextWrapper.getContext();
    }

    public Activity getActivity() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1123, new Class[0], Activity.class);
        if (patchResult.isSupported) {
            return (Activity) patchResult.result;
        }
        Activity activity = Q1ContextWrapper.getMainActivity();
        // A finishing activity is treated like a missing one. The top activity used instead can
        // itself be null.
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        Q1LogUtils.w(getTag(), "当前保存的activity：" + activity + " 已关闭，启用顶层topActivity：" + Q1ContextWrapper.getTopActivity());
        return Q1ContextWrapper.getTopActivity();
    }

    public void setActivity(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1124, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only updates the wrapper's main activity; getActivity reads it back from there.
        Q1ContextWrapper.setMainActivity(activity);
    }

    @Override
    public Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1127, new Class[0], Q1Tag.class);
        return patchResult.isSupported ? (Q1Tag) patchResult.result : Q1Object.Q1InitObject.getTag();
    }
}
