package com.q1.common.net;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.HashMap;
import java.util.Map;

/**
 * Finds the type a callback takes, so that a body can be read into it.
 */
public final class CallbackTypes {

    private CallbackTypes() {
    }

    /**
     * The type argument the callback's class gives to the generic interface (or class) owner,
     * following type variables down the class tree. When the class leaves it open, the parameter
     * of its own getResponse(X) method is taken (the SDK's response callbacks read their result
     * there). String when neither says.
     */
    public static Type resultType(Object callback, Class<?> owner) {
        if (callback == null) {
            return String.class;
        }
        Type type = resolve(callback.getClass(), owner, new HashMap<>());
        if (type instanceof Class || type instanceof ParameterizedType) {
            return type;
        }
        for (Class<?> c = callback.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals("getResponse") && !method.isBridge()
                        && method.getParameterTypes().length == 1
                        && method.getParameterTypes()[0] != Object.class) {
                    return method.getGenericParameterTypes()[0];
                }
            }
        }
        return String.class;
    }

    private static Type resolve(Class<?> type, Class<?> owner, Map<TypeVariable<?>, Type> bindings) {
        if (type == null || type == Object.class) {
            return null;
        }
        Type[] supers = concat(type.getGenericSuperclass(), type.getGenericInterfaces());
        for (Type superType : supers) {
            if (superType == null) {
                continue;
            }
            Class<?> raw = superType instanceof ParameterizedType
                    ? (Class<?>) ((ParameterizedType) superType).getRawType()
                    : (Class<?>) superType;
            if (!owner.isAssignableFrom(raw)) {
                continue;
            }
            Map<TypeVariable<?>, Type> next = new HashMap<>(bindings);
            if (superType instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) superType).getActualTypeArguments();
                TypeVariable<?>[] vars = raw.getTypeParameters();
                for (int i = 0; i < vars.length && i < args.length; i++) {
                    Type arg = args[i];
                    next.put(vars[i], arg instanceof TypeVariable && bindings.containsKey(arg) ? bindings.get(arg) : arg);
                }
            }
            if (raw == owner) {
                TypeVariable<?>[] vars = owner.getTypeParameters();
                return vars.length == 0 ? null : next.get(vars[0]);
            }
            Type found = resolve(raw, owner, next);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static Type[] concat(Type first, Type[] rest) {
        Type[] all = new Type[rest.length + 1];
        all[0] = first;
        System.arraycopy(rest, 0, all, 1, rest.length);
        return all;
    }
}
