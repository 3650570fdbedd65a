/*
 * Drives one game started through StandinGame against the StandinServer from the rule, and checks
 * both the app-log reports it sends and the ad click requests it makes. The test starts the game,
 * waits for the config answer, gives consent and waits for the third-party init report. It then
 * sets the ad ids and tracks a role creation. It checks that the create report carries the ids and
 * that the platforms' role report holds the role's name and id. It also checks that two ad clicks
 * each reach a LocalHttpServer with the address macros filled in.
 */
package com.q1.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.q1.common.LocalHttpServer;
import com.q1.sdk.common.entity.AdClickParams;
import com.q1.sdk.common.report.data.GameData;
import com.q1.sdk.entity.AdParams;
import com.q1.standin.server.StandinServer;
import com.q1.standin.server.StandinServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * Job 32: the ad platforms (stand-ins that attribute nothing) hear the game's role creation after
 * consent without breaking it, the ad ids the game sets go out with its events, and each ad click
 * requests the click address with its macros filled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AdAttributionJobTest {

    @Rule
    public final StandinServerRule standin = new StandinServerRule();

    @Test
    public void platformsHearTheRoleAndEveryAdClickIsRequested() throws Exception {
        StandinServer server = standin.server();
        try (LocalHttpServer clicks = new LocalHttpServer("ok")) {
            Application app = RuntimeEnvironment.getApplication();
            // Sets the device's ANDROID_ID so the __ANDROIDID__ macro has a known value to check.
            Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
            HeardCallback game = new HeardCallback();
            StandinGame.start(server, game);
            StandinGame.waitFor(game::configAnswered);
            // Consent is given only after the config answer has come.
            Q1PlatformSDK.setPrivacyState(true);
            StandinGame.waitFor(() -> report(server, "q1_thirdsdk_init_suc") != null);

            // These ids are set before the create event, whose report must carry them under RADID
            // and RSID.
            Q1PlatformSDK.setRadidAndRsid("r77", "s88");
            Q1PlatformSDK.trackUserEvent("create", GameData.GameDataBuilder.aGameData()
                    .roleId("7001").roleName("Hero").serverId(3).serverName("S3").build(), new HashMap<>());
            StandinGame.waitFor(() -> report(server, "q1_thirdsdk_create_role") != null);
            assertEquals("r77", report(server, "create").get("RADID"));
            assertEquals("s88", report(server, "create").get("RSID"));
            AdParams role = new AdParams();
            role.roleName = "Hero";
            role.roleId = "7001";
            Advertiser.getInstance().createRole(role);
            // The platforms' role report carries the role's name and id, each under its own key.
            StandinGame.waitFor(() -> server.reports().stream().map(report -> String.valueOf(report.fields.get("ext")))
                    .anyMatch(ext -> ext.contains("\"thirdsdkRoleName\":\"Hero\"") && ext.contains("\"thirdsdkRoleId\":\"7001\"")));

            AdClickParams params = new AdClickParams.Builder().radid("5001").adid("9").build();
            // __MAC__ is expected to become empty: the assertion ends with mac= followed straight
            // by the request line's space.
            String address = clicks.url("/click?app=__APPID__&pid=__PID__&radid=__RADID__&adid=__ADID__&aid=__ANDROIDID__&mac=__MAC__");
            Q1PlatformSDK.adClick(address, params);
            String first = clicks.takeRequest(10_000);
            // The same click with the same params must also produce its own request.
            Q1PlatformSDK.adClick(address, params);
            String second = clicks.takeRequest(10_000);

            assertNotNull(first);
            // The space after mac= ends the request target in the request line, so the query must
            // stop there.
            assertTrue(first, first.startsWith("GET /click?app=10001&pid=1001&radid=5001&adid=9&aid=a1b2c3d4e5f60718&mac= "));
            assertNotNull("the second click was not requested", second);
        }
    }

    /** The fields of the first app-log report of that action, or null. */
    private static Map<String, Object> report(StandinServer server, String action) {
        for (StandinServer.Report report : server.reports()) {
            // Only reports sent to a host starting with appdata. count, and the first match in the
            // server's order is returned.
            if (report.host.startsWith("appdata.") && action.equals(report.fields.get("action"))) {
                return report.fields;
            }
        }
        return null;
    }
}
