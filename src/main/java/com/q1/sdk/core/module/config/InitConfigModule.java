/*
 * Declares the configuration module's startup tasks. Only the before-agreement required phase has
 * a task: one ConfigRequiredBefore that receives this module as its callback. The other three
 * phase getters return null.
 */
package com.q1.sdk.core.module.config;

import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.InitBaseModule;

import java.util.ArrayList;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class InitConfigModule extends InitBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ArrayList<IRequiredTask> getRequiredTaskAgreeBefore() {
        // A supported PatchProxy result replaces the list built below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2914,
                new Class[0], ArrayList.class);
        if (patchResult.isSupported) {
            return (ArrayList) patchResult.result;
        }
        ArrayList<IRequiredTask> requiredTasks = new ArrayList<>();
        requiredTasks.add(new ConfigRequiredBefore(this));
        return requiredTasks;
    }

    @Override
    public ArrayList<IRequiredTask> getRequiredTaskAgreeAfter() {
        return null;
    }

    @Override
    public ArrayList<Runnable> getOptionalTaskAgreeBefore() {
        return null;
    }

    @Override
    public ArrayList<Runnable> getOptionalTaskAgreeAfter() {
        return null;
    }
}
