/*
 * Sets up the user module at startup. It initializes the mender under MENDER_ID and registers the
 * user dialog factory and the Q1User plugin, which is skipped when PluginTools.isDouYinCloudSDK()
 * is true. It then registers the TapTap third-party plugin, a user activity callback and a module
 * receiver, and finally starts the user cache repository on an IO thread. CoreInitializer is
 * declared as its only dependency.
 */
package com.q1.sdk.user.init;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.q1.common.init.Initializer;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.init.CoreInitializer;
import com.q1.sdk.common.mender.Q1MenderManager;
import com.q1.sdk.common.receiver.ReceiverManager;
import com.q1.sdk.common.ui.DialogFactory;
import com.q1.sdk.core.Q1TapTapThirdSDK;
import com.q1.sdk.plugin.PluginManager;
import com.q1.sdk.plugin.manager.ThirdManager;
import com.q1.sdk.plugin.manager.UserManager;
import com.q1.sdk.plugin.utils.PluginTools;
import com.q1.sdk.user.Q1User;
import com.q1.sdk.user.UserActivityCallback;
import com.q1.sdk.user.UserDialogFactory;
import com.q1.sdk.user.receiver.UserModuleReceiver;
import com.q1.sdk.user.repository.UserCacheDataRepository;

import java.util.Collections;
import java.util.List;

public class UserInit implements Initializer {

    private static final String TAG = "UserInit";

    private final String MENDER_ID = "user";


    @Override
    public @NonNull
    String create(@NonNull Context context) {
        // The context is cast to Application, so create must receive an Application instance, and
        // any other Context throws ClassCastException.
        Q1MenderManager.initQ1Mender((Application) context, MENDER_ID);
        DialogFactory.addObtain(new UserDialogFactory());
        if (!PluginTools.isDouYinCloudSDK()) {
            UserManager.getInstance().registerPlugin(new Q1User());
        }
        ThirdManager.getInstance().registerPlugin(new Q1TapTapThirdSDK());
        PluginManager.sharedInstance().registerActivityCallback(new UserActivityCallback());
        ReceiverManager.sharedInstance().registerReceiver(new UserModuleReceiver());
        // The cache repository starts asynchronously on the IO pool, so create can return before
        // onStart finishes and cached user data may not be ready yet.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            @Override
            public void run() {
                CacheFactory.obtainRepository(UserCacheDataRepository.class).onStart();
            }
        });
        // Returns the TAG string as this initializer's result value.
        return TAG;
    }

    @Override
    public @NonNull
    List<Class<? extends Initializer<?>>> dependencies() {
        return Collections.singletonList(CoreInitializer.class);
    }
}
