/*
 * Stand-in for the TapTap SDK (TapTapLanguage), written from the calls this project makes. TapTap
 * is not part of this build: a type the game hands through to TapTapSdk.setPreferredLanguage.
 */
package com.taptap.sdk.core;

public enum TapTapLanguage {
}
