package com.q1.sdk.plugin.base;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * The game Application's lifecycle as the SDK core sees it (CoreApplicationListener).
 */
public interface IApplicationListener {

    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Application application, Context baseContext);

    void onProxyConfigurationChanged(Application application, Configuration newConfig);

    void onProxyTerminate(Application application);
}
