/*
 * Runs the Q1 work that needs the privacy policy agreed, in a fixed order. It enables reporting on
 * start, calls requestNotification with the application context, marks the device as an emulator
 * when one is detected, and sends the startup events. The module report is the last call, so it
 * follows every startup event submitted by onCreateReport. Any step can be replaced as a whole
 * when its PatchProxy call reports isSupported; the replaced step's body then does nothing here.
 */
package com.q1.sdk.core.module.q1;

import android.content.Context;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.helper.ParamsHelper;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.EmulatorUtils;
import com.q1.sdk.common.utils.NotificationUtils;
import com.q1.sdk.common.utils.emulator.EmulatorItemChecker;
import com.q1.sdk.common.utils.emulator.config.ConfigBean;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.ActiveReportHelper;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.ITaskCallback;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * Q1的后置业务
 */
public class Q1RequiredAfter extends IRequiredTask
{
    /**
     * Passed with each method's own id to PatchProxy.proxy; an isSupported result makes that
     * method return before its body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public Q1RequiredAfter(ITaskCallback mTaskCallback)
    {
        super(mTaskCallback);
    }

    @Override
    public void onRunning()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2937, new Class[0], void.class).isSupported)
        {
            return;
        }
        // 一些需要同意隐私政策后才能初始化的数据
        CacheFactory.obtainRepository(PrivacyRepository.class).setReporterOnStart(true);

        NotificationUtils.requestNotification(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext());

        getEmulator();

        // 启动上报
        onCreateReport();

        // Uses the same key, code and message as Q1OptionalBefore's report, but with the last flag
        // set to true.
        reportModule("q1SdkInit", new InitModuleEntity("init_q1", true, "Q1业务初始化成功", true));
    }

    /**
     * Does nothing for a channel SDK. Otherwise it only ever sets DeviceRepository's emulator flag
     * to true; a negative result leaves whatever value was already stored.
     */
    private void getEmulator()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2939, new Class[0], void.class).isSupported)
        {
            return;
        }
        if (Q1Sdk.sharedInstance().isChannelSDK())
        {
            // 渠道SDK，避免合规风险，不获取传感器
            Q1LogUtils.d(getTag(), "渠道SDK，避免合规风险，不获取传感器");
            return;
        }

        //模拟器检测
        Context application = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();

        EmulatorItemChecker emulatorItemChecker = new EmulatorItemChecker();
        // The detector is chosen from the current config. When customConfig.useNewFun is true,
        // EmulatorItemChecker judges the device against that config; when it is false,
        // EmulatorUtils decides from the context alone.
        boolean isEmulator = ConfigBean.getCurrConfig().customConfig.useNewFun ?
                (emulatorItemChecker.isEmulator(ConfigBean.getCurrConfig(), application)) :
                (EmulatorUtils.isEmulator(application));

        if (isEmulator)
        {
            CacheFactory.obtainRepository(DeviceRepository.class).setEmulator(true);
        }
    }

    /**
     * 启动相关上报
     */
    private void onCreateReport()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2938, new Class[0], void.class).isSupported)
        {
            return;
        }
        ActiveReportHelper.reportOpenSdk();

        // Counts both 0 and 1 as a first start. For example, getStartAppTimes() of 1 gives isFirst
        // 1 in the on_start event, while 3 gives 0.
        boolean isFirst = CacheFactory.obtainRepository(AppRepository.class).getStartAppTimes() <= 1;

        // on_start goes only to the THINKING_GAME target. It carries the pid, the device's hashed
        // imei, radid, rsid and uuid, plus isFirst sent as 1 or 0.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action("on_start")
                .params("PID", CacheFactory.obtainRepository(GameConfigRepository.class).getPid())
                .params("imei_idfa", CacheFactory.obtainUseCase(DeviceUseCase.class).imeiMD5())
                .params("radid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid())
                .params("rsid", CacheFactory.obtainRepository(AdInfoRepository.class).getRsid())
                .params("uuid", CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid())
                .params("isFirst", isFirst ? 1 : 0)
                .target(ReportTarget.THINKING_GAME)
                .track();

        ActiveReportHelper.reportOnCreate();

        // Sent to both THINKING_SDK and THINKING_GAME, with the start count read again and
        // attached as startNum.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action(ReportConstants.Q1_GAME_START)
                .target(ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                .ext(ParamsHelper.createParams("startNum", CacheFactory.obtainRepository(AppRepository.class).getStartAppTimes()))
                .track();

        ReportManager.getInstance().onCreate();

        // The final startup event is sent only to THINKING_SDK, after ReportManager has been given
        // onCreate.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                .action(ReportConstants.Q1_INIT_SDK)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }
}
