/*
 * Checks that AppInitializer finds initializers in the application meta-data and runs each one
 * once, with dependencies first. The test lists only Third and First. Third depends on Second,
 * which depends on First, so the run must also bring in Second. Each create adds a name to the
 * shared static CREATED list, and its final content shows both the order and the number of runs.
 * Third also calls discoverAndInitialize again from inside its own create.
 */
package com.q1.common.init;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppInitializerTest {

    /**
     * The three initializers and the test all share this list. It is static and nothing here
     * clears it, so the one test can assert its exact content.
     */
    static final List<String> CREATED = new ArrayList<>();

    public static class First implements Initializer<String> {
        @Override
        public String create(Context context) {
            CREATED.add("first");
            return "first";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.emptyList();
        }
    }

    public static class Second implements Initializer<String> {
        @Override
        public String create(Context context) {
            CREATED.add("second");
            return "second";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            // Second is not in the meta-data, so it runs only because Third depends on it; the
            // assertion therefore also covers dependencies of dependencies.
            return Collections.singletonList(First.class);
        }
    }

    public static class Third implements Initializer<String> {
        @Override
        public String create(Context context) {
            // a nested start-up call (as Q1PlatformInnerSDK makes) runs nothing twice
            AppInitializer.getInstance(context).discoverAndInitialize();
            CREATED.add("third");
            return "third";
        }

        @Override
        public List<Class<? extends Initializer<?>>> dependencies() {
            return Collections.singletonList(Second.class);
        }
    }

    /** Initializers named in the manifest meta-data run once each, after their dependencies. */
    @Test
    public void manifestInitializersRunOnceInDependencyOrder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle metaData = new Bundle();
        metaData.putString(Third.class.getName(), AppInitializer.META_VALUE);
        metaData.putString(First.class.getName(), AppInitializer.META_VALUE);
        // This key's value is not META_VALUE, and the test expects it to add nothing to CREATED.
        metaData.putString("Q1_APPID", "10001");
        // Writes straight into Robolectric's package info for this app, so a meta-data lookup
        // through the package manager returns this bundle.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData = metaData;

        AppInitializer.getInstance(app).discoverAndInitialize();
        // The second call must run nothing; the expected list still has exactly three entries, one
        // per initializer.
        AppInitializer.getInstance(app).discoverAndInitialize();

        // "third" is added only after the nested call returns, so any initializer that the nested
        // call reran would show up as an extra entry before it.
        assertEquals(java.util.Arrays.asList("first", "second", "third"), CREATED);
    }
}
