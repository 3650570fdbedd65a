/*
 * Stand-in for the TapTap SDK (TapTapSdkBaseOptions), written from the calls this project makes.
 * TapTap is not part of this build: the type of the module options given to TapTapSdk.init.
 */
package com.taptap.sdk.core;

public interface TapTapSdkBaseOptions {
}
