/*
 * Hooks SDK work into a host Activity's lifecycle. Each hook reports its event through
 * InitCoreReportHelper and then drives other subsystems: permissions, online-time tracking, the
 * sensor helper, analytics events, advertising and push. onCreate(Bundle) raises a persisted start
 * count. Both onCreate(Bundle) and onNewIntent pass an intent to handleScheme, which stores the
 * link scheme and data and signals init completion. onResume stops after the lifecycle report and
 * sensor registration until ConfigUseCase says initialization is done, so the later steps depend
 * on that init state.
 */
package com.q1.sdk.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.Advertiser;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.platform.ad.DouYinLinkHelper;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.usecase.OnlineTimeManager;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.utils.Q1ToastUtils;
import com.q1.sdk.common.utils.emulator.AppCheckHelper;
import com.q1.sdk.core.InitCoreReportHelper;
import com.q1.sdk.core.StateManage;
import com.q1.sdk.plugin.base.IActivityCallback;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.q1.sdk.pop.strategy.AgeStrategySign;
import com.q1.sdk.push.Q1PushLibrary;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.SensorHelper;
import com.q1.sdk.utils.TimeUtils;

import hook.ProcessHelper;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Core SDK hooks for Activity lifecycle events. Most hooks first call PatchProxy.proxy.
 * When it reports handled, the whole body is skipped, including the lifecycle report.
 */
public class CoreActivityCallback implements IActivityCallback {
    /**
     * Public and static, and handed to every PatchProxy.proxy call in this class together with a
     * per-method index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Activity mActivity;
    /**
     * Holds the count written by the latest onCreate(Bundle), which is the persisted start count
     * plus one.
     */
    private int start_count = 0;

    public CoreActivityCallback() {
    }

    @Override
    public void attachBaseContext(Activity activity, Context baseContext) {
        this.mActivity = activity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When a patch handles this call, neither the lifecycle report nor the PermissionUseCase
        // forwarding runs.
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 228, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        InitCoreReportHelper.sharedInstance().reportLifecycleActivityResult(requestCode,resultCode,data);
        // Activity results reach PermissionUseCase only after they have been reported.
        CacheFactory.obtainUseCase(PermissionUseCase.class).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back presses are accepted and ignored.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Configuration changes are ignored here and handled at Application level instead.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }

    /**
     * Unlike the other hooks, this overload does not consult PatchProxy.
     */
    @Override
    public void onCreate() {
        ProcessHelper.attach(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 229, new Class[]{Bundle.class}, Void.TYPE).isSupported ) {
            return;
        }
        // This is a read-then-write on AppRepository. For example, a stored count of 4 makes
        // start_count 5, and 5 is written back before the report.
        start_count = CacheFactory.obtainRepository(AppRepository.class).getStartCount() + 1;
        // The report gets the new count, whether savedInstanceState is null (a fresh creation
        // rather than a recreation) and the isMainActivity() result.
        CacheFactory.obtainRepository(AppRepository.class).setStartCount(start_count);

        //生命周期 上报
        InitCoreReportHelper.sharedInstance().reportLifecycleOnCreate(start_count,savedInstanceState == null,isMainActivity());
        // The intent comes from the activity held in ContextRepository, not from mActivity.
        handleScheme(CacheFactory.obtainRepository(ContextRepository.class).getActivity().getIntent());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 236, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        //生命周期 上报
        InitCoreReportHelper.sharedInstance().reportLifecycleOnDestroy();

