/*
 * Starts the third-party libraries that wait for agreement, in order. It initialises the device
 * repository's ZXID and tells APM the policy was agreed. It then initialises the advertiser
 * channel, grants the push policy, and starts X5, the logcat SDK, the union ad SDK and
 * ThirdManager. Last, it reports the third-party module as initialised.
 */
package com.q1.sdk.core.module.thirdsdk;

import android.content.Context;

import com.q1.sdk.Advertiser;
import com.q1.sdk.common.apm.Q1ApmHelper;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.helper.X5SdkHelper;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.ITaskCallback;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.plugin.manager.ThirdManager;
import com.q1.sdk.push.Q1PushLibrary;
import com.q1.sdk.unionad.Q1UnionAdLibrary;
import com.q1.sdk.utils.LogcatSdkUtil;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 第三方SDK的后置任务
 */
public class ThirdOptionalTaskAfter extends IRequiredTask
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public ThirdOptionalTaskAfter(ITaskCallback mTaskCallback)
    {
        super(mTaskCallback);
    }

    @Override
    public void onRunning()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2942, new Class[0], void.class).isSupported)
        {
            return;
        }
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();

        CacheFactory.obtainRepository(DeviceRepository.class).initZXID();

        // APM
        Q1ApmHelper.onAgreePrivacyPolicy();

        // Takes the Application object rather than the context fetched above.
        Advertiser.getInstance().initChannel(CacheFactory.obtainRepository(ContextRepository.class).getApplication());

        // The push library is initialised in ThirdOptionalTaskBefore; here only its policy grant
        // is set to true.
        Q1PushLibrary.setPolicyGrantResult(true);
        X5SdkHelper.initX5SDK();

        // 初始化日志系统
        LogcatSdkUtil.initLogcatSdk(context);

        // 广告SDK初始化
        Q1UnionAdLibrary.init(context);

        // The Tap client id, client token, toast switch and achievement setting are read from
        // Q1MetaUtils and handed to ThirdManager together in one ThirdEntity.
        ThirdEntity thirdEntity = new ThirdEntity();
        thirdEntity.setClientId(Q1MetaUtils.getTapClientId());
        thirdEntity.setClientToken(Q1MetaUtils.getTapClientToken());
        thirdEntity.setEnableToast(Q1MetaUtils.getTapEnableToast());
        thirdEntity.setTapAchievement(Q1MetaUtils.getTapAchievement());

        ThirdManager.getInstance().thirdInit(context, thirdEntity);

        // Uses the same key, code and message as ThirdOptionalTaskBefore's report, but with the
        // last flag set to true.
        reportModule("q1SdkInit", new InitModuleEntity("init_third", true, "第三方sdk初始化成功", true));
    }
}
