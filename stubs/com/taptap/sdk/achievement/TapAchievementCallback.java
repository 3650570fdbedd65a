/*
 * Stand-in for the TapTap SDK (TapAchievementCallback), written from the calls this project makes.
 * TapTap is not part of this build: the outcome of an achievement call.
 */
package com.taptap.sdk.achievement;

public interface TapAchievementCallback {
    void onAchievementSuccess(int achievementErrorType, TapTapAchievementResult result);

    void onAchievementFailure(String achievementId, int errorCode, String errorMsg);
}
