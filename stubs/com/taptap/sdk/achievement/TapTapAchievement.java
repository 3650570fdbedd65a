/*
 * Stand-in for the TapTap SDK (TapTapAchievement), written from the calls this project makes.
 * TapTap is not part of this build: with no signed-in player, unlock and increment report a
 * failure to the registered callback, and no achievement list is shown.
 */
package com.taptap.sdk.achievement;

import android.util.Log;

public final class TapTapAchievement {

    /** The error code given with a failure: no player is signed in to TapTap. */
    private static final int NOT_SIGNED_IN = -1;
    private static final String NOT_SIGNED_IN_MESSAGE = "no player is signed in to TapTap";

    private static volatile TapAchievementCallback callback;
    private static volatile boolean toastEnable;

    private TapTapAchievement() {
    }

    public static void registerCallback(TapAchievementCallback achievementCallback) {
        callback = achievementCallback;
    }

    public static void unlock(String achievementId) {
        fail(achievementId);
    }

    public static void increment(String achievementId, int steps) {
        fail(achievementId);
    }

    public static void showAchievements() {
        Log.i("TapTapAchievement", "TapTap is not available in this build; no achievements to show");
    }

    public static void setToastEnable(boolean enable) {
        toastEnable = enable;
    }

    private static void fail(String achievementId) {
        TapAchievementCallback current = callback;
        if (current != null) {
            current.onAchievementFailure(achievementId, NOT_SIGNED_IN, NOT_SIGNED_IN_MESSAGE);
        }
    }
}
