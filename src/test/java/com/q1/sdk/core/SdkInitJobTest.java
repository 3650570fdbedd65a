package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.q1.sdk.HeardCallback;
import com.q1.sdk.StandinGame;
import com.q1.standin.server.StandinServer;
import com.q1.standin.server.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Job 1: the game's Application starts the SDK (onAppCreate, init) and its main Activity calls
 * setMainActivity; the config comes from the stand-in server, and once privacy consent stands the
 * modules queued for after it run to the end and the SDK reports that init finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SdkInitJobTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    /** A player who agreed before: no policy dialog, and every module runs to the init-finish report. */
    @Test
    public void returningPlayersInitRunsEveryModuleToTheInitFinishReport() {
        HeardCallback game = new HeardCallback();
        StandinGame.appCreate(standin.server());
        StandinGame.agreedBefore(1);
        StandinGame.init(game);

        StandinGame.waitFor(() -> reported(standin.server(), "init_finish"));
        assertEquals(List.of("config true", "privacy true"), game.heard);
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** Whether the server has a q1SdkInit report of this init step (stream_event). */
    static boolean reported(StandinServer server, String initStep) {
        return server.reports().stream().anyMatch(r -> String.valueOf(r.fields).contains("q1SdkInit")
                && String.valueOf(r.fields).contains("stream_event=" + initStep));
    }
}
