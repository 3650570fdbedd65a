/*
 * Thin facade over DeviceRepository and ContextRepository, both fetched through CacheFactory on
 * every call. It exposes device identifiers, screen width, the window's cutout mode and an app
 * exit. The first time getImei finds a non-empty IMEI, it also schedules an "adCheck" tracking
 * event on an IO thread, guarded by the isReportImei flag. imeiMD5 goes through getImei, so it can
 * trigger that same event. Most methods check PatchProxy first and return a registered replacement
 * result if there is one.
 */
package com.q1.sdk.common.usecase;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Display;
import android.view.WindowManager;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.DigestUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class DeviceUseCase implements IUseCase {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set on the first non-empty IMEI read, so later calls on this instance skip scheduling the
     * adCheck event.
     */
    private boolean isReportImei = false;


    public String getDrmId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1858, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(DeviceRepository.class).getDrmId();
    }

    public String getUuid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1856, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(DeviceRepository.class).getUuid();
    }

    public String getOaidSync() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1855, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(DeviceRepository.class).getOaid();
    }

    /**
     * @desc 获取旧的UUID
     */
    public String getOldUuid() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1857, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(DeviceRepository.class).getOldUuid();
    }

    /**
     * @desc 获取IMEI
     */
    public String getImei() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1860, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String imei = CacheFactory.obtainRepository(DeviceRepository.class).getImei();
        // A null or empty IMEI returns "" without setting isReportImei, so the event can still
        // fire on a later call that finds one.
        if (TextUtils.isEmpty(imei)) {
            return "";
        }
        if (!isReportImei) {
            isReportImei = true;
            Q1LogUtils.i(Q1Tag.Q1_DEVICE, "get phone info for getImei:" + imei);
            ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1865, new Class[0], void.class).isSupported) {
                        return;
                    }
                    try {
                        // Waits half a second before tracking. An interrupt only prints the stack
                        // trace, and the event is still sent.
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // One event goes to two report targets, THINKING_SDK and BC_START, and carries
                    // no IMEI value itself.
                    Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_DEVICE).action("adCheck")
                            .target(ReportTarget.THINKING_SDK).target(ReportTarget.BC_START).track();
                }
            });
        }
        return imei;
    }

    public String imeiMD5() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1859, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Hashes getImei's result, which is "" when no IMEI exists, so a digest of the empty
        // string comes back rather than null; calling this can also trigger the one-time adCheck
        // report.
        return DigestUtils.getMD5(getImei());
    }

    public String getAndroidId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1861, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return CacheFactory.obtainRepository(DeviceRepository.class).getAndroidId();
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度
     */
    public int getScreenWidth() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1862, new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Requires ContextRepository to hold a current Activity; with none, getSystemService is
        // called on null and throws.
        WindowManager windowM = (WindowManager) CacheFactory.obtainRepository(ContextRepository.class).getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display display = windowM.getDefaultDisplay();
        // Width in pixels of the default display, taken from the Activity's window manager.
        return display.getWidth();
    }

    /**
     * 退出游戏
     */
    public void exit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1864, new Class[0], void.class).isSupported) {
            return;
        }
        try {
            // Finishes the current Activity, if any, first and then terminates the VM. Any
            // Exception or Error thrown here is swallowed.
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            if (activity != null) {
                activity.finish();
            }
            Runtime.getRuntime().exit(0);
            System.exit(0);
        } catch (Exception | Error exception) {
            exception.getStackTrace();
        }
    }

    /**
     * 判断是否是全面屏（刘海屏）
     */
    public boolean isFullScreenWithNotch() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1863, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // The Activity must be present on API 28 and above, where getWindow is called on it.
        Activity ctx = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        boolean isFlag = false;
        // layoutInDisplayCutoutMode exists from API level 28; below that level the result is
        // always false.
        if (Build.VERSION.SDK_INT >= 28) {
            WindowManager.LayoutParams lp = ctx.getWindow().getAttributes();
            Q1LogUtils.d(Q1Tag.Q1_DEVICE, "NeverBar:" + lp.layoutInDisplayCutoutMode);
            // Only SHORT_EDGES counts. DEFAULT or any other mode gives false even on hardware with
            // a notch, because this reads the window setting rather than the display.
            if (lp.layoutInDisplayCutoutMode == WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES) {
                isFlag = true;
            }
        }
        return isFlag;
    }
}
