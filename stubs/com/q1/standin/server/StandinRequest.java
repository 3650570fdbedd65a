/*
 * Part of the stand-in for the SDK's own server (config, sign-in, billing, reports), run on this
 * machine for tests: one request as the handlers read it (query, form or JSON body, bearer token,
 * the sign check) and the answers they give, in the envelope the SDK parses
 * ({"errorCode", "code", "message", "data", "result"}).
 */
package com.q1.standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

final class StandinRequest {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** Error codes of this stand-in; the SDK shows the message that comes with them. */
    static final int ERROR_MISSING_FIELD = 40001;
    static final int ERROR_SIGN = 40002;
    static final int ERROR_TOKEN = 40101;

    final HttpExchange exchange;
    final String method;
    /** Host name without port, lower case. */
    final String host;
    /**
     * The first label of the host name (sdkapi, p-m, mpay, appdata, data, kefu, resoss), or for a
     * host the SDK names outright its group in StandinServer.FIXED_HOSTS.
     */
    final String hostGroup;
    final String path;
    final byte[] body;
    final String bodyText;
    /** The JSON object body, or null. */
    final JsonObject json;

    /** The query (and form body) values decoded once and decoded twice, in the order sent. */
    private final Map<String, String> once = new LinkedHashMap<>();
    private final Map<String, String> twice = new LinkedHashMap<>();
    /** The values the handlers read: the variant that matched the sign, else decoded once. */
    private Map<String, String> params = once;
    private boolean replied;

    StandinRequest(HttpExchange exchange) throws IOException {
        this.exchange = exchange;
        this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String hostHeader = exchange.getRequestHeaders().getFirst("Host");
        String name = hostHeader == null ? "" : hostHeader.toLowerCase(Locale.ROOT);
        int colon = name.lastIndexOf(':');
        this.host = colon > 0 && name.indexOf(']') < colon ? name.substring(0, colon) : name;
        int dot = host.indexOf('.');
        this.hostGroup = StandinServer.FIXED_HOSTS.getOrDefault(host, dot > 0 ? host.substring(0, dot) : host);
        this.path = exchange.getRequestURI().getRawPath();
        try (InputStream in = exchange.getRequestBody()) {
            this.body = in.readAllBytes();
        }
        this.bodyText = new String(body, StandardCharsets.UTF_8);
        readPairs(exchange.getRequestURI().getRawQuery());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            readPairs(bodyText);
        }
        this.json = parseObject(bodyText);
    }

    private void readPairs(String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = decode(eq < 0 ? "" : pair.substring(eq + 1));
            once.put(key, value);
            twice.put(key, decode(value));
        }
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return value;
        }
    }

    private static JsonObject parseObject(String text) {
        if (text == null || text.isBlank()) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(text);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * Checks the sign the SDK's BaseApiRequest.putSignParams(WithUrlEncode) puts on a request: the
     * HMAC-SHA256, keyed with the app key, of "k=v&..." over the key-sorted params without "sign",
     * plus "body" = the JSON body when it has entries. The SDK URL-encodes the values after signing
     * and some transports encode the query again, so the values are tried decoded once and twice
     * (and the body as sent and URL-encoded); the variant that matches is the one read after.
     */
    boolean verifySign(String appKey) {
        String sign = once.get("sign");
        if (sign == null || sign.isEmpty()) {
            return false;
        }
        List<String> bodies = new ArrayList<>();
        if (json != null && json.size() > 0) {
            bodies.add(bodyText);
            bodies.add(URLEncoder.encode(bodyText, StandardCharsets.UTF_8));
        } else {
            bodies.add(null);
        }
        for (Map<String, String> variant : List.of(once, twice)) {
            for (String signedBody : bodies) {
                TreeMap<String, String> sorted = new TreeMap<>(variant);
                sorted.remove("sign");
                if (signedBody != null) {
                    sorted.put("body", signedBody);
                }
                StringBuilder text = new StringBuilder();
                for (Map.Entry<String, String> entry : sorted.entrySet()) {
                    if (text.length() > 0) {
                        text.append('&');
                    }
                    text.append(entry.getKey()).append('=').append(entry.getValue());
                }
                if (StandinCodec.hmacSha256Hex(text.toString(), appKey).equalsIgnoreCase(sign)) {
                    params = variant;
                    return true;
                }
            }
        }
        return false;
    }

    String param(String name) {
        return params.get(name);
    }

    Map<String, String> params() {
        return params;
    }

    /** A field of the JSON body as text, else the query param of that name; null when absent. */
    String field(String name) {
        if (json != null && json.has(name) && !json.get(name).isJsonNull()) {
            JsonElement value = json.get(name);
            return value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
        return param(name);
    }

    /** The field, or null after answering "missing field" when it is absent or empty. */
    String required(String name) throws IOException {
        String value = field(name);
        if (value == null || value.isEmpty()) {
            error(400, ERROR_MISSING_FIELD, "缺少参数: " + name);
            return null;
        }
        return value;
    }

    /** A field the SDK encrypts with AESHelper.encrypt (key from the request's uuid), in clear. */
    String decrypted(String name) {
        String value = field(name);
        String plain = StandinCodec.aesDecrypt(value, StandinCodec.aesKey(param("uuid")));
        return plain != null ? plain : value;
    }

    String header(String name) {
        return exchange.getRequestHeaders().getFirst(name);
    }

    /** The token of "Authorization: Bearer <token>", or null. */
    String bearer() {
        String value = header("Authorization");
        if (value == null || !value.startsWith("Bearer ")) {
            return null;
        }
        String token = value.substring("Bearer ".length()).trim();
        return token.isEmpty() ? null : token;
    }

    boolean replied() {
        return replied;
    }

    static Map<String, Object> envelope(int errorCode, String message, Object result) {
        Map<String, Object> envelope = new LinkedHashMap<>();
        envelope.put("errorCode", errorCode);
        envelope.put("code", errorCode);
        envelope.put("message", message);
        envelope.put("data", "");
        envelope.put("result", result);
        return envelope;
    }

    /** Success in the envelope, with result as the payload. */
    void ok(Object result) throws IOException {
        json(200, envelope(0, "成功", result));
    }

    /** A refusal the SDK hands to its callback's onFailure (HTTP 200, errorCode set). */
    void fail(int errorCode, String message) throws IOException {
        json(200, envelope(errorCode, message, null));
    }

    /** A protocol error (HTTP status 400 or 401) whose body the SDK reads as its ErrorEntity. */
    void error(int status, int errorCode, String message) throws IOException {
        json(status, envelope(errorCode, message, null));
    }

    void json(int status, Object value) throws IOException {
        send(status, "application/json; charset=utf-8", GSON.toJson(value).getBytes(StandardCharsets.UTF_8));
    }

    void text(int status, String contentType, String text) throws IOException {
        send(status, contentType, text.getBytes(StandardCharsets.UTF_8));
    }

    void send(int status, String contentType, byte[] bytes) throws IOException {
        if (replied) {
            return;
        }
        replied = true;
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }
}
