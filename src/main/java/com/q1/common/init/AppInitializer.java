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

    private volatile Context context;
    private final Map<Class<?>, Object> initialized = new HashMap<>();
    /**
     * Initializers being created right now: a call made from inside a create() skips them.
     */
    private final Set<Class<?>> inProgress = new HashSet<>();

    private AppInitializer() {
    }

    /**
     * The process-wide instance, working with the application of the given context.
     */
    public static AppInitializer getInstance(Context context) {
        synchronized (AppInitializer.class) {
            if (sInstance == null) {
                sInstance = new AppInitializer();
            }
            sInstance.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            return sInstance;
        }
    }

    /**
     * Runs every initializer named in the manifest that has not run yet, dependencies first.
     */
    public void discoverAndInitialize() {
        synchronized (AppInitializer.class) {
            for (Class<? extends Initializer<?>> type : discover()) {
                initialize(type);
            }
        }
    }

    private void initialize(Class<?> type) {
        if (initialized.containsKey(type) || !inProgress.add(type)) {
            return;
        }
        try {
            Initializer<?> initializer = (Initializer<?>) type.getDeclaredConstructor().newInstance();
            List<Class<? extends Initializer<?>>> dependencies = initializer.dependencies();
            if (dependencies != null) {
                for (Class<? extends Initializer<?>> dependency : dependencies) {
                    if (inProgress.contains(dependency)) {
                        throw new IllegalStateException("Cannot initialize " + type.getName()
                                + ": dependency cycle through " + dependency.getName());
                    }
                    initialize(dependency);
                }
            }
            Log.i(TAG, "AppInitializer: create " + type.getName());
            initialized.put(type, initializer.create(context));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create initializer " + type.getName(), e);
        } finally {
            inProgress.remove(type);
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
