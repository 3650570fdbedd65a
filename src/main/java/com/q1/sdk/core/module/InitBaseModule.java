/*
 * A start-up module that picks one of two task sets by privacy consent, runs them on an IO pool
 * thread and then moves the state manager on. init hands the work to the pool, where, under a
 * lock, the consent flag is stored and either the before-consent or after-consent lists are
 * fetched from the subclass. Optional tasks run first, then required tasks, all on that one
 * thread. A latch sized to the required list is counted down through onFinish before
 * StateManage.initTask is called with the stored flag.
 */
package com.q1.sdk.core.module;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.IState;
import com.q1.sdk.core.StateManage;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class InitBaseModule implements IState, ITaskCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Recreated for every required-task batch and counted down by onFinish, so only required tasks
     * built with this module as their callback lower it.
     */
    private CountDownLatch mCountDownLatch;
    /**
     * Written under mInitLock and passed on to StateManage.initTask, whether or not the required
     * list is null.
     */
    private boolean hasAgreePrivacy;
    private final Object mInitLock = new Object();
    private ArrayList<IRequiredTask> requiredTaskList = new ArrayList<>();
    private ArrayList<Runnable> optionalTaskList = new ArrayList<>();

    @Override
    public void init(final boolean hasAgreePrivacy) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Byte(hasAgreePrivacy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2884, new Class[]{boolean.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2893, new Class[0], void.class);
                if (patchResult.isSupported) {
                    return;
                }
                // Holding the lock across the whole branch makes a second init call wait until the
                // first has fetched, run and awaited its tasks; the later call then replaces the
                // flag and both task lists.
                synchronized (mInitLock) {
                    InitBaseModule.this.hasAgreePrivacy = hasAgreePrivacy;
                    if (hasAgreePrivacy) {
                        initAgreeAfter();
                    } else {
                        initAgreeBefore();
                    }
                }
            }
        });

    }

    /**
     * 同意隐私之前需要启动的必要任务
     */
    public abstract ArrayList<IRequiredTask> getRequiredTaskAgreeBefore();

    /**
     * 同意隐私之前需要启动的可选任务
     */
    public abstract ArrayList<Runnable> getOptionalTaskAgreeBefore();

    /**
     * 同意隐私之后需要启动的必要任务
     */
    public abstract ArrayList<IRequiredTask> getRequiredTaskAgreeAfter();

    /**
     * 同意隐私之后需要启动的可选任务
     */
    public abstract ArrayList<Runnable> getOptionalTaskAgreeAfter();

    /**
     * 同意隐私之后的初始化
     */
    private void initAgreeAfter() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2886, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        // Optional tasks finish before any required task starts, because both lists are run inline
        // in this order.
        optionalTaskList = getOptionalTaskAgreeAfter();
        doStartOptionalTask(optionalTaskList);
        requiredTaskList = getRequiredTaskAgreeAfter();
        doStartRequiredTask(requiredTaskList);
    }

    /**
     * 同意隐私之前的初始化
     */
    private void initAgreeBefore() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2885, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        optionalTaskList = getOptionalTaskAgreeBefore();
        doStartOptionalTask(optionalTaskList);
        requiredTaskList = getRequiredTaskAgreeBefore();
        doStartRequiredTask(requiredTaskList);
    }

    /**
     * 启动必要任务，等待全部完成后执行下一模块
     */
    private void doStartRequiredTask(ArrayList<IRequiredTask> requiredTaskList) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{requiredTaskList}, this, changeQuickRedirect, false, 2887, new Class[]{ArrayList.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // A null list skips the latch and moves straight to the next module; an empty list builds
        // a latch of zero, so await returns at once.
        if (requiredTaskList == null) {
            Q1LogUtils.d(getTag(), "doStartRequiredTask 任务为空，执行下一模块");
            StateManage.getInstance().initTask(hasAgreePrivacy);
            return;
        }
        mCountDownLatch = new CountDownLatch(requiredTaskList.size());
        // Each task runs inline, and IRequiredTask.run calls onFinish right after onRunning, so
        // with three tasks whose callback is this module the count goes 3, 2, 1, 0 during this
        // loop.
        for (Runnable task : requiredTaskList) {
            task.run();
        }
        try {
            mCountDownLatch.await();
        } catch (InterruptedException e) {
            // An interrupt only prints the trace; the code still goes on to the next module.
            e.printStackTrace();
        }
        StateManage.getInstance().initTask(hasAgreePrivacy);
    }

    /**
     * 启动可选任务
     */
    private void doStartOptionalTask(ArrayList<Runnable> optionalTaskList) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{optionalTaskList}, this, changeQuickRedirect, false, 2889, new Class[]{ArrayList.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        if (optionalTaskList == null) {
            Q1LogUtils.d(getTag(), "doStartOptionalTask 任务为空");
            return;
        }
        for (Runnable task : optionalTaskList) {
            task.run();
        }
    }

    @Override
    public void onFinish() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2890, new Class[0], void.class);
        if (patchResult.isSupported) {
            return;
        }
        // The latch is null until the first required batch starts, so a call before that does
        // nothing.
        if (mCountDownLatch != null) {
            mCountDownLatch.countDown();
        }
    }

    /**
     * Gives this module's log lines the same tag that IRequiredTask.getTag returns.
     */
    private Q1Tag getTag(){
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2888, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1InitObject.getTag();
    }
}
