/*
 * Creates objects by reflection, through a public constructor chosen by parameter types or through
 * the no-argument constructor. Both methods lock on the class and catch the usual construction
 * errors. On failure they return null, after logging a "cannot find" message and passing it to
 * Q1SDKExceptionManager, so callers must handle a null result.
 */
package com.q1.sdk.common.utils;

import android.util.Log;

import androidx.annotation.NonNull;
import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Reflect {
    /**
     * Each method first passes its arguments to PatchProxy with this token; a handled result
     * is returned as is and the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 反射多个参数对象
     */
    public static synchronized <T> T obtainClazz(@NonNull Class<T> clazz, @NonNull Object[] params, @NonNull Class<?>... type) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{clazz, params, type}, null, changeQuickRedirect, true, 2282, new Class[]{Class.class, Object[].class, Class[].class}, Object.class);
        if (dispatch.isSupported)
            return (T) dispatch.result;

        T t = null;
        try {
            //获取type的类型
            Log.d("Reflect1604", "clazz:" + clazz.getName());
            // Reads type[0] for logging, so an empty type array ends the call with
            // ArrayIndexOutOfBoundsException, which none of the catches below handles.
            Log.d("Reflect1604", "parameterTypes[0]:" + type[0].getName());
            // getConstructor finds only public constructors whose parameter types match type
            // exactly and in order; type {String.class} needs a public constructor taking one
            // String.
            Constructor<T> constructor = clazz.getConstructor(type);
            // params are passed in order and must fit type; an exception thrown inside the
            // constructor arrives wrapped as InvocationTargetException.
            t = constructor.newInstance(params);
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "反射 " + clazz.getCanonicalName() + " 失败，请检查该对象方法是否存在，异常信息：" + e.getMessage());
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "反射 " + clazz.getCanonicalName() + " 失败，获取构造参数失败，异常信息：" + e.getMessage());
            e.printStackTrace();
        }
        // Every caught failure leaves t null, so this single report covers all of them.
        if (t == null) {
            String exceptStr = "DataSourceFactory.obtain(Class clazz) , " + clazz.getName() + " cannot find. ";
            Q1LogUtils.e(Q1Tag.Q1_UTILS, exceptStr);
            Q1SDKExceptionManager.getInstance().onException(exceptStr, Q1Tag.Q1_OTHER);
        }
        return t;
    }


    /**
     * 获取无参的构造
     */
    public static synchronized <T> T obtainClazz(@NonNull Class<T> clazz) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{clazz}, null, changeQuickRedirect, true, 2281, new Class[]{Class.class}, Object.class);
        if (dispatch.isSupported)
            return (T) dispatch.result;

        T t = null;
        try {
            // Needs an accessible no-argument constructor; without one, newInstance throws
            // InstantiationException or IllegalAccessException, both caught here.
            t = clazz.newInstance();
        } catch (ClassCastException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Same message and report as the multi-argument overload.
        if (t == null) {
            String exceptStr = "DataSourceFactory.obtain(Class clazz) , " + clazz.getName() + " cannot find. ";
            Q1LogUtils.e(Q1Tag.Q1_UTILS, exceptStr);
            Q1SDKExceptionManager.getInstance().onException(exceptStr, Q1Tag.Q1_OTHER);
        }
        return t;
    }
}
