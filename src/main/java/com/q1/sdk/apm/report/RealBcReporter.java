package com.q1.sdk.apm.report;

import android.text.TextUtils;

import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.network.ApmHttpClient;
import com.q1.sdk.apm.network.Router;
import com.q1.sdk.apm.utils.FixedThreadPool;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends an event straight to the BC log service: start-log events to LOG_START, user events to
 * LOG_LOGIN, as a form post on the shared pool. Nothing is sent while the host is unknown.
 */
public class RealBcReporter {
    public static void trackStartEvent(Map<String, Object> params) {
        send(Router.Cmd.LOG_START, params);
    }

    public static void trackUserEvent(Map<String, Object> params) {
        send(Router.Cmd.LOG_LOGIN, params);
    }

    private static void send(final Router.Cmd cmd, Map<String, Object> params) {
        if (params == null) {
            return;
        }
        final String host = Router.getHost(cmd);
        if (TextUtils.isEmpty(host) || "null".equals(host)) {
            LogUtils.w(ApmTag.Q1_APM_REPORT, "RealBcReporter: no host for " + cmd + ", event dropped: " + params.get("action"));
            return;
        }
        final Map<String, Object> copy = new HashMap<>(params);
        FixedThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                ApmHttpClient.Response response = ApmHttpClient.postForm(Router.makeUrl(cmd), copy);
                LogUtils.d(ApmTag.Q1_APM_REPORT, "RealBcReporter " + cmd + ", action: " + copy.get("action")
                        + ", code: " + response.code);
            }
        });
    }
}
