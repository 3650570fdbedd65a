/*
 * Sets up the AndroidAutoSize library and registers a listener that picks a design size from the
 * screen class, window size and orientation before each Activity is adapted. sharedInstance
 * creates one helper lazily with double-checked locking, and initAutoSizeConfig must run with a
 * Context before the listener exists. The listener turns off dp and sp scaling in favour of
 * millimetre subunits, records a large-window flag in DeviceRepository and chooses among four
 * fixed design sizes. Because it writes the global AutoSizeConfig each time, the settings from the
 * most recent adaptation are the ones in force.
 */
package com.q1.sdk.common.helper;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.utils.FoldScreenUtil;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import me.jessyan.autosize.AutoSize;
import me.jessyan.autosize.AutoSizeConfig;
import me.jessyan.autosize.onAdaptListener;
import me.jessyan.autosize.unit.Subunits;

public class AutoSizeHelper {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static AutoSizeHelper sInstance;

    /**
     * 单例模式
     *
     * @return AutoSizeHelper
     */
    public static AutoSizeHelper sharedInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 532, new Class[0], AutoSizeHelper.class);
        if (proxy.isSupported) {
            return (AutoSizeHelper) proxy.result;
        }
        // Checked twice so the lock is taken only while no instance exists; the lock is on the
        // Q1Sdk class object, not on this class.
        if (sInstance == null) {
            synchronized (Q1Sdk.class) {
                if (sInstance == null) {
                    sInstance = new AutoSizeHelper();
                }
            }
        }
        return sInstance;
    }

    /**
     * 屏幕适配初始化
     *
     * @param context
     */
    public void initAutoSizeConfig(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 533, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // 同时支持一个应用多个进程修改AutoSize的策略
        AutoSize.initCompatMultiProcess(context);

        // The listener is installed on the global AutoSizeConfig, so calling this method again
        // replaces it.
        AutoSizeConfig.getInstance()
                .setOnAdaptListener(new onAdaptListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onAdaptBefore(Object target, Activity activity) {

                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{target, activity}, this, changeQuickRedirect, false, 534, new Class[]{Object.class, Activity.class}, Void.TYPE);
                        if (proxy.isSupported) {
                            return;
                        }
                        // Display metrics come from the activity, so without one the global design
                        // settings stay as the previous adaptation left them.
                        if (activity == null) {
                            return;
                        }
                        // Pixel width and height of the activity's display at adaptation time;
                        // they are logged and then reused by every branch below.
                        int[] windowSize = new int[2];
                        windowSize[0] = activity.getResources().getDisplayMetrics().widthPixels;
                        windowSize[1] = activity.getResources().getDisplayMetrics().heightPixels;
                        Q1LogUtils.i(Q1Tag.Q1_UTILS, "windowSize = " + GsonUtils.toJson(windowSize));

                        // Reapplied on every adaptation. With dp and sp support off, only sizes
                        // written in millimetres are scaled against the design size chosen below.
                        AutoSizeConfig.getInstance()
                                //是否让框架支持自定义 Fragment 的适配参数
                                .setCustomFragment(true)
                                //是否打印AutoSize的内部日志
                                .setLog(true)
                                .getUnitsManager()
                                .setSupportSP(false)
                                .setSupportDP(false)
                                .setSupportSubunits(Subunits.MM);
                        // FoldScreenUtil decides both the screen class and the window size, and
                        // orientation then splits each case; for example, a big screen with a
                        // large window in landscape gets 1556 by 1395.
                        if (FoldScreenUtil.isBigScreen(activity)) {
                            Q1LogUtils.i(Q1Tag.Q1_UTILS, "AndroidAutoSize->是大屏");
                            if (FoldScreenUtil.isLargeWindow(activity)) {
                                // Only true is written here; the small-window and small-screen
                                // branches leave the stored flag as it is.
                                CacheFactory.obtainRepository(DeviceRepository.class).setDeviceLargeWindow(true);
                                Q1LogUtils.i(Q1Tag.Q1_UTILS, "AndroidAutoSize->是大窗口");
                                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    // 横屏
                                    Q1LogUtils.i(Q1Tag.Q1_UTILS, "AndroidAutoSize->大屏-大窗口-横屏设计尺寸");
                                    AutoSizeConfig.getInstance()
                                            .getUnitsManager()
                                            .setDesignWidth(windowSize[0])
                                            .setDesignHeight(windowSize[1])
                                            .setDesignSize(1556, 1395);
                                } else {
                                    // 竖屏
                                    Q1LogUtils.i(Q1Tag.Q1_UTILS, "AndroidAutoSize->大屏-大窗口-竖屏设计尺寸");
                                    AutoSizeConfig.getInstance()
                                            .getUnitsManager()
                                            .setDesignWidth(windowSize[0])
                                            .setDesignHeight(windowSize[1])
                                            .setDesignSize(1395, 1556);
                                }
                            } else {
                                // Big screen but not a large window: the long side stays 1556 and
                                // the short side shrinks to 750.
                                if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    // 横屏
                                    Q1LogUtils.i(Q1Tag.Q1_UTILS, "AndroidAutoSize->大屏-小窗口-横屏设计尺寸");
                                    AutoSizeConfig.getInstance()
                                            .getUnitsManager()
                                            .setDesignWidth(windowSize[0])
                                            .setDesignHeight(windowSize[1])
                                            .setDesignSize(1556, 750);
                                } else {
                                    // 竖屏
                                    Q1LogUtils.i(Q1Tag.Q1_UTILS, "AndroidAutoSize->大屏-小窗口-竖屏设计尺寸");
                                    AutoSizeConfig.getInstance()
                                            .getUnitsManager()
                                            .setDesignWidth(windowSize[0])
                                            .setDesignHeight(windowSize[1])
                                            .setDesignSize(750, 1556);
                                }
                            }
                        } else {
                            Q1LogUtils.i(Q1Tag.Q1_UTILS, "AndroidAutoSize->小屏通常禁止旋转，仅设置竖屏设计尺寸即可");
                            // Orientation is not checked here, so a small screen in landscape also
                            // gets the portrait design size of 750 by 1556.
                            AutoSizeConfig.getInstance()
                                    .getUnitsManager()
                                    .setDesignWidth(windowSize[0])
                                    .setDesignHeight(windowSize[1])
                                    .setDesignSize(750, 1556);
                        }
                    }

                    // Nothing is done after adaptation.
                    @Override
                    public void onAdaptAfter(Object target, Activity activity) {

                    }
                });
    }

    /**
     * 若有自定义的外部适配, 请在此处初始化
     */
    public void customAdaptForExternal() {
    }
}
