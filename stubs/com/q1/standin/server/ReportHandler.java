/*
 * Part of the stand-in for the SDK's own server (config, sign-in, billing, reports), run on this
 * machine for tests: the appdata. host (BC app-log reports, device activation time) and the data.
 * host (ThinkingData's /sync_json receiver), and the push host of the test environment (the game's
 * push uploads). Each report is accepted and kept in memory, in the order it came, for tests to read
 * (StandinServer.reports()).
 */
package com.q1.standin.server;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ReportHandler implements StandinServer.Handler {

    private final StandinServer server;
    /** First time each device (uuid) asked for its activation time: that is its activation. */
    private final Map<String, Date> activations = new LinkedHashMap<>();

    ReportHandler(StandinServer server) {
        this.server = server;
    }

    @Override
    public void handle(StandinRequest r) throws IOException {
        Map<String, Object> accepted = new LinkedHashMap<>();
        accepted.put("code", 0);
        accepted.put("errorCode", 0);
        accepted.put("message", "ok");
        if (r.hostGroup.equals("data")) {
            if (r.path.endsWith("/sync_json") && r.method.equals("POST")) {
                server.keep(r, fields(r));
                r.json(200, accepted);
            }
            return;
        }
        if (r.hostGroup.equals("gamepush-api")) {
            if (r.path.equals("/api/gamepush/push/upload") && r.method.equals("POST")) {
                server.keep(r, fields(r));
                r.ok(null);
            }
            return;
        }
        if (!r.path.startsWith("/v2/api/")) {
            return;
        }
        String cmd = r.path.substring("/v2/api/".length());
        if (cmd.equalsIgnoreCase("applog/getdeviceInfo")) {
            deviceInfo(r);
        } else if (r.method.equals("POST")) {
            server.keep(r, fields(r));
            r.json(200, accepted);
        }
    }

    /** The activation time of the device (DeviceServerInfo, code 0, one row for the pid asked). */
    private void deviceInfo(StandinRequest r) throws IOException {
        String uuid = r.param("uuId");
        Map<String, Object> answer = new LinkedHashMap<>();
        if (uuid == null || r.param("pId") == null || r.param("appId") == null || r.param("Sign") == null) {
            answer.put("code", StandinRequest.ERROR_MISSING_FIELD);
            answer.put("msg", "缺少参数");
            r.json(200, answer);
            return;
        }
        Date activated;
        synchronized (activations) {
            activated = activations.computeIfAbsent(uuid, key -> new Date());
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("activetime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(activated));
        row.put("channelid", r.param("pId"));
        row.put("gameid", r.param("appId"));
        row.put("uuid", uuid);
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("rowcount", 1);
        answer.put("data", List.of(row));
        r.json(200, answer);
    }

    /** A report's fields: its JSON body, else its form or query params. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> fields(StandinRequest r) {
        if (r.json != null) {
            return StandinRequest.GSON.fromJson(r.json, LinkedHashMap.class);
        }
        return new LinkedHashMap<>(r.params());
    }
}
