/*
 * Initializes the advertising component once privacy has been agreed. It marks privacy as agreed
 * on the Advertiser singleton, hands it the application and the device UUID, reads the activation
 * time, parses the payment config, and reports the ad module as initialized. InitAdModule creates
 * it as its only after-agreement optional task.
 */
package com.q1.sdk.core.module.ad;

import com.q1.sdk.Advertiser;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.usecase.AppUseCase;
import com.q1.sdk.common.usecase.PayPurchaseUseCase;
import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.ITaskCallback;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class AdOptionalAfter extends IRequiredTask {
    public static ChangeQuickRedirect changeQuickRedirect;

    public AdOptionalAfter(ITaskCallback callback) {
        super(callback);
    }

    @Override
    public void onRunning() {
        // When PatchProxy reports the call as supported, the whole body is skipped, so neither the
        // Advertiser setup nor the module report happens.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2908, new Class[0], void.class).isSupported) {
            return;
        }
        Advertiser.getInstance().setAgreePrivacy(true);
        Advertiser.getInstance().init(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
        Advertiser.getInstance().onCreate();
        Advertiser.getInstance().setUserUniqueId(CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
        Advertiser.getInstance().setPrivacyStatus(1);
        // 激活时间
        CacheFactory.obtainUseCase(AppUseCase.class).getActiveTime();
        //解析支付配置
        CacheFactory.obtainUseCase(PayPurchaseUseCase.class).parsePayPurchaseConfig();
        // Success is reported with no check of the calls above, so it is reached whenever none of
        // them throws.
        reportModule("q1SdkInit", new InitModuleEntity("init_ad", true,"广告初始化成功",true));
    }
}
