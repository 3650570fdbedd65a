/*
 * Does the third-party work allowed before agreement. It initialises the push library with the
 * Application, asks AppUseCase for the server time, then reports the third-party module as
 * initialised.
 */
package com.q1.sdk.core.module.thirdsdk;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.AppUseCase;
import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.ITaskCallback;
import com.q1.sdk.push.Q1PushLibrary;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 第三方SDK的前置任务
 */
public class ThirdOptionalTaskBefore extends IRequiredTask
{
    /**
     * Passed with this class's id to PatchProxy.proxy; an isSupported result makes onRunning
     * return before any work.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public ThirdOptionalTaskBefore(ITaskCallback mTaskCallback)
    {
        super(mTaskCallback);
    }

    @Override
    public void onRunning()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2943, new Class[0], void.class).isSupported)
        {
            return;
        }
        Q1PushLibrary.init(CacheFactory.obtainRepository(ContextRepository.class).getApplication());


        // 请求一次服务器时间
        CacheFactory.obtainUseCase(AppUseCase.class).getServerTime();

        // Uses the same key, code and message as ThirdOptionalTaskAfter's report; the last flag is
        // false here.
        reportModule("q1SdkInit", new InitModuleEntity("init_third", true, "第三方sdk初始化成功", false));
    }
}
