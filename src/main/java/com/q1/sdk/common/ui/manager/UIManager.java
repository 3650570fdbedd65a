/*
 * Keeps one shared registry of open windows, keyed by UIWindow in insertion order, where each
 * window maps weakly held BaseUIFun delegates to the extra each was created with. The show
 * overloads look up a window's delegates and reuse the one whose extra is the identical object.
 * They release the others, create a new delegate through UIWindow.instance when none is left, and
 * then pass the show to the MAIN pool. Release, hide and back treat the last registered window as
 * the top. The map is read and changed on the calling thread; only the delegates' show, hide and
 * release calls go through the MAIN pool.
 */
package com.q1.sdk.common.ui.manager;

import android.app.Activity;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.NonNull;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.base.BaseDialog;
import com.q1.sdk.common.usecase.AnalyticsReportUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * UI管理类
 * 按UIWindow保存BaseUIFun，负责展示、隐藏和释放弹窗
 */
public class UIManager implements IUIManager {

    public static final String TAG = "UIManager";
    /**
     * Every method first passes its arguments and its own id to PatchProxy with this token.
     * When the result reports isSupport, that result is returned and the body below never runs.
     * Booleans are passed as a Byte: 1 for true, 0 for false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 单例管理
     */
    private static volatile UIManager sInstance = null;

    /**
     * UI管理器
     * k:UIWindow - v:(弱引用的baseUIFun - extra)
     */
    private LinkedHashMap<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>> uiFunLinkedList = new LinkedHashMap<>();

    /**
     * Returns the delegate held by the last entry of the window's inner map. It returns null when
     * the window is not registered, when the map is empty or when the weak reference has been
     * cleared. Every inner map this class stores is created with a single entry, so this is the
     * same delegate that getTopUI takes as the first entry.
     */
    private BaseUIFun getBaseUIFun(@NonNull UIWindow type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1528,
                new Class[]{UIWindow.class}, BaseUIFun.class);
        if (patchResult.isSupported) {
            return (BaseUIFun) patchResult.result;
        }

