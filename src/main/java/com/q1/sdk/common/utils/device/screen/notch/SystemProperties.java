/*
 * Reads Android system properties by reflection on the hidden android.os.SystemProperties class. A
 * lazily created singleton looks up that class's static get(String) method once, in its
 * constructor, and stores it in a static field; get then invokes it and trims the result. A null
 * key, a missing class or method, a null value and any invocation exception all yield an empty
 * string instead of throwing. Each method first offers the call to PatchProxy and returns the
 * patch result when it is supported.
 */
package com.q1.sdk.common.utils.device.screen.notch;

import java.lang.reflect.Method;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class SystemProperties {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Resolved once by the constructor; stays null when the class or method could not be found,
     * which makes get return an empty string.
     */
    private static Method getStringProperty;
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully constructed instance
     * to other threads.
     */
    private static volatile SystemProperties sSystemProperties;

    private Class getClass(String className) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{className}, this, changeQuickRedirect, false, 2447, new Class[]{String.class}, Class.class);
        if (patchResult.isSupported) {
            return (Class) patchResult.result;
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            // Fall back to the system class loader
            try {
                return ClassLoader.getSystemClassLoader().loadClass(className);
            } catch (ClassNotFoundException e2) {
                // Returning null makes getMethod skip the lookup and return null.
                return null;
            }
        }
    }

    public final String get(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 2449, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (key == null) {
            return "";
        }
        try {
            Method method = getStringProperty;
            // The receiver is null because the reflected get is a static method.
            String value = (String) (method != null ? method.invoke((Object) null, key) : null);
            return value != null ? value.trim() : "";
        } catch (Exception e) {
            return "";
        }
    }

    private SystemProperties() {
        getStringProperty = getMethod(getClass("android.os.SystemProperties"));
    }

    public static SystemProperties getInstance() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 2446, new Class[0], SystemProperties.class);
        if (patchResult.isSupported) {
            return (SystemProperties) patchResult.result;
        }
        if (sSystemProperties == null) {
            synchronized (SystemProperties.class) {
                if (sSystemProperties == null) {
                    sSystemProperties = new SystemProperties();
                }
            }
        }
        return sSystemProperties;
    }

    private Method getMethod(Class cls) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{cls}, this, changeQuickRedirect, false, 2448, new Class[]{Class.class}, Method.class);
        if (patchResult.isSupported) {
            return (Method) patchResult.result;
        }
        if (cls != null) {
            try {
                return cls.getMethod("get", new Class[]{String.class});
            } catch (Exception e) {
            }
        }
        return null;
    }
}
