/*
 * Stand-in for the union-ad module's callback (see Q1UnionAd); the game overrides what it needs.
 */
package com.q1.sdk.ad;

public class DefaultAdCallback {

    public void onError(int code, String msg) {
    }
}
