package com.q1.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Looper;

import com.q1.sdk.callback.Q1Callback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.entity.SdkConfig;
import com.q1.standin.server.StandinServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * The game's start of the SDK against the stand-in server, as its Application and main Activity
 * do it: the manifest's domain settings name the server (its port is its own), then onAppCreate,
 * init with the game's callback, and setMainActivity.
 */
public final class StandinGame {

    private StandinGame() {
    }

    /** Points the manifest's domain settings (Q1_HOST_PRO_URL, Q1_THINKING_Host) at the server. */
    private static void pointManifestAt(StandinServer server) {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;
        meta.putString("Q1_HOST_PRO_URL", server.domain());
        meta.putString("Q1_THINKING_Host", server.domain());
    }

    /** The game's Application.onCreate up to init: the manifest names the server, then onAppCreate. */
    public static void appCreate(StandinServer server) {
        pointManifestAt(server);
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
    }

    /**
     * A player who agreed to this version of the privacy policy on an earlier start (call after
     * appCreate): the policy is not asked again.
     */
    public static void agreedBefore(long protocolVersion) {
        PrivacyRepository privacy = CacheFactory.obtainRepository(PrivacyRepository.class);
        privacy.setProtocolVersionUpdate(protocolVersion);
        privacy.setAgreePrivacyPolicy(true);
    }

    /** init in environment 0 with the game's callback, then the main Activity's setMainActivity. */
    public static Activity init(Q1Callback callback) {
        Application app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.init(app, new SdkConfig.Builder().environment(0).callback(callback).build());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, callback);
        return activity;
    }

    /** appCreate and init: the game's whole start; returns its main Activity. */
    public static Activity start(StandinServer server, Q1Callback callback) {
        appCreate(server);
        return init(callback);
    }

    /** Runs the main looper until the condition holds, while the SDK's pools talk to the server. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        assertTrue("timed out", condition.getAsBoolean());
    }
}
