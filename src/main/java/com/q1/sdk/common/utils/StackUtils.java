/*
 * Builds a text dump of the current thread's stack, prefixed by a caller-chosen label, for
 * logging.
 */
package com.q1.sdk.common.utils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @describe 获取栈信息
 */
public class StackUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String getStackTrace(String action) {
        PatchProxyResult apply = PatchProxy.proxy(new Object[]{action}, null, changeQuickRedirect, true, 2338, new Class[]{String.class}, String.class);
        if (apply.isSupported) {
            return (String) apply.result;
        }
        StringBuilder msg = new StringBuilder(action + " -> ");
        StackTraceElement[] elems = Thread.currentThread().getStackTrace();
        for (StackTraceElement elem : elems) {
            // Each frame goes on its own tab-indented line ending in CRLF. The first frame follows
            // "action -> " on the same line.
            msg.append("\tat ").append(elem).append("\r\n");
        }
        return msg.toString();
    }
}
