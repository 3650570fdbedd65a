package com.q1.sdk.common.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Build;
import android.provider.Settings;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.HeardCallback;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

/**
 * Job 44: the device's identity and the emulator check the SDK makes once the player has agreed to
 * the privacy policy, and the login/register blocks the server's config sets on it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceJobTest {

    private Application app;
    private ConfigEntity configBefore;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Q1PlatformSDK.onAppCreate(app);
        configBefore = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity();
    }

    @After
    public void tearDown() {
        // The SDK's caches live as long as the process: later tests see a real device again.
        CacheFactory.obtainRepository(DeviceRepository.class).setEmulator(false);
        CacheFactory.obtainRepository(ConfigRepository.class).setInitConfigEntity(configBefore);
    }

    /**
     * On an emulator, once the player agrees to the privacy policy the SDK finds it; the config's
     * default code then blocks login there, while its register code lets registering through.
     */
    @Test
    public void emulatorFoundAfterConsentBlocksLoginAsConfigured() throws Exception {
        StandinServer server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        try {
            CacheFactory.obtainRepository(ConfigRepository.class).setDomain(server.domain());
            server.setConfig("simulatorRegister", 1);
            ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1.201013.001/6903271:userdebug/dev-keys");
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            HeardCallback game = new HeardCallback();

            StandinGame.init(game);
            StandinGame.waitFor(game::configAnswered);
            Q1PlatformSDK.setPrivacyState(true);
            StandinGame.waitFor(Q1PlatformSDK::isSimulator);

            assertTrue(Q1PlatformSDK.isForbidLogin());
            assertFalse(Q1PlatformSDK.isForbidRegister());
            assertEquals("a1b2c3d4e5f60718", Q1PlatformSDK.getAndroidId());
            assertEquals(Build.MODEL, Q1PlatformSDK.getModel());
        } finally {
            server.stop();
        }
    }

    /**
     * Login and register each follow their own code: 1 never blocks, 2 blocks Android versions up
     * to the configured one, 3 blocks those or an emulator (this runtime is Android 15).
     */
    @Test
    public void loginAndRegisterBlocksFollowTheirOwnCodes() {
        ConfigRepository config = CacheFactory.obtainRepository(ConfigRepository.class);
        config.setInitConfigEntity(GsonUtils.toBean("{\"simulatorLogin\":2,\"simulatorLoginVersion\":\"15\","
                + "\"simulatorRegister\":2,\"simulatorRegisterVersion\":\"14\"}", ConfigEntity.class));
        assertTrue(Q1PlatformSDK.isForbidLogin());
        assertFalse(Q1PlatformSDK.isForbidRegister());

        CacheFactory.obtainRepository(DeviceRepository.class).setEmulator(true);
        config.setInitConfigEntity(GsonUtils.toBean("{\"simulatorLogin\":1,"
                + "\"simulatorRegister\":3,\"simulatorRegisterVersion\":\"9\"}", ConfigEntity.class));
        assertFalse(Q1PlatformSDK.isForbidLogin());
        assertTrue(Q1PlatformSDK.isForbidRegister());
    }
}
