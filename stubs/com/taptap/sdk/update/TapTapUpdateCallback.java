/*
 * Stand-in for the TapTap SDK (TapTapUpdateCallback), written from the calls this project makes.
 * TapTap is not part of this build: told when the player cancels an offered update.
 */
package com.taptap.sdk.update;

public interface TapTapUpdateCallback {
    void onCancel();
}
