/*
 * Holds one process-wide instance that collects module receivers, calling each receiver's onInit
 * when it is first registered.
 */
package com.q1.sdk.common.receiver;

import java.util.ArrayList;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * description : 注册模块接收器接口 管理类
 */
public class ReceiverManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile pairs with the double-checked locking in sharedInstance, so a thread that sees a
     * non-null value also sees the finished construction.
     */
    private static volatile ReceiverManager sInstance;
    /**
     * Only ever added to. Duplicates are rejected by contains, which compares with the receivers'
     * equals.
     */
    private List<IModuleReceiver> receivers = new ArrayList<>();

    public static ReceiverManager sharedInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 855,
                new Class[0], ReceiverManager.class);
        if (patchResult.isSupported) {
            return (ReceiverManager) patchResult.result;
        }
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer one from creating two instances.
        if (sInstance == null) {
            synchronized (ReceiverManager.class) {
                if (sInstance == null) {
                    sInstance = new ReceiverManager();
                }
            }
        }
        return sInstance;
    }

    public void registerReceiver(IModuleReceiver receiver) {
        if (PatchProxy.proxy(new Object[]{receiver}, this, changeQuickRedirect, false, 856,
                new Class[]{IModuleReceiver.class}, void.class).isSupported) {
            return;
        }
        // A null or already-held receiver is ignored, so onInit runs at most once per equal
        // receiver.
        if (receivers.contains(receiver) || receiver == null) {
            return ;
        }
        // 这里只是让接收器做一些初始化,接收器详细实现由各个模块进行实现
        receiver.onInit();
        // Added only after onInit returns; if onInit throws, the receiver is not kept and a later
        // call will try again.
        receivers.add(receiver);
    }
}
