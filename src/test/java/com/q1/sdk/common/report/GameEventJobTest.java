package com.q1.sdk.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.HeardCallback;
import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.data.GameData;
import com.q1.standin.server.StandinServer;
import com.q1.standin.server.StandinServerRule;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Job 31: the game's events reach the BC app-log host and ThinkingData (the stand-in server keeps
 * both), after the player has agreed to the privacy policy.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameEventJobTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();
    private final GameData role = GameData.GameDataBuilder.aGameData()
            .roleId("7001").roleName("Hero").serverId(3).serverName("S3").roleLevel(12).build();

    @Before
    public void setUp() {
        HeardCallback game = new HeardCallback();
        StandinGame.start(standin.server(), game);
        StandinGame.waitFor(game::configAnswered);
        Q1PlatformSDK.setPrivacyState(true);
        StandinGame.waitFor(() -> CacheFactory.obtainRepository(ReportRepository.class).isThinkingInit());
    }

    /**
     * A role's creation goes to the app-log host with the role as its actor and to ThinkingData with
     * the game's own values; a start event goes to the start log, a game-only event to the game's
     * ThinkingData project.
     */
    @Test
    public void gameEventsReachAppLogAndThinkingData() {
        Map<String, Object> values = new HashMap<>();
        values.put("coin", 5);
        Q1PlatformSDK.trackUserEvent("create", role, values);
        Q1PlatformSDK.trackStartEvent("resLoaded", values);
        HashMap<String, Object> shop = new HashMap<>();
        shop.put("gold", 7);
        Q1PlatformSDK.trackThinkingEventV2("shopOpen", shop, new HashMap<>());

        StandinGame.waitFor(() -> appLog("/v2/api/actionlog", "create") != null && thinking("YOUR_THINKING_APP_ID", "create") != null
                && appLog("/v2/api/appstartlog", "resLoaded") != null && thinking("td00000000000000000000000000000000", "shopOpen") != null);
        Map<String, Object> created = appLog("/v2/api/actionlog", "create");
        assertEquals("7001", created.get("ActorID"));
        assertEquals("Hero", created.get("ActorName"));
        assertEquals(3.0, created.get("ServerID"));
        assertTrue(String.valueOf(created.get("ext")), String.valueOf(created.get("ext")).contains("\"coin\":5"));
        Map<String, Object> properties = properties(thinking("YOUR_THINKING_APP_ID", "create"));
        assertEquals("7001", properties.get("roleId"));
        assertEquals(5.0, properties.get("coin"));
        assertEquals(7.0, properties(thinking("td00000000000000000000000000000000", "shopOpen")).get("gold"));
    }

    /** The fields of the first report of that action on the app-log path, or null. */
    private Map<String, Object> appLog(String path, String action) {
        for (StandinServer.Report report : standin.server().reports()) {
            if (report.host.startsWith("appdata.") && report.path.equals(path) && action.equals(report.fields.get("action"))) {
                return report.fields;
            }
        }
        return null;
    }

    /** The first ThinkingData event of that name sent for the project, or null. */
    @SuppressWarnings("unchecked")
    private Map<String, Object> thinking(String appId, String event) {
        for (StandinServer.Report report : standin.server().reports()) {
            Object data = report.fields.get("data");
            if (report.host.startsWith("data.") && appId.equals(report.fields.get("appid")) && data instanceof Map
                    && event.equals(((Map<String, Object>) data).get("#event_name"))) {
                return (Map<String, Object>) data;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> properties(Map<String, Object> event) {
        assertNotNull(event);
        return (Map<String, Object>) event.get("properties");
    }
}