        // ps:获取到当前Type显示的弹窗
        LinkedHashMap<WeakReference<BaseUIFun>, Object> baseUiFunMap = uiFunLinkedList.get(type);
        if (baseUiFunMap == null) {
            return null;
        }
        // ps:获取到最后一个委托类的弱引用
        WeakReference<BaseUIFun> weakBaseUiFun = null;
        // LinkedHashMap gives no direct access to its last key, so the loop walks the whole key
        // set and keeps the final one.
        Set<WeakReference<BaseUIFun>> set = baseUiFunMap.keySet();
        Iterator<WeakReference<BaseUIFun>> it = set.iterator();
        for (; it.hasNext(); ) {
            weakBaseUiFun = it.next();
        }
        // ps:非空判断
        if (weakBaseUiFun == null) {
            return null;
        }
        // ps:返回委托类
        return weakBaseUiFun.get();
    }

    /**
     * 单例
     *
     * @return UIManager
     */
    public static UIManager getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 1512,
                new Class[]{}, UIManager.class);
        if (patchResult.isSupported) {
            return (UIManager) patchResult.result;
        }

        // Double-checked locking: the unlocked test skips the class lock once the instance exists.
        // The second test inside the lock stops two threads that both saw null from building two
        // managers, and sInstance is volatile, so the finished object is visible to other threads.
        if (sInstance == null) {
            synchronized (UIManager.class) {
                if (sInstance == null) {
                    sInstance = new UIManager();
                }
            }
        }
        return sInstance;
    }

    private String getStackTrace() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1541,
                new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        StringBuilder stackTrace = new StringBuilder();

        stackTrace.append("getStackTrace -> ");
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        for (StackTraceElement e : ste) {
            stackTrace.append(e.getClassName());
            stackTrace.append(e.getMethodName());
            stackTrace.append("(");
            stackTrace.append(e.getLineNumber());
            stackTrace.append(")");
        }
        return stackTrace.toString();
    }

    /**
     * 隐藏弹窗
     */
    private void hide(BaseUIFun baseUIFun) {
        if (PatchProxy.proxy(new Object[]{baseUIFun}, this, changeQuickRedirect, false, 1536,
                new Class[]{BaseUIFun.class}, void.class).isSupported) {
            return;
        }

        // The hide is handed to the MAIN pool without checking the current thread, unlike release.
        // The null check happens inside the task, so a null delegate is still posted and then
        // ignored.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(
                new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() { // 在主线程中切换
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1543,
                                new Class[]{}, void.class).isSupported) {
                            return;
                        }

                        if (baseUIFun == null) {
                            return;
                        }
                        baseUIFun.hide();
                    }

                });
    }

    /**
     * 判断是否是主线程执行的
     *
     * @return 是或否
     */
    private boolean isRunningOnUiThread() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1540,
                new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }

        Thread curThread = Thread.currentThread();
        // Looper.myLooper() is null on a thread that has no looper, so such a thread counts as off
        // the UI thread. The log text names release() because release is where this check is used.
        boolean isRunningOnUIThread = Looper.myLooper() == Looper.getMainLooper();
        Log.d(TAG, "release(), thread: " + curThread + ";isMainThread = " + isRunningOnUIThread);
        return isRunningOnUIThread;
    }

    private void release(BaseUIFun baseUIFun) {
        if (PatchProxy.proxy(new Object[]{baseUIFun}, this, changeQuickRedirect, false, 1538,
                new Class[]{BaseUIFun.class}, void.class).isSupported) {
            return;
        }

        // A null delegate, such as one whose weak reference was already cleared, is only logged.
        if (baseUIFun == null) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "release UI, but baseUIFun is null");
            return;
        }

        // On the main thread the release runs inline, before this call returns; from any other
        // thread it is handed to the MAIN pool.
        if (isRunningOnUiThread()) {
            releaseOnUiThread(baseUIFun);
        } else {
            ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(
                    new Runnable() {

                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1545,
                                    new Class[]{}, void.class).isSupported) {
                                return;
                            }

                            releaseOnUiThread(baseUIFun);
                        }

                    });
        }
    }

    private void releaseOnUiThread(BaseUIFun baseUIFun) {
        if (PatchProxy.proxy(new Object[]{baseUIFun}, this, changeQuickRedirect, false, 1539,
                new Class[]{BaseUIFun.class}, void.class).isSupported) {
            return;
        }

        baseUIFun.release();
        Log.d(TAG, "release(), baseUIFun.getClass(): " + baseUIFun.getClass());

        // Only a BaseDialog instance has its runtime class removed from the top-dialog statistics
        // that the private show adds to.
        if (baseUIFun instanceof BaseDialog) {
            /* 移除顶层弹窗的统计记录 */
            CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).removeTopDialogMap((Class) baseUIFun.getClass());
        }
    }

    /**
     * 展示弹窗
     */
    private void show(BaseUIFun baseUIFun, boolean isRepeat) {
        if (PatchProxy.proxy(new Object[]{baseUIFun, new Byte(isRepeat ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1537, new Class[]{BaseUIFun.class, boolean.class}, void.class).isSupported) {
            return;
        }

        // A null delegate, for example a cleared reference passed in by showAll, is logged with
        // the caller's stack, and nothing is posted.
        if (baseUIFun == null) {
            String stackTrace = getStackTrace();
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "show -> baseUIFun 为空：" + stackTrace);
            return;
        }

        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // A missing, finishing or destroyed activity is only logged with the stack; the show below
        // is still posted.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            String stackTrace = getStackTrace();
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "UI管理器展示" + baseUIFun.getClass() + "，activity：" + activity + "已关闭，堆栈信息：" + stackTrace);
        }
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(
                new Runnable() {

                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1544,
                                new Class[]{}, void.class).isSupported) {
                            return;
                        }

                        // A delegate that is still showing goes through release and then show, in
                        // that order, instead of being skipped.
                        if (baseUIFun.isShowing()) {
                            baseUIFun.release();
                        }
                        baseUIFun.show();
                        Log.d(TAG, "show(), baseUIFun: " + baseUIFun.getClass());

                        // The top-dialog statistics are updated after show, keyed by the
                        // delegate's class and its page id.
                        CacheFactory.obtainUseCase(AnalyticsReportUseCase.class).addTopDialogMap((Class) baseUIFun.getClass(), baseUIFun.getPageId());
                    }

                });
    }

    @Override
    public void back() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1534,
                new Class[]{}, void.class).isSupported) {
            return;
        }

        // With two or more windows only the top one is released; with zero or one window,
        // everything is released and the map is cleared. For windows A then B, back releases B;
        // with only A, back releases A through releaseALl.
        if (canGoBack()) {
            releaseTopUI();
        } else {
            releaseALl();
        }
    }

    public boolean canGoBack() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1532,
                new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }

        // True exactly when at least two windows are registered.
        return getTopSecondUI() != null;
    }

    public UIWindow getTopSecondUI() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1526,
                new Class[]{}, UIWindow.class);
        if (patchResult.isSupported) {
            return (UIWindow) patchResult.result;
        }

        // 最后一个弹窗
        Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>> topEntry = null;

        // 倒数第二个弹窗
        Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>> secondEntry = null;

        // 弹窗数量
        int count = 0;

        // Walks the windows in insertion order, moving the previous top into secondEntry. For A,
        // B, C the loop ends with topEntry C and secondEntry B, so B is returned. With one window
        // secondEntry stays null, and null is returned, as it is for an empty map.
        for (Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>> entry : uiFunLinkedList.entrySet()) {
            count++;
            secondEntry = topEntry;
            topEntry = entry;
        }

        if (count >= 1 && secondEntry != null) {
            return secondEntry.getKey();
        }
        Log.d(TAG, "getTopUI(): topEntry: null");
        return null;
    }


    /**
     * 获取顶层UI弹窗UI
     * fun -> type,extra
     * 思路
     * 1.取出最后一个弹窗
     * 2.取出弹窗中的委托类
     * 3.获取到顶级委托类
     */
    @Override
    public BaseUIFun getTopUI() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1524,
                new Class[]{}, BaseUIFun.class);
        if (patchResult.isSupported) {
            return (BaseUIFun) patchResult.result;
        }

        Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>> topEntry = null;
        Set<Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>>> allSet = uiFunLinkedList.entrySet();
        // The top window is the last one inserted. Showing a registered window with a new extra
        // puts a new inner map under the same key, and LinkedHashMap keeps that key's original
        // position, so the window does not move to the top.
        for (Iterator<Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>>> it = allSet.iterator(); it.hasNext(); ) {
            topEntry = it.next();
        }

        if (topEntry == null) {
            return null;
        }

        LinkedHashMap<WeakReference<BaseUIFun>, Object> topBaseUiFunMap = topEntry.getValue();
        if (topBaseUiFunMap == null) {
            return null;
        }

        // 只取第一个委托类
        Map.Entry<WeakReference<BaseUIFun>, Object> topBaseUiFunEntry = null;
        Set<Map.Entry<WeakReference<BaseUIFun>, Object>> baseUiFunEntrySet = topBaseUiFunMap.entrySet();
        // Stops after the first entry; the show overloads build every inner map with one entry.
        for (Iterator<Map.Entry<WeakReference<BaseUIFun>, Object>> it = baseUiFunEntrySet.iterator(); it.hasNext(); ) {
            topBaseUiFunEntry = it.next();
            break;
        }

        if (topBaseUiFunEntry == null) {
            return null;
        }

        // A cleared weak reference makes the final get() return null even though the window is
        // still registered.
        WeakReference<BaseUIFun> topBaseUiFun = topBaseUiFunEntry.getKey();
        if (topBaseUiFun == null) {
            return null;
        }

        return topBaseUiFun.get();
    }

    /**
     * 获取顶层UI
     * fun -> type
     */
    public UIWindow getTopUIWindow() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1525,
                new Class[]{}, UIWindow.class);
        if (patchResult.isSupported) {
            return (UIWindow) patchResult.result;
        }

        // Returns only the key, so unlike getTopUI it is non-null whenever any window is
        // registered, even when that window's delegate has been collected.
        Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>> topEntry = null;

        Set<Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>>> allSet = uiFunLinkedList.entrySet();
        for (Iterator<Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>>> it = allSet.iterator(); it.hasNext(); ) {
            topEntry = it.next();
        }
        if (topEntry == null) {
            return null;
        }
        return topEntry.getKey();
    }

    /**
     * 隐藏弹窗
     */
    @Override
    public boolean hide(@NonNull UIWindow type) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1520,
                new Class[]{UIWindow.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }

        BaseUIFun baseUIFun = getBaseUIFun(type);

        // True means a live delegate was found and its hide was handed on. The window stays
        // registered, so showAll or showTopUI can show it again later.
        if (baseUIFun != null) {
            hide(baseUIFun);
            return true;
        }
        return false;
    }

    @Override
    public void hideAll() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1521,
                new Class[]{}, void.class).isSupported) {
            return;
        }

        // Hides every delegate of every window in insertion order without removing anything from
        // the map. A cleared reference passes null to hide, which posts a task that does nothing.
        Collection<LinkedHashMap<WeakReference<BaseUIFun>, Object>> baseUiFunMapCollection = uiFunLinkedList.values();
        for (LinkedHashMap<WeakReference<BaseUIFun>, Object> baseUiFunMap : baseUiFunMapCollection) {
            if (baseUiFunMap == null) {
                Q1LogUtils.w(Q1Tag.Q1_LOGIN, "hideAll value is null");
                continue;
            }

            Set<WeakReference<BaseUIFun>> baseUiFunSet = baseUiFunMap.keySet();
            for (Iterator<WeakReference<BaseUIFun>> it = baseUiFunSet.iterator(); it.hasNext(); ) {
                WeakReference<BaseUIFun> weakBaseUiFun = it.next();
                if (weakBaseUiFun == null) {
                    continue;
                }
                BaseUIFun baseUIFun = weakBaseUiFun.get();
                hide(baseUIFun);
            }
        }
    }

    @Override
    public boolean hideTopUI() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1523,
                new Class[]{}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }

        // The result only reports whether a top delegate existed; the hide itself is handed to the
        // MAIN pool.
        BaseUIFun baseUIFun = getTopUI();
        hide(baseUIFun);
        return baseUIFun != null;
    }

    /**
     * 遍历管理中的弹窗
     */
    public void printAllUI() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1517,
                new Class[]{}, void.class).isSupported) {
            return;
        }

        Set<Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>>> allSet = uiFunLinkedList.entrySet();
        // Walks the windows in insertion order and dereferences each weakly held delegate.
        for (Iterator<Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>>> it = allSet.iterator(); it.hasNext(); ) {
            Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>> entry = it.next();
            LinkedHashMap<WeakReference<BaseUIFun>, Object> typeVo = entry.getValue();

            Set<WeakReference<BaseUIFun>> keySet = typeVo.keySet();
            for (Iterator<WeakReference<BaseUIFun>> baseUIFun = keySet.iterator(); baseUIFun.hasNext(); ) {
                BaseUIFun value = baseUIFun.next().get();
            }
        }
    }

    /**
     * 释放弹窗
     */
    @Override
    public void release(@NonNull UIWindow type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1527,
                new Class[]{UIWindow.class}, void.class).isSupported) {
            return;
        }

        // Releases the window's delegate if it is still reachable. The key is then removed in
        // every case, so an unknown type or a collected delegate still ends with the window gone.
        // The removal is immediate, while the delegate's release may still be pending in the MAIN
        // pool.
        BaseUIFun baseUIFun = getBaseUIFun(type);

        if (baseUIFun != null) {
            release(baseUIFun);
        }

        uiFunLinkedList.remove(type);
    }

    @Override
    public void releaseALl() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1533,
                new Class[]{}, void.class).isSupported) {
            return;
        }

        Set<Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>>> allSet = uiFunLinkedList.entrySet();
        for (Iterator<Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>>> it = allSet.iterator(); it.hasNext(); ) {
            Map.Entry<UIWindow, LinkedHashMap<WeakReference<BaseUIFun>, Object>> entry = it.next();
            if (entry == null) {
                continue;
            }

            LinkedHashMap<WeakReference<BaseUIFun>, Object> baseUiFunMap = entry.getValue();
            if (baseUiFunMap == null) {
                continue;
            }

            // The private release never touches uiFunLinkedList, so walking its entry set here
            // does not change it while it is being iterated.
            for (Iterator<WeakReference<BaseUIFun>> bit = baseUiFunMap.keySet().iterator(); bit.hasNext(); ) {
                WeakReference<BaseUIFun> weakBaseUiFun = bit.next();
                if (weakBaseUiFun == null) {
                    continue;
                }
                release(weakBaseUiFun.get());
            }
        }

        // The map is cleared only after every delegate was visited; any posted releases may still
        // run after the map is empty.
        uiFunLinkedList.clear();
    }

    /**
     * 释放顶层之前的弹窗UI
     */
    public void releaseTopSecondUI() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1531,
                new Class[]{}, void.class).isSupported) {
            return;
        }

        // Releases the window just below the top and removes it from the map; with fewer than two
        // windows, nothing happens. For A, B, C this leaves A and C.
        UIWindow type = getTopSecondUI();
        if (type != null) {
            release(type);
        }
    }


    @Override
    public void releaseTopUI() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1529,
                new Class[]{}, void.class).isSupported) {
            return;
        }

        // With no window registered getTopUIWindow returns null, and nothing is released.
        UIWindow type = getTopUIWindow();
        if (type != null) {
            release(type);
        }
    }

    //---------------------------------无extra
    @Override
    public void show(@NonNull UIWindow type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 1513,
                new Class[]{UIWindow.class}, void.class).isSupported) {
            return;
        }
        // Showing with no extra uses null as the extra, so a registered window whose stored extra
        // is also null is reused rather than rebuilt.
        show(type, null, true);
    }

    @Override
    public <V> void show(UIWindow type, V extra) {
        if (PatchProxy.proxy(new Object[]{type, extra}, this, changeQuickRedirect, false, 1518,
                new Class[]{UIWindow.class, Object.class}, void.class).isSupported) {
            return;
        }
        show(type, extra, true);
    }

    public <V> void show(UIWindow type, V... extra) {
        if (PatchProxy.proxy(new Object[]{type, extra}, this, changeQuickRedirect, false, 1516,
                new Class[]{UIWindow.class, Object[].class}, void.class).isSupported) {
            return;
        }

        // Follows the same reuse-or-replace steps as the three-argument overload below, with the
        // varargs array itself as the extra that is compared and stored.
        LinkedHashMap<WeakReference<BaseUIFun>, Object> baseUiFunMap = uiFunLinkedList.get(type);
        BaseUIFun baseUIFun = null;
        if (baseUiFunMap != null) {
            Set<Map.Entry<WeakReference<BaseUIFun>, Object>> set = baseUiFunMap.entrySet();
            for (Iterator<Map.Entry<WeakReference<BaseUIFun>, Object>> it = set.iterator(); it.hasNext(); ) {
                Map.Entry<WeakReference<BaseUIFun>, Object> next = it.next();
                Object anObject = next.getValue();
                WeakReference<BaseUIFun> weakBaseUiFun = next.getKey();
                if (weakBaseUiFun == null) {
                    continue;
                }
                // 相同extra复用，其余释放
                if (extra == anObject) {
                    baseUIFun = weakBaseUiFun.get();
                } else {
                    release(weakBaseUiFun.get());
                }
            }
        }
        if (baseUIFun == null) {
            baseUIFun = type.instance(extra);

            LinkedHashMap<WeakReference<BaseUIFun>, Object> newBaseUiFunMap = new LinkedHashMap<>();
            WeakReference<BaseUIFun> weakBaseFun = new WeakReference<>(baseUIFun);
            newBaseUiFunMap.put(weakBaseFun, extra);
            uiFunLinkedList.put(type, newBaseUiFunMap);
        }

        show(baseUIFun, false);
    }

    public <V> void show(UIWindow type, V extra, boolean isRepeat) {
        if (PatchProxy.proxy(new Object[]{type, extra, new Byte(isRepeat ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1514, new Class[]{UIWindow.class, Object.class, boolean.class},
                void.class).isSupported) {
            return;
        }

        // Reuse is by identity: the stored extra must be the very same object as extra, not just
        // an equal one. A window stored with one String instance and called again with a different
        // but equal String has its old delegate released and a new one built by type.instance.
        LinkedHashMap<WeakReference<BaseUIFun>, Object> baseUiFunMap = uiFunLinkedList.get(type);
        BaseUIFun baseUIFun = null;
        if (baseUiFunMap != null) {
            Set<Map.Entry<WeakReference<BaseUIFun>, Object>> set = baseUiFunMap.entrySet();
            for (Iterator<Map.Entry<WeakReference<BaseUIFun>, Object>> it = set.iterator(); it.hasNext(); ) {
                Map.Entry<WeakReference<BaseUIFun>, Object> next = it.next();
                Object anObject = next.getValue();
                WeakReference<BaseUIFun> weakBaseUiFun = next.getKey();
                if (weakBaseUiFun == null) {
                    continue;
                }
                if (extra == anObject) {
                    // A matching entry whose weak reference was cleared leaves baseUIFun null, so
                    // a new delegate is created below.
                    baseUIFun = weakBaseUiFun.get();
                } else {
                    // Each non-matching delegate is released, but its entry stays in the old inner
                    // map until that map is replaced below.
                    release(weakBaseUiFun.get());
                }
            }
        }
        if (baseUIFun == null) {
            baseUIFun = type.instance(extra);

            LinkedHashMap<WeakReference<BaseUIFun>, Object> newBaseUiFunMap = new LinkedHashMap<>();
            WeakReference<BaseUIFun> weakBaseFun = new WeakReference<>(baseUIFun);
            newBaseUiFunMap.put(weakBaseFun, extra);
            // The new single-entry map replaces the old one under the same key, dropping every
            // earlier entry. When a live delegate was reused, the old map is kept as it is.
            uiFunLinkedList.put(type, newBaseUiFunMap);
        }

        // Reused delegates are shown too; through the isShowing check in the private show, a
        // visible one is released and shown again.
        show(baseUIFun, false);
    }

    @Override
    public <V> void show(UIWindow type, V extra, V extra1) {
        if (PatchProxy.proxy(new Object[]{type, extra, extra1}, this, changeQuickRedirect, false, 1519,
                new Class[]{UIWindow.class, Object.class, Object.class}, void.class).isSupported) {
            return;
        }
        // Routes to the four-argument overload with isRepeat true.
        show(type, extra, extra1, true);
    }

    public <V> void show(UIWindow type, V extra, V extra1, boolean isRepeat) {
        if (PatchProxy.proxy(new Object[]{type, extra, extra1, new Byte(isRepeat ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 1515,
                new Class[]{UIWindow.class, Object.class, Object.class, boolean.class}, void.class).isSupported) {
            return;
        }

        LinkedHashMap<WeakReference<BaseUIFun>, Object> baseUiFunMap = uiFunLinkedList.get(type);
        BaseUIFun baseUIFun = null;
        if (baseUiFunMap != null) {
            Set<Map.Entry<WeakReference<BaseUIFun>, Object>> set = baseUiFunMap.entrySet();
            for (Iterator<Map.Entry<WeakReference<BaseUIFun>, Object>> it = set.iterator(); it.hasNext(); ) {
                Map.Entry<WeakReference<BaseUIFun>, Object> next = it.next();
                Object anObject = next.getValue();
                WeakReference<BaseUIFun> weakBaseUiFun = next.getKey();
                if (weakBaseUiFun == null) {
                    continue;
                }
                // Only extra is tested for reuse and only extra is stored; extra1 reaches instance
                // only when a new delegate is built. A call with the same extra but a different
                // extra1 therefore reuses the old delegate unchanged.
                if (extra == anObject) {
                    baseUIFun = weakBaseUiFun.get();
                } else {
                    release(weakBaseUiFun.get());
                }
            }
        }
        if (baseUIFun == null) {
            baseUIFun = type.instance(extra, extra1);

            LinkedHashMap<WeakReference<BaseUIFun>, Object> newBaseUiFunMap = new LinkedHashMap<>();
            WeakReference<BaseUIFun> weakBaseFun = new WeakReference<>(baseUIFun);
            newBaseUiFunMap.put(weakBaseFun, extra);
            uiFunLinkedList.put(type, newBaseUiFunMap);
        }

        show(baseUIFun, false);
    }

    @Override
    public void showAll() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1522,
                new Class[]{}, void.class).isSupported) {
            return;
        }

        // Shows every delegate of every window again in insertion order, so the last registered
        // window is shown last. A cleared reference reaches show as null and is only logged with a
        // stack trace.
        Collection<LinkedHashMap<WeakReference<BaseUIFun>, Object>> baseUiFunMapCollection = uiFunLinkedList.values();
        for (LinkedHashMap<WeakReference<BaseUIFun>, Object> baseUiFunMap : baseUiFunMapCollection) {
            if (baseUiFunMap == null) {
                Q1LogUtils.w(Q1Tag.Q1_LOGIN, "hideAll value is null");
                continue;
            }

            Set<WeakReference<BaseUIFun>> baseUiFunSet = baseUiFunMap.keySet();
            for (Iterator<WeakReference<BaseUIFun>> it = baseUiFunSet.iterator(); it.hasNext(); ) {
                WeakReference<BaseUIFun> weakBaseUiFun = it.next();
                if (weakBaseUiFun == null) {
                    continue;
                }
                BaseUIFun baseUIFun = weakBaseUiFun.get();
                show(baseUIFun, true);
            }
        }
    }

    public void showTopUI() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1530,
                new Class[]{}, void.class).isSupported) {
            return;
        }

        // Nothing is shown when there is no top window or when its delegate has been collected.
        BaseUIFun baseUIFun = getTopUI();
        if (baseUIFun != null) {
            show(baseUIFun, false);
        }
    }

    @Override
    public int size() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1535,
                new Class[]{}, int.class);
        if (patchResult.isSupported) {
            return (int) patchResult.result;
        }

        // Counts registered windows, not delegates; a window whose delegate was collected still
        // counts until it is released.
        return uiFunLinkedList.size();
    }

}
