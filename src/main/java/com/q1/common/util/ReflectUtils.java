/*
 * Finds a method by name on the target's class and then its superclasses, non-public ones
 * included, and invokes the first one whose parameter count and types accept the given arguments.
 * A Class given to reflect() sets no target, so only static methods can be called through it.
 */
package com.q1.common.util;

import java.lang.reflect.Method;

/**
 * Calls methods of an object (or of a class, for static methods) by name, matching the arguments'
 * types; primitive parameters take their boxed values.
 */
public class ReflectUtils {

    private final Object target;
    private final Class<?> type;

    private ReflectUtils(Object target, Class<?> type) {
        this.target = target;
        this.type = type;
    }

    public static ReflectUtils reflect(Object object) {
        // Checked before null so that reflect(Foo.class) reaches Foo's static methods rather than
        // the methods of Class.
        if (object instanceof Class) {
            return new ReflectUtils(null, (Class<?>) object);
        }
        if (object == null) {
            throw new IllegalArgumentException("reflect target is null");
        }
        return new ReflectUtils(object, object.getClass());
    }

    /**
     * Calls the method and returns what it returns.
     */
    public Object method(String name, Object... args) {
        // A null array, as from method(name, (Object[]) null), counts as no arguments.
        Object[] values = args == null ? new Object[0] : args;
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && matches(method.getParameterTypes(), values)) {
                    try {
                        method.setAccessible(true);
                        // Arguments are passed as given, and invoke unboxes them for primitive
                        // parameters, e.g. Integer 5 for an int. Any failure, including an
                        // exception thrown by the method, comes back as IllegalStateException.
                        return method.invoke(target, values);
                    } catch (Exception e) {
                        throw new IllegalStateException("call of " + name + " failed", e);
                    }
                }
            }
        }
        // Reached when no class in the chain has a fitting method.
        throw new IllegalStateException("no method " + name + " in " + type.getName());
    }

    private static boolean matches(Class<?>[] parameterTypes, Object[] values) {
        if (parameterTypes.length != values.length) {
            return false;
        }
        for (int i = 0; i < parameterTypes.length; i++) {
            Class<?> parameter = wrap(parameterTypes[i]);
            // A null argument fits any reference parameter but never a primitive one.
            if (values[i] == null) {
                if (parameterTypes[i].isPrimitive()) {
                    return false;
                }
            } else if (!parameter.isInstance(values[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> wrap(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == double.class) return Double.class;
        if (type == float.class) return Float.class;
        if (type == short.class) return Short.class;
        if (type == byte.class) return Byte.class;
        if (type == char.class) return Character.class;
        return Void.class;
    }
}
