package com.q1.sdk.common.utils;

import patch.ChangeToken;
import patch.PatchDispatcher;
import patch.PatchResult;

/**
 * @describe 获取栈信息
 */
public class StackUtils {
    public static ChangeToken changeQuickRedirect;

    /**
     * Returns the action, then the current thread's frames, one per line ending in CRLF. The top
     * frames belong to Thread.getStackTrace and this method, not the caller.
     */
    public static String getStackTrace(String action) {
        PatchResult apply = PatchDispatcher.dispatch(new Object[]{action}, null, changeQuickRedirect, true, 2338, new Class[]{String.class}, String.class);
        if (apply.isSupported) {
            return (String) apply.result;
        }
        StringBuilder msg = new StringBuilder(action + " -> ");
        StackTraceElement[] elems = Thread.currentThread().getStackTrace();
        for (StackTraceElement elem : elems) {
            msg.append("\tat ").append(elem).append("\r\n");
        }
        return msg.toString();
    }
}
