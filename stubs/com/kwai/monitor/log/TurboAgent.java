/*
 * Stand-in for the Kuaishou ad-attribution SDK (TurboAgent), written from the calls this project
 * makes. It is not part of this build: the events are not sent, so nothing is attributed.
 */
package com.kwai.monitor.log;

public final class TurboAgent {

    private TurboAgent() {
    }

    public static void init(TurboConfig config) {
    }

    public static void onRegister() {
    }

    public static void onPay(double amount) {
    }

    public static void onGameCreateRole(String roleName) {
    }

    public static void onGameUpgradeRole(int level) {
    }

    public static void onPageResume() {
    }

    public static void onPagePause() {
    }
}
