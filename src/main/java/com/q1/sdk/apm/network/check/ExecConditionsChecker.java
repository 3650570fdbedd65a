/*
 * Gates a network check: it passes only for a non-empty target while a connected network is
 * active, and each target passes at most once per ten minutes. The check itself records the pass
 * time, so a true result uses up that target's slot. A false result leaves the stored time
 * unchanged. The class lock guards the shared map.
 */
package com.q1.sdk.apm.network.check;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.q1.common.Q1ContextWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a network check may run now: it needs a target and a connected network, and the same
 * target is checked at most once in ten minutes.
 */
public class ExecConditionsChecker {
    private static final long MIN_INTERVAL_MS = 10 * 60 * 1000L;
    private static final Map<String, Long> LAST_CHECK = new HashMap<>();

    public static synchronized boolean isNetCheckExecutable(String ipOrUrl) {
        if (TextUtils.isEmpty(ipOrUrl) || !isNetworkConnected()) {
            return false;
        }
        long now = System.currentTimeMillis();
        Long last = LAST_CHECK.get(ipOrUrl);
        // A target that passed 5 minutes ago (300000 ms elapsed, under 600000) is refused; from 10
        // minutes on it passes again.
        if (last != null && now - last < MIN_INTERVAL_MS) {
            return false;
        }
        LAST_CHECK.put(ipOrUrl, now);
        return true;
    }

    private static boolean isNetworkConnected() {
        Context context = Q1ContextWrapper.getContext();
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
