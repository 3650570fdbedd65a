/*
 * Runs the core SDK startup as an Initializer. Its create step sets up exception handling, the
 * cache, the Mender patch system, plugin activity callbacks and properties. It then configures
 * networking, developer config, APM, reporting, analytics, repositories and resources, and finally
 * queues a patch fetch. dependencies names UtilsInitializer, so a framework that honours it runs
 * that initializer first. The returned TAG is the initializer's result value.
 */
package com.q1.sdk.common.init;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.q1.common.init.Initializer;
import com.q1.common.init.instance.UtilsInitializer;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.CoreActivityCallback;
import com.q1.sdk.common.Q1SDKProperties;
import com.q1.sdk.common.apm.Q1ApmHelper;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.SdkException;
import com.q1.sdk.common.mender.FetchPatchHelper;
import com.q1.sdk.common.mender.Q1MenderManager;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.report.analytics.SensorsDataAPI;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.CacheDataRepository;
import com.q1.sdk.common.usecase.DevelopConfigUseCase;
import com.q1.sdk.common.usecase.PropertiesUseCase;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.ResTransManager;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.manager.PropertiesManager;

import java.util.Collections;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class CoreInitializer implements Initializer<String> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Module identifier passed to Q1MenderManager.initQ1Mender.
     */
    private final String MENDER_ID = "core";
    private static final String TAG = CoreInitializer.class.getSimpleName();
    @NonNull
    @Override
    public String create(@NonNull Context context) {
        // If the redirect reports the call as handled, its result is returned and none of the
        // startup steps below run.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 670, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {return (String) patchResult.result;}
        // The Application from getApplicationContext is used by the cache, APM, analytics and
        // patch-fetch steps.
        Application application = (Application)context.getApplicationContext();

        Q1ExceptionManager.getInstance().setExceptionListener(new SdkException());
        Q1CacheUtils.init(application);
        Q1MenderManager.initQ1Mender((Application) context, MENDER_ID);
        PluginManager.sharedInstance().registerActivityCallback(new CoreActivityCallback());
        PropertiesManager.getInstance().registerPlugin(new Q1SDKProperties());

        HttpUtils.switchOkHttp();
        CacheFactory.obtainUseCase(DevelopConfigUseCase.class).setQ1Config();
        Q1ApmHelper.init(application);
        ReportManager.getInstance().reportBcInit();
        Q1ApmHelper.retryCrashReport();
        SensorsDataAPI.init(application);
        CacheFactory.obtainRepository(CacheDataRepository.class).onStart();
        // Counts one app start for each create call.
        CacheFactory.obtainRepository(AppRepository.class).incrementStartAppTimes();
        ResTransManager.getInstance().init();
        CacheFactory.obtainUseCase(PropertiesUseCase.class).init();
        // Last step: FetchPatchHelper only posts the fetch to the main thread's message queue, so
        // the fetch itself does not run inside create.
        new FetchPatchHelper(application).startFetchPatch();
        return TAG;
    }


    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 671, new Class[]{}, List.class);
        if (patchResult.isSupported) {return (List) patchResult.result;}
        // The list is immutable and holds one entry, so callers cannot add to it.
        return Collections.singletonList(UtilsInitializer.class);
    }
}
