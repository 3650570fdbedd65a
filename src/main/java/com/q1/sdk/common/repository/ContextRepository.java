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

import hotfix.ChangeToken;
import hotfix.PatchDispatcher;
import hotfix.PatchResult;

/**
 * 上下文存储
 * 主页面的activity和全局context
 */
public class ContextRepository extends AbsRepository {

    public static ChangeToken changeQuickRedirect;

    /**
     * Returns null when no Application is available, after notifying the SDK exception listener;
     * callers must handle null.
     */
    public Context getApplicationContext() {
        PatchResult h = PatchDispatcher.dispatch(new Object[0], this, changeQuickRedirect, false, 1125, new Class[0], Context.class);
        if (h.isSupported) {
            return (Context) h.value;
        }
        Context context = getApplication();
        if (context != null) {
            return context.getApplicationContext();
        } else {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkContextException();
        }
        return null;
    }

    public Application getApplication() {
        PatchResult h = PatchDispatcher.dispatch(new Object[0], this, changeQuickRedirect, false, 1126, new Class[0], Application.class);
        // The cast assumes Q1ContextWrapper holds an Application; any other Context type throws
        // ClassCastException.
        return h.isSupported ? (Application) h.value : (Application) Q1ContextWrapper.getContext();
    }

    public Activity getActivity() {
        PatchResult h = PatchDispatcher.dispatch(new Object[0], this, changeQuickRedirect, false, 1123, new Class[0], Activity.class);
        if (h.isSupported) {
            return (Activity) h.value;
        }
        // The saved main activity is preferred. If it is null or finishing, the top activity from
        // Q1ContextWrapper is returned instead.
        Activity activity = Q1ContextWrapper.getMainActivity();
        if (activity != null && !activity.isFinishing()) {
            return activity;
        }
        Q1LogUtils.w(getTag(), "当前保存的activity：" + activity + " 已关闭，启用顶层topActivity：" + Q1ContextWrapper.getTopActivity());
        return Q1ContextWrapper.getTopActivity();
    }

    public void setActivity(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1124, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Q1ContextWrapper.setMainActivity(activity);
    }

    @Override
    public Q1Tag getTag() {
        PatchResult h = PatchDispatcher.dispatch(new Object[0], this, changeQuickRedirect, false, 1127, new Class[0], Q1Tag.class);
        return h.isSupported ? (Q1Tag) h.value : Q1Object.Q1InitObject.getTag();
    }
}
