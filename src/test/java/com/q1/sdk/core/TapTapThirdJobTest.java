/*
 * Checks that the SDK's TapTap plugin forwards achievement calls to TapTapAchievement only after
 * it has been initialised with TapTap settings. In the first test, thirdInit with a client id, a
 * token and the achievement flag set lets unlock and increment reach TapTap. With no player signed
 * in, each call fails back through the game's IQ1ThirdCallback with code -1. In the second test, a
 * plugin initialised with null settings stays silent: neither TapTap's directly registered
 * callback nor the game's hears anything. Both tests start the SDK first, with onAppCreate and
 * then setMainActivity.
 */
package com.q1.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.plugin.callback.IQ1ThirdCallback;
import com.taptap.sdk.achievement.TapTapAchievement;
import com.taptap.sdk.achievement.TapTapAchievementResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 43: the game's TapTap calls reach the TapTap plugin the user module registers. TapTap is a
 * stand-in here with no player signed in, so an achievement call fails back to the game.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TapTapThirdJobTest {

    /**
     * Shared record of what any callback heard, in order; each test asserts on its exact contents.
     */
    private final List<String> heard = new ArrayList<>();

    /**
     * Turns each event into one string; for example, an unlock failure for first_win with code -1
     * becomes "failure first_win -1".
     */
    private final IQ1ThirdCallback game = new IQ1ThirdCallback() {
        @Override
        public void onCallback(int code, String data) {
            heard.add("callback " + code);
        }

        @Override
        public void onCancel() {
            heard.add("cancel");
        }

        @Override
        public void onAchievementFailure(String achievementId, int exceptionCode, String exceptionDescription) {
            heard.add("failure " + achievementId + " " + exceptionCode);
        }

        @Override
        public void onAchievementSuccess(int count, TapTapAchievementResult result) {
            heard.add("success " + count);
        }
    };

    @After
    public void forgetCallback() {
        // The registration is made on the TapTapAchievement class, not on an instance, so clearing
        // it keeps one test's callback out of the next.
        TapTapAchievement.registerCallback(null);
    }

    /** After thirdInit the game's achievement callback is TapTap's, and an unlock is answered through it. */
    @Test
    public void achievementCallsAfterThirdInitAnswerTheGame() {
        Activity activity = startGame();
        ThirdEntity tap = new ThirdEntity();
        tap.setClientId("tap-client");
        tap.setClientToken("tap-token");
        tap.setTapAchievement(true);

        Q1PlatformSDK.thirdInit(activity, tap);
        Q1PlatformSDK.setAchievementCallback(game);
        Q1PlatformSDK.unlock("first_win");
        Q1PlatformSDK.increment("ten_wins", 1);

        // Both calls fail in call order, each with code -1.
        assertEquals(List.of("failure first_win -1", "failure ten_wins -1"), heard);
    }

    /** Without TapTap settings the plugin stays uninitialised: achievement calls do not reach TapTap. */
    @Test
    public void withoutSettingsAchievementCallsStayLocal() {
        Activity activity = startGame();
        Q1TapTapThirdSDK plugin = new Q1TapTapThirdSDK();
        // With null settings the plugin is left uninitialised.
        plugin.thirdInit(activity, null);
        // Registered directly on TapTap, so any call that did reach TapTap would be heard even
        // though the game's callback is not wired to it.
        TapTapAchievement.registerCallback(new com.taptap.sdk.achievement.TapAchievementCallback() {
            @Override
            public void onAchievementSuccess(int type, TapTapAchievementResult result) {
                heard.add("tap success");
            }

            @Override
            public void onAchievementFailure(String achievementId, int errorCode, String errorMsg) {
                heard.add("tap failure " + achievementId);
            }
        });

        plugin.setAchievementCallback(game);
        plugin.unlock("first_win");
        plugin.increment("ten_wins", 1);

        // The list is put in the failure message to show what was heard.
        assertTrue(heard.toString(), heard.isEmpty());
    }

    private static Activity startGame() {
        Application app = RuntimeEnvironment.getApplication();
        // Starts the SDK on Robolectric's application, then hands it an Activity that Robolectric
        // has created, started and resumed.
        Q1PlatformSDK.onAppCreate(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Q1PlatformSDK.setMainActivity(activity, new DefaultCallback());
        return activity;
    }
}