        // Advertising teardown runs after the destroy report.
        Advertiser.getInstance().onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 233, new Class[]{Intent.class}, Void.TYPE).isSupported ) {
            return;
        }
        InitCoreReportHelper.sharedInstance().reportLifecycleNewIntent();
        // Re-running scheme handling here means a link delivered to an already running activity
        // also updates the stored scheme and data.
        handleScheme(intent);
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 231, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        //生命周期 上报
        InitCoreReportHelper.sharedInstance().reportLifecycleOnPause(isMainActivity());

        // Pause always stops online-time tracking, but onResume restarts it only once init has
        // completed.
        OnlineTimeManager.getInstance().onPause();

        // Pairs with registerListener in onResume, which runs before the init check.
        SensorHelper.getInstance().stop();

        // Sends an on_pause event to the game analytics target with PID, hashed device id, radid,
        // rsid and uuid. onResume sends the matching on_resume event.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("on_pause")
                .params("PID", CacheFactory.obtainRepository(GameConfigRepository.class).getPid())
                .params("imei_idfa", CacheFactory.obtainUseCase(DeviceUseCase.class).imeiMD5())
                .params("radid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid())
                .params("rsid", CacheFactory.obtainRepository(AdInfoRepository.class).getRsid())
                .params("uuid", CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid())
                .target(ReportTarget.THINKING_GAME)
                .track();


        // Stores the current time as the LATEST_APPENDTIME user property on the game analytics
        // target.
        ReportManager.getInstance().thinkingAttributesBuilder()
                .setUserSet(ReportConstants.LATEST_APPENDTIME, TimeUtils.currentTime())
                .addThinking(ReportTarget.THINKING_GAME)
                .userSet();

        // A separate onPause event goes to the SDK analytics and BC_START targets.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("onPause")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_START)
                .track();

        Advertiser.getInstance().onPause();

        Q1PushLibrary.onPause();
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        // Permission results go to PermissionUseCase first and then to Advertiser, in that order.
        if (PatchProxy.proxy(new Object[]{requestCode, permissions, grantResults}, this, changeQuickRedirect, false, 238, new Class[]{Integer.TYPE, String[].class, int[].class}, Void.TYPE).isSupported) {
            return;
        }
        CacheFactory.obtainUseCase(PermissionUseCase.class).onRequestPermissionsResult(requestCode, permissions, grantResults);
        Advertiser.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 237, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }

        //生命周期 上报
        InitCoreReportHelper.sharedInstance().reportLifecycleOnRestart();

    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 232, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        //生命周期 上报
        InitCoreReportHelper.sharedInstance().reportLifecycleOnResume(isMainActivity());

        // The sensor listener is registered on every resume, even before init, so it always pairs
        // with the stop in onPause.
        SensorHelper.getInstance().registerListener();

        //未初始化完成时不继续处理
        if (!CacheFactory.obtainUseCase(ConfigUseCase.class).checkInited()) {
            return;
        }


        // Root and app-validity checks repeat on every resume once init is done.
        AppCheckHelper.checkRoot();
        AppCheckHelper.checkAppValid();

        OnlineTimeManager.getInstance().onResume();

        Advertiser.getInstance().onResume();

        // Mirrors the two onPause events: one to the SDK and BC_START targets, and one with device
        // and ad identifiers to the game target.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("onResume")
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_START)
                .track();

        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("on_resume")
                .params("PID", CacheFactory.obtainRepository(GameConfigRepository.class).getPid())
                .params("imei_idfa", CacheFactory.obtainUseCase(DeviceUseCase.class).imeiMD5())
                .params("radid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid())
                .params("rsid", CacheFactory.obtainRepository(AdInfoRepository.class).getRsid())
                .params("uuid", CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid())
                .target(ReportTarget.THINKING_GAME)
                .track();

        // In a debug environment every resume shows a test-environment tip. The text differs when
        // Q1MetaUtils.isBanShu() is true.
        if (CacheFactory.obtainRepository(GameConfigRepository.class).isDebugEnvironment()) {
            if (Q1MetaUtils.isBanShu()) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "版署版本-当前处于测试环境");
            } else {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), "当前处于测试环境");
            }
        }
        //每次onResume的时候，更新下年龄策略的标识
        new AgeStrategySign().onResume();
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 230, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        //生命周期 上报
        InitCoreReportHelper.sharedInstance().reportLifecycleOnStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 235, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        //生命周期 上报
        InitCoreReportHelper.sharedInstance().reportLifecycleOnStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // hasFocus is passed to PatchProxy as a Byte, 1 for true and 0 for false.
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 239, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        //生命周期 上报
        InitCoreReportHelper.sharedInstance().reportLifecycleWindowFocus(hasFocus);
    }

    /**
     * 处理 scheme
     */
    private void handleScheme(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 234, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null intent leaves the stored scheme and data untouched.
        if (intent == null) {
            return;
        }
        // Intent.getScheme() is taken from the data URI. So an intent without data stores a null
        // scheme and then returns at the next check, keeping the previously stored intent data.
        CacheFactory.obtainRepository(AppRepository.class).setScheme(intent.getScheme());
        if (intent.getData() == null) {
            return;
        }

        // The whole data URI is stored as a string before the DouYin handler sees it.
        CacheFactory.obtainRepository(AppRepository.class).setIntentData(intent.getData().toString());

        // 处理 抖音买量 scheme
        DouYinLinkHelper.handleScheme(intent.getScheme(), intent.getData().toString());

        SDKLogUtils.i("[handleScheme] dispatchInitU8Finish :: ");
        // Init completion is signalled with true only when the intent carries data, and only after
        // the DouYin handling.
        StateManage.getInstance().getInitObserver().dispatchInitU8Finish(true);
    }

    /**
     * 是否在游戏主界面
     *
     * @return true：在主界面，false：不在主界面
     */
    private boolean isMainActivity() {
        // A patch can replace the returned boolean entirely.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 240, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // The configured Unity activity name is compared with the top activity's canonical class
        // name. If either is missing, the result is false.
        String mainActivityName = Q1MetaUtils.getUnityActivity();

        Activity topActivity = Q1ContextWrapper.getTopActivity();

        if (mainActivityName == null) {
            SDKLogUtils.i("CoreActivityCallback isMainActivity,mainActivityName is null");
            return false;
        }
        if (topActivity == null) {
            SDKLogUtils.i("CoreActivityCallback isMainActivity,getTopActivity is null");
            return false;
        }

        // getCanonicalName() returns null for anonymous and local classes, and such an activity
        // counts as not main.
        String getTopActivityName = topActivity.getClass().getCanonicalName();
        if (null != getTopActivityName && mainActivityName.equals(getTopActivityName)) {
            SDKLogUtils.i("CoreActivityCallback isMainActivity，mainActivityName 和 getTopActivityName 相同，则表示当前是在主页面");
            return true;
        } else {
            SDKLogUtils.i("CoreActivityCallback isMainActivity，mainActivityName 和 getTopActivityName 不同，则表示当前是不主页面");
            return false;
        }
    }
}
