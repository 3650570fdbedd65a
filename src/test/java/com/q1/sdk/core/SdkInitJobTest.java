package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.q1.sdk.StandinGame;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.standin.server.StandinServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Job 1: the game's Application starts the SDK (onAppCreate, init) and its main Activity calls
 * setMainActivity; the config comes from the stand-in server, and once privacy consent stands the
 * modules queued for after it run to the end and the SDK reports that init finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitJobTest {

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

    /** A player who agreed before: no policy dialog, and every module runs to the init-finish report. */
    @Test
    public void returningPlayersInitRunsEveryModuleToTheInitFinishReport() {
        StandinGame.appCreate(server);
        StandinGame.agreedBefore(1);
        StandinGame.init(new DefaultCallback() {
            @Override
            public void onGetConfigCallback(boolean result) {
                heard.add("config " + result);
            }

            @Override
            public void onAgreePriCallback(boolean result) {
                heard.add("privacy " + result);
            }
        });

        StandinGame.waitFor(() -> reported(server, "init_finish"));
        assertEquals(List.of("config true", "privacy true"), heard);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Whether the server has a q1SdkInit report of this init step (stream_event). */
    static boolean reported(StandinServer server, String initStep) {
        return server.reports().stream().anyMatch(r -> String.valueOf(r.fields).contains("q1SdkInit")
                && String.valueOf(r.fields).contains("stream_event=" + initStep));
    }
}
