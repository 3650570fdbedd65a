package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.q1.sdk.HeardCallback;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.standin.server.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * Job 2: the game switches the server environment; the SDK fetches the config of the new
 * environment's host and tells the game when it has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchEnvironmentJobTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    /**
     * An unknown code counts as production (unchanged: nothing happens); the test environment's
     * hosts are this same server (its fixed hosts routed here), and so is production again.
     */
    @Test
    public void switchingFetchesTheNewEnvironmentsConfigAndTellsTheGame() {
        HeardCallback callback = new HeardCallback() {
            @Override
            public void onChangeEnvironment() {
                heard.add("environment changed " + CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment());
            }
        };
        StandinGame.start(standin.server(), callback);
        StandinGame.waitFor(() -> callback.heard.contains("config true"));
        GameConfigRepository game = CacheFactory.obtainRepository(GameConfigRepository.class);

        Q1PlatformSDK.setEnvironment(7);
        assertEquals(0, game.getEnvironment());

        Q1PlatformSDK.setEnvironment(4);
        StandinGame.waitFor(() -> callback.heard.contains("environment changed 4"));
        Q1PlatformSDK.setEnvironment(0);
        StandinGame.waitFor(() -> callback.heard.contains("environment changed 0"));
        assertEquals(List.of("config true", "environment changed 4", "environment changed 0"), callback.heard);
        assertEquals("standin-1", CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getId());
    }
}
