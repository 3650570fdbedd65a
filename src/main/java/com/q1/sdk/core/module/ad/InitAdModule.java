/*
 * Declares the ad module's startup tasks. Only the after-agreement optional phase contributes
 * anything: a single AdOptionalAfter. The other three phase getters return null rather than an
 * empty list, so a caller reading those phases gets null.
 */
package com.q1.sdk.core.module.ad;

import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.InitBaseModule;

import java.util.ArrayList;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class InitAdModule extends InitBaseModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ArrayList<IRequiredTask> getRequiredTaskAgreeAfter() {
        return null;
    }

    @Override
    public ArrayList<IRequiredTask> getRequiredTaskAgreeBefore() {
        return null;
    }

    @Override
    public ArrayList<Runnable> getOptionalTaskAgreeBefore() {
        return null;
    }

    @Override
    public ArrayList<Runnable> getOptionalTaskAgreeAfter() {
        // A supported PatchProxy result replaces the list built below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2909,
                new Class[0], ArrayList.class);
        if (patchResult.isSupported) {
            return (ArrayList) patchResult.result;
        }
        ArrayList<Runnable> optionalTasks = new ArrayList<>();
        // The module passes itself as the task's ITaskCallback, so the task's callback is this
        // module.
        optionalTasks.add(new AdOptionalAfter(this));
        return optionalTasks;
    }
}
