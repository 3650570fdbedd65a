package com.q1.sdk.common.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.common.report.data.GameData;
import com.q1.standin.server.StandinServer;
import com.q1.standin.server.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Job 31, the rules a game event passes on its way to the app-log host (the pipeline the SDK
 * builds as the app starts): names, property names, and the role a logout clears.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameEventRulesTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    /**
     * An event whose name breaks the naming rule is not sent but reported as an error, and so is a
     * property name that breaks it, taken out of an event that is sent; after the role's logout
     * the events carry no actor.
     */
    @Test
    public void namesAreCheckedAndLogoutClearsTheRole() {
        StandinGame.appCreate(standin.server());
        GameData role = GameData.GameDataBuilder.aGameData().roleId("7001").roleName("Hero").serverId(3).serverName("S3").build();
        Map<String, Object> values = new HashMap<>();
        values.put("ok", 1);
        values.put("bad key", 2);

        Q1PlatformSDK.trackUserEvent("1shop", role, values);
        Q1PlatformSDK.trackUserEvent("shop", role, values);
        Q1PlatformSDK.trackUserEvent("create", role, new HashMap<>());
        Q1PlatformSDK.trackUserEvent("logout", role, new HashMap<>());
        Q1PlatformSDK.trackUserEvent("bagOpen", role, new HashMap<>());

        StandinGame.waitFor(() -> appLog("bagOpen") != null && errorMentioning("[1shop]") && errorMentioning("bad key"));
        assertNull(appLog("1shop"));
        String ext = String.valueOf(appLog("shop").get("ext"));
        assertTrue(ext, ext.contains("\"ok\":1"));
        assertFalse(ext, ext.contains("bad key"));
        assertEquals("7001", appLog("create").get("ActorID"));
        assertEquals("", appLog("bagOpen").get("ActorID"));
    }

    /** The fields of the first user-event report of that action, or null. */
    private Map<String, Object> appLog(String action) {
        for (StandinServer.Report report : standin.server().reports()) {
            if (report.path.equals("/v2/api/actionlog") && action.equals(report.fields.get("action"))) {
                return report.fields;
            }
        }
        return null;
    }

    private boolean errorMentioning(String text) {
        for (StandinServer.Report report : standin.server().reports()) {
            if ("reportError".equals(report.fields.get("action")) && String.valueOf(report.fields.get("ext")).contains(text)) {
                return true;
            }
        }
        return false;
    }
}
