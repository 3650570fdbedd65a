/*
 * Startup component that sets up the pay module. create delegates to createPay, which initialises
 * the mender with the id "pay", registers a Q1Pay plugin with PayManager unless a PluginTools
 * check says otherwise, and registers a PayReceiver with ReceiverManager. dependencies names
 * CoreInitializer as its only dependency. Every method first asks PatchProxy whether a replacement
 * is in place; if so, it returns that result and skips its own body.
 */
package com.q1.sdk.pay.init;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.q1.common.init.Initializer;
import com.q1.sdk.common.init.CoreInitializer;
import com.q1.sdk.common.mender.Q1MenderManager;
import com.q1.sdk.common.receiver.ReceiverManager;
import com.q1.sdk.pay.Q1Pay;
import com.q1.sdk.pay.receiver.PayReceiver;
import com.q1.sdk.plugin.manager.PayManager;
import com.q1.sdk.plugin.utils.PluginTools;

import java.util.Collections;
import java.util.List;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PayInitializer implements Initializer {
    private static final String TAG = PayInitializer.class.getSimpleName();
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String MENDER_ID = "pay";

    @NonNull
    @Override
    public Object create(@NonNull Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 92, new Class[]{Context.class}, Object.class);
        if (proxy.isSupported) {
            return proxy.result;
        }
        return createPay(context);
    }

    @NonNull
    public String createPay(@NonNull Context context) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 90, new Class[]{Context.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // The context is cast to Application, so it must be an Application instance or this throws
        // ClassCastException.
        Q1MenderManager.initQ1Mender((Application) context, MENDER_ID);
        // When the PluginTools check returns true, no Q1Pay plugin is registered, but the receiver
        // below is still registered.
        if (!PluginTools.isDouYinCloudSDK()) {
            PayManager.getInstance().registerPlugin(new Q1Pay());
        }

        ReceiverManager.sharedInstance().registerReceiver(new PayReceiver());
        // The returned object is just the simple class name.
        return TAG;
    }

    @NonNull
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        return Collections.singletonList(CoreInitializer.class);
    }
}
