/*
 * Supplies the third-party module's task lists. ThirdOptionalTaskBefore is its one optional task
 * before agreement and ThirdOptionalTaskAfter its one optional task after it; each receives this
 * module as callback. Both required-task getters return null, so neither phase has a required
 * task.
 */
package com.q1.sdk.core.module.thirdsdk;

import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.InitBaseModule;

import java.util.ArrayList;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class InitThirdModule extends InitBaseModule
{
    /**
     * Passed with each method's own id to PatchProxy.proxy; an isSupported result replaces the
     * list the method would build.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ArrayList<IRequiredTask> getRequiredTaskAgreeBefore()
    {
        return null;
    }

    @Override
    public ArrayList<Runnable> getOptionalTaskAgreeBefore()
    {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2940, new Class[0], ArrayList.class);
        if (patchResult.isSupported)
        {
            return (ArrayList) patchResult.result;
        }
        ArrayList<Runnable> list = new ArrayList<>();
        list.add(new ThirdOptionalTaskBefore(this));
        return list;
    }

    @Override
    public ArrayList<IRequiredTask> getRequiredTaskAgreeAfter()
    {
        return null;
    }

    @Override
    public ArrayList<Runnable> getOptionalTaskAgreeAfter()
    {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2941, new Class[0], ArrayList.class);
        if (patchResult.isSupported)
        {
            return (ArrayList) patchResult.result;
        }
        ArrayList<Runnable> list = new ArrayList<>();
        list.add(new ThirdOptionalTaskAfter(this));
        return list;
    }
}
