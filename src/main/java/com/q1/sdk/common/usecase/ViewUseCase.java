/*
 * Shows and hides SDK dialogs: a loading dialog, a permission dialog and a bottom image dialog.
 * Each dialog is held in a field so a later dismiss call can reach it. Showing and dismissing the
 * loading dialog are both posted to the main pool, so that work does not happen at call time on
 * the caller's thread. The permission dialog is built and shown directly with the Activity passed
 * in, while the loading dialog uses the Activity cached in ContextRepository.
 */
package com.q1.sdk.common.usecase;

import android.app.Activity;

import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.PermissionEntity;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.ImageBottomDialog;
import com.q1.sdk.common.ui.LoadingDialog;
import com.q1.sdk.common.ui.PermissionDialog;
import com.q1.sdk.common.usecase.interf.IUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class ViewUseCase implements IUseCase {
    // 热修复补丁入口，设置后方法调用可被补丁接管
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Replaced by each showLoading that finds a live Activity, and read by dismissLoading.
     */
    private LoadingDialog mLoadingDialog;
    private PermissionDialog mPermissionDialog;
    private ImageBottomDialog imageBottomDialog;

    /**
     * 功能:显示加载对话框
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2036,
                new Class[0], void.class).isSupported) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2040,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                // The Activity is read inside the posted task, so it reflects the cache at the
                // moment the task runs.
                Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
                //要判断当前是否可以调用loading，否则会引起崩溃
                if (activity != null && !activity.isFinishing()) {
                    mLoadingDialog = new LoadingDialog();
                    mLoadingDialog.show();
                } else {
                    // When the Activity is missing or finishing, the case is reported to the
                    // exception listener and no dialog is created.
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkInvokeTimeException("showLoading，" + activity + " 已关闭");
                }
            }
        });
    }

    /**
     * 功能:取消加载对话框
     */
    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2037,
                new Class[0], void.class).isSupported) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2041,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                // Does nothing when no dialog has been created or the dialog is already hidden.
                if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                    mLoadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 权限弹窗
     *
     * @param permissionUi 显示Ui界面
     */
    public void showPermissionDialog(Activity activity, final PermissionEntity.PermissionUi permissionUi) {
        if (PatchProxy.proxy(new Object[]{activity, permissionUi}, this, changeQuickRedirect, false, 2038,
                new Class[]{Activity.class, PermissionEntity.PermissionUi.class}, void.class).isSupported) {
            return;
        }
        // Each call builds a new dialog and overwrites the field, so dismissPermissionDialog
        // closes only the most recent one.
        mPermissionDialog = new PermissionDialog(activity, permissionUi);
        mPermissionDialog.showPermissionDialog();
    }

    public void dismissPermissionDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2039,
                new Class[0], void.class).isSupported) {
            return;
        }
        // The field is null until showPermissionDialog has been called.
        if (mPermissionDialog != null) {
            mPermissionDialog.dismissPermissionDialog();
        }
    }

    public void dismissImageDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2035,
                new Class[0], void.class).isSupported) {
            return;
        }
        // This check lets the method be called when no dialog is held.
        if (imageBottomDialog != null) {
            imageBottomDialog.dismiss();
        }
    }
}
