/*
 * Runs the Q1 work allowed before agreement: it clears the privacy repository's checked flag,
 * writes an empty string under one preference key, then reports the Q1 init module as successful.
 */
package com.q1.sdk.core.module.q1;

import com.q1.common.util.SpUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.InitModuleEntity;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.ITaskCallback;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * Q1的前置任务
 */
public class Q1OptionalBefore extends IRequiredTask
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public Q1OptionalBefore(ITaskCallback mTaskCallback)
    {
        super(mTaskCallback);
    }

    @Override
    public void onRunning()
    {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2936, new Class[0], void.class).isSupported)
        {
            return;
        }
        CacheFactory.obtainRepository(PrivacyRepository.class).setCheckedPrivacy(false);

        SpUtils.putString("q1_net_ip_adder", "");

        // Uses the same key, code and message as Q1RequiredAfter's report; only the last flag
        // differs, false here.
        reportModule("q1SdkInit", new InitModuleEntity("init_q1", true, "Q1业务初始化成功", false));
    }
}
