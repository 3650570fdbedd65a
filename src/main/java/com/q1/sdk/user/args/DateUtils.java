/*
 * Compares two timestamps written as "yyyy-MM-dd HH:mm:ss" and reports whether the first is
 * strictly later, answering false whenever either string cannot be parsed.
 */
package com.q1.sdk.user.args;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class DateUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isAfter(String from, String to) {
        // If the redirect hook reports the call as handled, its boxed result is returned and the
        // parsing below is skipped.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{from, to}, null, changeQuickRedirect, true, 2764, new Class[]{String.class, String.class}, boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // A fresh formatter is built on each call, so no SimpleDateFormat instance is shared
        // between callers.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        try {
            Date fromDate = format.parse(from);
            Date toDate = format.parse(to);
            // Example: 10:00:01 against 10:00:00 on the same day gives true; equal times give
            // false because after is strict.
            boolean after = fromDate.after(toDate);
            return after;
        } catch (ParseException e) {
            e.printStackTrace();
        } catch (Exception e1) {

        }
        // Reached after any parse failure or other exception, so bad input reads as "not after".
        return false;
    }

}
