/*
 * Stand-in for the UC GISM ad-attribution SDK (GismSDK), written from the calls this project
 * makes. It is not part of this build: the events are not sent, so nothing is attributed.
 */
package com.gism.sdk;

public final class GismSDK {

    private GismSDK() {
    }

    public static void init(GismConfig config) {
    }

    public static void onLaunchApp() {
    }

    public static void onExitApp() {
    }

    public static void onEvent(GismEventBuilder.Event event) {
    }
}
