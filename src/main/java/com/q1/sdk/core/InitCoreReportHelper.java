/*
 * Singleton that turns the SDK's app and activity lifecycle callbacks into tracked report events,
 * each built with the Q1Logger builder from an action name plus ext fields and sent to one or more
 * ReportTarget values. Callers get the shared instance from sharedInstance() and call the report
 * method matching each callback. Most methods keep no state, but reportOnAppCreate records a
 * timestamp that reportLifecycleWindowFocus later subtracts, so the create report must run first
 * for the focus cost to mean anything. reportOnAppInstall reads and sets flags in AppRepository,
 * obtained from CacheFactory, so that its event is not sent again while the stored flag stays set.
 * applicationCostTotal is only held here, for other code to set and read.
 */
package com.q1.sdk.core;

import android.content.Context;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.utils.ParseUtils;

import java.util.Locale;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Every report method runs the patch check described below first. Only then does it log locally
 * through SDKLogUtils and build a single tracked event.
 */
public class InitCoreReportHelper {

    // 每个方法入口先交给 PatchProxy.proxy 处理，返回结果的 isSupported 为 true 时直接返回
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Marked volatile so that a thread reading it outside the lock in sharedInstance sees a fully
     * constructed instance, which double-checked locking relies on.
     */
    private volatile static InitCoreReportHelper sInstance;

    /**
     * Returns the lazily created singleton. The first, unsynchronized null check keeps the lock
     * off the path once the instance exists.
     */
    public static InitCoreReportHelper sharedInstance() {
        // The receiver is passed as null because this method is static, and the Class array is
        // empty because it takes no arguments.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, null, changeQuickRedirect, true, 2820, new Class[]{}, InitCoreReportHelper.class);
        // When patchResult.isSupported is set, patchResult.result is returned as the instance and sInstance is
        // left untouched.
        if (patchResult.isSupported)
            return (InitCoreReportHelper) patchResult.result;
        else if (sInstance == null) {
            synchronized (InitCoreReportHelper.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the outer check and acquiring the lock. Without this second
                // check, two instances could be built.
                if (sInstance == null) sInstance = new InitCoreReportHelper();
            }
        }
        return sInstance;
    }

    // sdk核心流程耗时
    private long applicationCostTotal;
    // application实例被创建的时间
    private long callOnAppCreateTime;
    // activity首次获取焦点的时间
    private long lifecycleWindowFocusTimeTag = 0L;

    /**
     * Sends onAppInstall only for a first install that has not been reported yet. intervalTime
     * arrives in milliseconds and is sent as seconds rounded to two decimals.
     */
    public void reportOnAppInstall(String installTime, String lastUpdateTime, String activateTime, long intervalTime) {
        // The primitive long is boxed into the argument array, while long.class in the type array
        // keeps the declared parameter type.
        if (PatchProxy.proxy(new Object[]{installTime, lastUpdateTime, activateTime, new Long(intervalTime)}, this, changeQuickRedirect, false, 2821, new Class[]{String.class, String.class, String.class, long.class}, Void.TYPE).isSupported) {
            return;
        }
        // A start count above 1 means the app has launched before, so this call is treated as an
        // update over an existing install and nothing is sent. Counts of 0 or 1 go on.
        if (CacheFactory.obtainRepository(AppRepository.class).getStartAppTimes() > 1) {
            SDKLogUtils.i("初始化的全生命周期流程上报-->老用户更新SDK，非首次安装，不上报");
            return;
        }
        // Second guard: the flag is stored further down once an event is about to be sent, so any
        // repeat call stops here.
        if (CacheFactory.obtainRepository(AppRepository.class).getAppInstallState()) {
            SDKLogUtils.i("初始化的全生命周期流程上报-->应用首次安装已经上报过了");
            return;
        }
        // Locale.US fixes the decimal separator as '.', so the string parses back on any device
        // locale. Example: 1500 ms gives 1.5f, which formats as "1.50".
        String readableTime = String.format(Locale.US, "%.2f", (float) intervalTime / 1000);
        // Parses the rounded text back, so "1.50" becomes 1.5. The fallback 0f is handed to the
        // parser for text it cannot read.
        float sTime = ParseUtils.stringToFloat(readableTime, 0f);
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportOnAppInstall:" +
                "installTime=" + installTime + " lastUpdateTime=" + lastUpdateTime + " activate_time=" + activateTime +
                " sTime=" + sTime + " intervalTime=" + intervalTime);
        // The flag is stored before the event is tracked, so from this point on the second guard
        // blocks every later call.
        CacheFactory.obtainRepository(AppRepository.class).setAppInstallState(true);
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("onAppInstall")
                .ext("install_time", installTime)
                .ext("update_time", lastUpdateTime)
                .ext("activate_time", activateTime)
                .ext("interval_time", sTime)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Records when the Application was created, which is the start point for the cost in
     * reportLifecycleWindowFocus, then sends onAppCreate.
     */
    public void reportOnAppCreate(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 2822, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null context returns before the timestamp is taken, so callOnAppCreateTime keeps its
        // previous value, which is 0 if it was never set. The context is not otherwise used.
        if (context == null) {
            SDKLogUtils.i("初始化的全生命周期流程上报-->reportOnAppCreate 上报失败，context is null");
            return;
        }
        // Wall-clock milliseconds. reportLifecycleWindowFocus subtracts this value from its own
        // currentTimeMillis reading, so both readings must use the same clock.
        callOnAppCreateTime = System.currentTimeMillis();
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("onAppCreate")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportOnAppCreate");
    }

