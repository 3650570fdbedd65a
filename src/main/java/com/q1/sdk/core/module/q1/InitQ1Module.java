/*
 * Supplies the Q1 module's task lists for the two phases around privacy agreement. Before
 * agreement it gives one optional task, Q1OptionalBefore; after agreement it gives one required
 * task, Q1RequiredAfter. The module passes itself as each task's callback. The other two getters
 * return null rather than an empty list.
 */
package com.q1.sdk.core.module.q1;

import com.q1.sdk.core.module.IRequiredTask;
import com.q1.sdk.core.module.InitBaseModule;

import java.util.ArrayList;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class InitQ1Module extends InitBaseModule
{
    /**
     * Passed with each method's own id to PatchProxy.proxy; when the result reports isSupported,
     * that result is returned in place of the list built below.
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
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2935, new Class[0], ArrayList.class);
        if (patchResult.isSupported)
        {
            return (ArrayList) patchResult.result;
        }
        ArrayList<Runnable> list = new ArrayList<>();
        list.add(new Q1OptionalBefore(this));
        return list;
    }

    @Override
    public ArrayList<IRequiredTask> getRequiredTaskAgreeAfter()
    {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2934, new Class[0], ArrayList.class);
        if (patchResult.isSupported)
        {
            return (ArrayList) patchResult.result;
        }
        ArrayList<IRequiredTask> list = new ArrayList<>();
        list.add(new Q1RequiredAfter(this));
        return list;
    }

    @Override
    public ArrayList<Runnable> getOptionalTaskAgreeAfter()
    {
        return null;
    }
}
