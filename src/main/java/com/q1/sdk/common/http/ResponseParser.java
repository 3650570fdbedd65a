/*
 * Converts raw response data into the type named by a callback class's generic interface. parse
 * first finds that ParameterizedType via getSuperTypeRecursive. It then hands JSON text and the
 * type's first argument to GsonUtils.toBean. The singleton holds no state of its own.
 */
package com.q1.sdk.common.http;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.exception.Q1ExceptionManager;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ResponseParser {
    // Patch hook: when set and it handles a call, its result replaces the method body.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final ResponseParser sInstance = new ResponseParser();

    private ResponseParser() {
    }

    public static ResponseParser getInstance() {
        return sInstance;
    }

    /**
     * Walks up the class hierarchy to the class directly extending Object and returns
     * its first parameterized interface, or null if it has none.
     */
    public ParameterizedType getSuperTypeRecursive(Class<?> cls) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 656, new Class[]{Class.class}, ParameterizedType.class);
        if (dispatch.isSupported) {
            return (ParameterizedType) dispatch.result;
        }
        Class<?> superclass = cls.getSuperclass();
        // Compares by simple name, so the walk stops at a class whose direct superclass is named
        // Object.
        if ("Object".equals(superclass.getSimpleName())) {
            // Only the interfaces of this topmost class are checked; generic interfaces declared
            // on subclasses are never seen.
            Type[] genericInterfaces = cls.getGenericInterfaces();
            int length = genericInterfaces.length;
            int i = 0;
            while (i < length) {
                Type type = genericInterfaces[i];
                if (type instanceof ParameterizedType) {
                    return (ParameterizedType) type;
                }
                i++;
            }
            return null;
        }
        return getSuperTypeRecursive(superclass);
    }

    public <T> T parse(Object data, Class<? extends InnerCallback> clazz) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{data, clazz}, this, changeQuickRedirect, false, 655, new Class[]{Object.class, Class.class}, Object.class);
        if (dispatch.isSupported) {
            return (T) dispatch.result;
        }
        ParameterizedType superTypeRecursive = getSuperTypeRecursive(clazz);
        if (superTypeRecursive != null) {
            // Only the first type argument is used: for a class implementing Callback<UserInfo,
            // Extra> the target type is UserInfo.
            Type type = superTypeRecursive.getActualTypeArguments()[0];
            // Strings are treated as JSON already. Other objects are first serialized with
            // GsonUtils.toJson, so a map or bean is re-read as the target type.
            return (T) GsonUtils.toBean(data instanceof String ? (String) data : GsonUtils.toJson(data), type);
        }
        // Without a parameterized interface there is no target type, so a developer-level
        // exception is reported and null is returned.
        Q1ExceptionManager.getInstance().getExceptionListener().onSdkDevException("ResponseParser not match type for parameter.");
        return null;
    }
}
