package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 2: the game switches the server environment; the SDK fetches the config of the new
 * environment's host and tells the game when it has it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchEnvironmentJobTest {

    private StandinServer server;
    private final List<String> heard = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * An unknown code counts as production (unchanged: nothing happens); the test environment's
     * host is not on this machine (no config, no callback); production again is.
     */
    @Test
    public void switchingFetchesTheNewEnvironmentsConfigAndTellsTheGame() {
        StandinGame.start(server, new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                heard.add("config " + result);
            }

            @Override
            public void onChangeEnvironment() {
                heard.add("environment changed");
            }
        });
        StandinGame.waitFor(() -> heard.contains("config true"));
        GameConfigRepository game = CacheFactory.obtainRepository(GameConfigRepository.class);

        Q1PlatformSDK.setEnvironment(7);
        assertEquals(0, game.getEnvironment());

        Q1PlatformSDK.setEnvironment(4);
        assertEquals(4, game.getEnvironment());
        // The failed fetch is reported (ThinkingData goes to the same host in every environment).
        StandinGame.waitFor(() -> server.reports().stream().anyMatch(r -> String.valueOf(r.fields).contains("getConfigError")));
        assertEquals(List.of("config true"), heard);

        Q1PlatformSDK.setEnvironment(0);
        StandinGame.waitFor(() -> heard.contains("environment changed"));
        assertEquals(0, game.getEnvironment());
        assertEquals("standin-1", CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getId());
    }
}
