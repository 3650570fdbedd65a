package com.q1.sdk.common.usecase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.standin.server.StandinServer;
import com.q1.standin.server.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Job 3: the game reads the server's config and the SDK's settings through the facade; a value
 * read before the config arrived answers with the hint to wait for onGetConfigCallback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReadConfigJobTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void gameReadsTheServersConfigOnceItHasArrived() {
        StandinServer server = standin.server();
        // Set before init so the config delivered on init carries these values.
        server.setConfig("agreementBtnShow", 2);
        server.setConfig("extKeys", "{\"extConfig\":[{\"Key\":\"sdkVideoBgBtn\",\"Value\":\"0\"}]}");
        // appCreate alone does not bring the config, which is why the read just below gets the
        // hint and not a value.
        StandinGame.appCreate(server);
        assertEquals("获取Value失败，请检查接入流程，需要收到onGetConfigCallback回调后，才能获取Value",
                Q1PlatformSDK.getConfigValueForKey("company"));

        AtomicBoolean configured = new AtomicBoolean();
        StandinGame.init(new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                configured.set(result);
            }
        });
        // Returns only once the callback has set true.
        StandinGame.waitFor(configured::get);

        assertEquals("Stand-in", Q1PlatformSDK.getConfigValueForKey("company"));
        // The number 2 set above reads back as the string "2".
        assertEquals("2", Q1PlatformSDK.getConfigValueForKey("agreementBtnShow"));
        // A list or an unknown key reads as "".
        assertEquals("", Q1PlatformSDK.getConfigValueForKey("loginLogic"));
        assertEquals("", Q1PlatformSDK.getConfigValueForKey("noSuchKey"));
        assertEquals("Stand-in", Q1PlatformSDK.getCompanyName());
        // extKeys comes back as the raw JSON string that was set, unparsed.
        assertEquals("{\"extConfig\":[{\"Key\":\"sdkVideoBgBtn\",\"Value\":\"0\"}]}", Q1PlatformSDK.getExtParams());
        // 2: the game shows its own agreement button; the logoff button (1) stays the SDK's.
        assertTrue(Q1PlatformSDK.isAgreementBtnShow());
        assertFalse(Q1PlatformSDK.isLogoffBtnShow());
        assertEquals(10001, Q1PlatformSDK.getSDKProperties().getAppID());
        assertEquals(1001, Q1PlatformSDK.getSDKProperties().getCurrChannel());
        assertEquals("q1sdk-local-appkey", Q1PlatformSDK.getSDKProperties().getAppKey());
        assertEquals(0, Q1PlatformSDK.getConfig().getEnvironment());
        assertFalse(Q1PlatformSDK.isChannelSDK());
    }
}
