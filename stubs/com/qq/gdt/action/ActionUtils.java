/*
 * Stand-in for the Tencent GDT ad-attribution SDK (ActionUtils): game events, not sent.
 */
package com.qq.gdt.action;

public final class ActionUtils {

    private ActionUtils() {
    }

    public static void onLogin(String method, boolean success) {
    }

    public static void onCreateRole(String roleName) {
    }

    public static void onUpdateLevel(int level) {
    }
}
