/*
 * Application class that passes each process lifecycle event to the platform SDK: attach,
 * configuration change, create and terminate. On create it also initialises the SDK with a fixed
 * configuration and then the advertiser.
 */
package com.cocos.service.application;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.util.Log;

import androidx.annotation.NonNull;

import com.q1.sdk.Advertiser;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.entity.SdkConfig;
import com.q1.sdk.entity.SdkTypeEnum;

public class SdkAppLicattion extends Application {

    String LOG_TAG = SdkAppLicattion.class.getSimpleName();
    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // The SDK hook runs after super, so the base context is already attached when the SDK sees
        // it.
        Q1PlatformSDK.onAppAttachBaseContext(this, base);
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Q1PlatformSDK.onAppConfigurationChanged(this, newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.i(LOG_TAG, "==>onCreate()  " );
        // The SDK is told the app was created before init is called. The advertiser is set up only
        // after SDK init has been called.
        Q1PlatformSDK.onAppCreate(this);
        // 初始化SDK
        Q1PlatformSDK.init(this, new SdkConfig.Builder()
                .sdkType(SdkTypeEnum.Glacier)
                .environment(0)
                .callback(new DefaultCallback())
                .build());
		Advertiser.getInstance().init(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Android calls onTerminate only in emulated process environments, so on real devices this
        // hook is not reached.
        Q1PlatformSDK.onTerminate(this);
    }

}
