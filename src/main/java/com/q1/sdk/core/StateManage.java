/*
 * Holds a singleton that runs init steps one at a time from two queues. addQueue puts each
 * non-null IState into both the before-agree and after-agree queues. initTask(false) polls one
 * step from the before-agree queue and calls init(false). initTask(true) polls one step from the
 * after-agree queue and calls init(true), and when that queue is empty it posts true on the
 * initFinish LiveData channel. Each call runs at most one step, so something must call initTask
 * again to advance.
 */
package com.q1.sdk.core;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.module.InitObserver;

import java.util.concurrent.ConcurrentLinkedQueue;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @describe 初始化的状态管理用
 */
public class StateManage {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Both queues receive the same IState, so a step can run once in each phase.
     * ConcurrentLinkedQueue lets add and poll happen from different threads.
     */
    private final ConcurrentLinkedQueue<IState> queueAfterAgree = new ConcurrentLinkedQueue<>();
    private final ConcurrentLinkedQueue<IState> queueBeforeAgree = new ConcurrentLinkedQueue<>();
    private final InitObserver initObserver = new InitObserver();

    private StateManage() {

    }

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2879, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * Lazy holder: INSTANCE is created the first time getInstance touches this class, and class
     * initialisation guarantees that happens once.
     */
    public static class StateManageHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final StateManage INSTANCE = new StateManage();

        private StateManageHolder() {
        }
    }

    public static StateManage getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2877, new Class[0], StateManage.class);
        if (patchResult.isSupported) {
            return (StateManage) patchResult.result;
        }
        return StateManageHolder.INSTANCE;
    }

    public void addQueue(IState state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 2878, new Class[]{IState.class}, Void.TYPE).isSupported) {
            return;
        }
        if (state == null) {
            Q1LogUtils.e(getTag(), "state is null");
            return;
        }

        queueAfterAgree.add(state);
        queueBeforeAgree.add(state);
    }

    public InitObserver getInitObserver() {
        return initObserver;
    }

    /**
     * Returns the live queue itself, not a copy, so callers see and can alter the pending
     * before-agree steps.
     */
    public ConcurrentLinkedQueue<IState> getQueueBeforeAgree() {
        return queueBeforeAgree;
    }

    /**
     * Example: with steps A and B queued and agreed true, the first call runs A.init(true), the
     * second runs B.init(true), and the third finds the queue empty and posts initFinish. With
     * agreed false, an empty queue does nothing and posts nothing.
     */
    public void initTask(boolean agreed) {
        if (PatchProxy.proxy(new Object[]{new Byte(agreed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2880, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!agreed) {
            IState beforeAgreeState = queueBeforeAgree.poll();
            if (beforeAgreeState != null) {
                beforeAgreeState.init(false);
                return;
            }
            return;
        }
        IState afterAgreeState = queueAfterAgree.poll();
        if (afterAgreeState != null) {
            afterAgreeState.init(true);
            return;
        }

        Q1LogUtils.i(getTag(), "初始化完成的标记，发送消息通知上报");
        LiveDataBus.get().with(BusForeverConstant.Init.initFinish, Boolean.class).postValue(true);
    }
}