    /**
     * Sends a plain event with no ext fields, logged locally first and then tracked to the same
     * three targets as the other lifecycle events.
     */
    public void reportOnAppAttachBaseContext() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2823, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportOnAppAttachBaseContext");
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("onAppAttachBaseContext")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Same pattern as attachBaseContext: no fields, with action onAppTerminate.
     */
    public void reportOnAppTerminate() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2824, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportOnAppTerminate");
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("onAppTerminate")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Forwards the new configuration as ext fields. locale and dpi arrive from the caller as
     * strings and are sent unchanged; width and height go as ints.
     */
    public void reportOnConfigurationChanged(String locale, int screenWidth, int screenHeight, String dpi) {
        if (PatchProxy.proxy(new Object[]{locale, new Integer(screenWidth), new Integer(screenHeight), dpi}, this, changeQuickRedirect, false, 2825, new Class[]{String.class, int.class, int.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportOnConfigurationChanged：" +
                " locale=" + locale + " screen_width=" + screenWidth + " screen_height=" + screenHeight + " dpi=" + dpi);
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("onConfigurationChanged")
                .ext("locale", locale)
                .ext("screen_width", screenWidth)
                .ext("screen_height", screenHeight)
                .ext("dpi", dpi)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    public void reportLifecycleOnCreate(int startCount, boolean instanceState, boolean isMainActivity) {
        // Booleans enter the patch argument array as Byte 1 or 0, while the type array still
        // declares Boolean.TYPE. The tracked event below keeps them as booleans.
        if (PatchProxy.proxy(new Object[]{new Integer(startCount), new Byte(instanceState ? (byte) 1 : (byte) 0), new Byte(isMainActivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2826, new Class[]{Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleOnCreate：" +
                " start_count=" + startCount + " instance_state=" + instanceState + " is_main_activity=" + isMainActivity);
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleOnCreate")
                .ext("start_count", startCount)
                .ext("instance_state", instanceState)
                .ext("is_main_activity", isMainActivity)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Sends lifecycleOnStart with no fields.
     */
    public void reportLifecycleOnStart() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2827, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleOnStart");
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleOnStart")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * The isMainActivity flag is both logged and sent, so main and secondary activities can be
     * told apart in the event.
     */
    public void reportLifecycleOnResume(boolean isMainActivity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMainActivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2828, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleOnResume" +
                " is_main_activity=" + isMainActivity);
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleOnResume")
                .ext("is_main_activity", isMainActivity)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Mirrors reportLifecycleOnResume with the action lifecycleOnPause.
     */
    public void reportLifecycleOnPause(boolean isMainActivity) {
        if (PatchProxy.proxy(new Object[]{new Byte(isMainActivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2829, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleOnPause" +
                " is_main_activity=" + isMainActivity);
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleOnPause")
                .ext("is_main_activity", isMainActivity)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * The action string is lifecycleStop, without the "On" in the method name. Restart and destroy
     * below follow the same naming, so queries must match these strings.
     */
    public void reportLifecycleOnStop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2830, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleStop");
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleStop")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Sends lifecycleRestart with no fields.
     */
    public void reportLifecycleOnRestart() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2832, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleRestart");
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleRestart")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Sends lifecycleDestroy with no fields.
     */
    public void reportLifecycleOnDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2831, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleDestroy");
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleDestroy")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Sends lifecycleNewIntent with no fields; any intent details are left to the caller.
     */
    public void reportLifecycleNewIntent() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 2835, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleNewIntent");
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleNewIntent")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * intentData appears only in the local log line. The tracked event carries just the request
     * and result codes.
     */
    public void reportLifecycleActivityResult(int requestCode, int resultCode, Object intentData) {
        if (PatchProxy.proxy(new Object[]{new Integer(requestCode), new Integer(resultCode), intentData}, this, changeQuickRedirect, false, 2834, new Class[]{Integer.TYPE, Integer.TYPE, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleActivityResult:" +
                " request_code=" + requestCode + " result_code=" + resultCode + " intent_data=" + intentData);
        // The targets are listed in a different order here, but the set is the same three as the
        // other lifecycle events.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleActivityResult")
                .ext("request_code", requestCode)
                .ext("result_code", resultCode)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Reports how long it took from Application creation to the first window focus. It sends an
     * event on every focus change, gained or lost.
     */
    public void reportLifecycleWindowFocus(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2833, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Latches the first moment focus is gained. Later gains and losses leave the value as it
        // is, so cost always measures up to the first focus only.
        if (hasFocus && lifecycleWindowFocusTimeTag == 0) {
            lifecycleWindowFocusTimeTag = System.currentTimeMillis();
        }
        // Example: create recorded at 1000 and focus first gained at 3500 gives a cost of 2500,
        // and later calls keep reporting 2500. Before any focus is gained the tag is still 0, so
        // the result is 0 minus the create time.
        long cost = lifecycleWindowFocusTimeTag - callOnAppCreateTime;
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportLifecycleWindowFocus：" +
                " has_focus=" + hasFocus + " cost=" + cost);
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("lifecycleWindowFocus")
                .ext("has_focus", hasFocus)
                .ext("cost", cost)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Reports a startup cost for one component, measured by the caller and passed in as given.
     */
    public void reportOnAppComponentOnCreate(String componentType, String componentName, long cost) {
        if (PatchProxy.proxy(new Object[]{componentType, componentName, new Long(cost)}, this, changeQuickRedirect, false, 2836, new Class[]{String.class, String.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportOnAppComponentOnCreate:" +
                " component_type=" + componentType + " component_name=" + componentName + " cost=" + cost);
        // Unlike the lifecycle events, this one goes only to THINKING_SDK.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("onAppComponentOnCreate")
                .ext("component_type", componentType)
                .ext("component_name", componentName)
                .ext("cost", cost)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    /**
     * Sends the total SDK init time supplied by the caller. Nothing in this class measures it.
     */
    public void reportSdkInitEnd(long initCost) {
        if (PatchProxy.proxy(new Object[]{new Long(initCost)}, this, changeQuickRedirect, false, 2837, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("初始化的全生命周期流程上报-->reportSdkInitEnd：" +
                " init_cost=" + initCost);
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("sdkInitEnd")
                .ext("init_cost", initCost)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.THINKING_GAME)
                .target(ReportTarget.BC_START)
                .track();
    }

    /**
     * Nothing in this class writes this field except the setter below, so it reads 0 until some
     * caller sets it.
     */
    public long getApplicationCostTotal() {
        return applicationCostTotal;
    }

    /**
     * Overwrites the value with no checks; the last caller wins.
     */
    public void setApplicationCostTotal(long applicationCostTotal) {
        this.applicationCostTotal = applicationCostTotal;
    }

}
