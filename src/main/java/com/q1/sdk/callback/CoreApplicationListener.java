/*
 * Hooks SDK work into Application-level callbacks. Each method first lets PatchProxy take over,
 * then logs and reports through InitCoreReportHelper. Creation sets a per-process WebView data
 * directory suffix on API 28 and later, and initializes AutoSize. It then reports install and
 * update times and the elapsed time since first install, and finally records how long that
 * reporting took before the app-create report. Configuration changes are posted on LiveDataBus
 * before they are logged and reported.
 */
package com.q1.sdk.callback;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.webkit.WebView;

import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.helper.AutoSizeHelper;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.core.InitCoreReportHelper;
import com.q1.sdk.plugin.base.IApplicationListener;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.TimeUtils;

import java.util.Locale;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * core application listener
 */
public class CoreApplicationListener implements IApplicationListener {
    /**
     * Public and static, and passed to each PatchProxy.proxy call here with a per-method index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onProxyAttachBaseContext(Application application, Context baseContext) {
        if (PatchProxy.proxy(new Object[]{application, baseContext}, this, changeQuickRedirect, false, 242, new Class[]{Application.class, Context.class}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("[CoreApplicationListener] onProxyAttachBaseContext");
        InitCoreReportHelper.sharedInstance().reportOnAppAttachBaseContext();
    }

    @Override
    public void onProxyConfigurationChanged(Application application, Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{application, newConfig}, this, changeQuickRedirect, false, 243, new Class[]{Application.class, Configuration.class}, Void.TYPE).isSupported) {
            return;
        }
        // Subscribers on the onConfigurationChanged key get the new Configuration before the
        // change is logged or reported.
        LiveDataBus.get().with(BusForeverConstant.User.onConfigurationChanged).setValue(newConfig);
        SDKLogUtils.i("[CoreApplicationListener] onProxyConfigurationChanged screenHeightDp=" + newConfig.screenHeightDp + " densityDpi=" + newConfig.densityDpi + " screenWidthDp=" + newConfig.screenWidthDp + " locale=" + newConfig.locale.toString());
        // Density is sent as a string built by concatenation. For example, densityDpi 440 becomes
        // "440".
        InitCoreReportHelper.sharedInstance().reportOnConfigurationChanged(newConfig.locale.toString(), newConfig.screenWidthDp, newConfig.screenHeightDp, "" + newConfig.densityDpi);
    }

    @Override
    public void onProxyCreate(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 241, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        // Application.getProcessName() and WebView.setDataDirectorySuffix exist only from API 28.
        // Earlier devices skip the per-process WebView directory.
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = Application.getProcessName();
            //按进程名设置 WebView 数据目录后缀
            try {
                // This throws if WebView was already used in this process. The exception is only
                // logged, and creation continues.
                WebView.setDataDirectorySuffix(processName);
            } catch (Exception e) {
                SDKLogUtils.i("WebView.setDataDirectorySuffix() exception msg: " + e.getMessage());
            }
        }
        // AutoSize is set up with the Application held by ContextRepository, not the application
        // argument.
        AutoSizeHelper.sharedInstance().initAutoSizeConfig(CacheFactory.obtainRepository(ContextRepository.class).getApplication());

        SDKLogUtils.i("[CoreApplicationListener] onProxyCreate");

        PackageInfo pinfo = AppUtils.getCurPackageInfo(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext());
        // Both package timestamps are formatted with the same "yyyy-MM-dd HH:mm:ss" pattern before
        // reporting.
        String installTime = TimeUtils.convertTime(pinfo.firstInstallTime,"yyyy-MM-dd HH:mm:ss");
        String lastUpdateTime = TimeUtils.convertTime(pinfo.lastUpdateTime,"yyyy-MM-dd HH:mm:ss");
        long activateTime = System.currentTimeMillis();

        // Milliseconds since first install. For example, 90,500 ms gives "90.50" and then iTime
        // 90.5. iTime is only logged, while the report receives the raw 90500.
        long intervalTime = activateTime - pinfo.firstInstallTime;
        float iTime = ParseUtils.stringToFloat(String.format(Locale.US,"%.2f", intervalTime / 1000f),0f);
        SDKLogUtils.i("installTime = "+installTime+" lastUpdateTime = "+lastUpdateTime +" activate_time = "+activateTime + " iTime = " + iTime +" intervalTime = "+intervalTime);
        InitCoreReportHelper.sharedInstance().reportOnAppInstall(installTime,lastUpdateTime,TimeUtils.convertTime(activateTime,"yyyy-MM-dd HH:mm:ss"),intervalTime);

        // The difference measures the time spent on formatting, logging and the install report
        // since activateTime. That cost is stored before reportOnAppCreate runs.
        long initActivateCost = System.currentTimeMillis();
        InitCoreReportHelper.sharedInstance().setApplicationCostTotal(initActivateCost - activateTime);
        InitCoreReportHelper.sharedInstance().reportOnAppCreate(application);
    }

    @Override
    public void onProxyTerminate(Application application) {
        if (PatchProxy.proxy(new Object[]{application}, this, changeQuickRedirect, false, 244, new Class[]{Application.class}, Void.TYPE).isSupported) {
            return;
        }
        SDKLogUtils.i("[CoreApplicationListener] onProxyTerminate");
        // Termination is only logged and reported.
        InitCoreReportHelper.sharedInstance().reportOnAppTerminate();
    }

}
