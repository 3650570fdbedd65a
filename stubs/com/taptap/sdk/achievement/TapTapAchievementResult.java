/*
 * Stand-in for the TapTap SDK (TapTapAchievementResult), written from the calls this project
 * makes. TapTap is not part of this build: a type handed on with a successful achievement call,
 * which never happens here.
 */
package com.taptap.sdk.achievement;

public class TapTapAchievementResult {
}
