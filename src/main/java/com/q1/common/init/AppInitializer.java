package com.q1.common.init;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Runs the app's start-up initializers. They are found in the application's manifest meta-data:
 * each entry whose value is {@link #META_VALUE} names an Initializer class, e.g.
 * {@code <meta-data android:name="com.q1.sdk.common.init.CoreInitializer" android:value="q1.startup"/>}.
 * Each initializer runs once per process, after the initializers of its dependencies(), on the
 * calling thread; a class that cannot be loaded is skipped with a log line.
 */
public final class AppInitializer {

    public static final String META_VALUE = "q1.startup";

    private static final String TAG = Q1Tag.Q1_INIT.name();
    private static volatile AppInitializer sInstance;

    private final Context context;
    private final Map<Class<?>, Object> initialized = new HashMap<>();
    private boolean discovered;

    private AppInitializer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AppInitializer getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AppInitializer.class) {
                if (sInstance == null) {
                    sInstance = new AppInitializer(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * Runs every initializer named in the manifest, dependencies first. Later calls do nothing.
     */
    public void discoverAndInitialize() {
        synchronized (AppInitializer.class) {
            if (discovered) {
                return;
            }
            discovered = true;
            for (Class<? extends Initializer<?>> type : discover()) {
                initialize(type, new HashSet<>());
            }
        }
    }

    private Object initialize(Class<?> type, Set<Class<?>> initializing) {
        if (initialized.containsKey(type)) {
            return initialized.get(type);
        }
        if (!initializing.add(type)) {
            throw new IllegalStateException("Cannot initialize " + type.getName() + ". Cycle detected.");
        }
        try {
            Initializer<?> initializer = (Initializer<?>) type.getDeclaredConstructor().newInstance();
            List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
            if (dependencies != null) {
                for (Class<? extends Initializer<?>> dependency : dependencies) {
                    if (!initialized.containsKey(dependency)) {
                        initialize(dependency, initializing);
                    }
                }
            }
            Log.i(TAG, "AppInitializer: create " + type.getName());
            Object result = initializer.create(context);
            initialized.put(type, result);
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create initializer " + type.getName(), e);
        } finally {
            initializing.remove(type);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Class<? extends Initializer<?>>> discover() {
        List<Class<? extends Initializer<?>>> found = new ArrayList<>();
        Bundle metaData = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(TAG, "AppInitializer: no application info: " + e);
        }
        if (metaData == null) {
            return found;
        }
        for (String key : metaData.keySet()) {
            Object value = metaData.get(key);
            if (!META_VALUE.equals(value)) {
                continue;
            }
            try {
                Class<?> type = Class.forName(key);
                if (Initializer.class.isAssignableFrom(type)) {
                    found.add((Class<? extends Initializer<?>>) type);
                } else {
                    Log.w(TAG, "AppInitializer: " + key + " is not an Initializer");
                }
            } catch (ClassNotFoundException e) {
                Log.w(TAG, "AppInitializer: initializer " + key + " not in this app, skipped");
            }
        }
        return found;
    }
}
