package com.q1.standin.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Rule;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Real HTTPS calls to the stand-in server, by the host names of the hosts file (surefire's
 * -Djdk.net.hosts.file) and trusted through the trust store it installs, signed as the SDK's
 * BaseApiRequest signs.
 */
public class StandinServerTest {

    private static final String APP_KEY = "q1sdk-local-appkey";

    @Rule
    public final StandinServerRule standin = new StandinServerRule(APP_KEY);

    @Test
    public void configComesEncryptedWithPidKeyAndServerDomain() throws Exception {
        // OkHttp, built after the start as the SDK's client is, trusts the certificate too.
        OkHttpClient client = new OkHttpClient();
        String url = "https://sdkapi." + standin.server().domain() + "/api/sdk/v3/appsetting/v2?" + signed(publicParams(), null, APP_KEY);
        try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            String plain = StandinCodec.aesDecrypt(response.body().string(), StandinCodec.aesKey("1001"));
            JsonObject config = JsonParser.parseString(plain.trim()).getAsJsonObject();
            assertEquals(0, config.get("errorCode").getAsInt());
            assertEquals(standin.server().domain(), config.getAsJsonObject("result").get("domain").getAsString());
        }
    }

    @Test
    public void badOrMissingSignIsRefused() throws Exception {
        String path = "/api/sdk/v3/accounts/date?";
        JsonObject good = call("GET", path + signed(publicParams(), null, APP_KEY), null, 200);
        assertTrue(Math.abs(good.get("result").getAsLong() - System.currentTimeMillis()) < 60_000);

        JsonObject bad = call("GET", path + signed(publicParams(), null, "another-key"), null, 400);
        assertEquals(StandinRequest.ERROR_SIGN, bad.get("errorCode").getAsInt());
        JsonObject unsigned = call("GET", path + "appid=10001&pid=1001", null, 400);
        assertEquals(StandinRequest.ERROR_MISSING_FIELD, unsigned.get("errorCode").getAsInt());
    }

    @Test
    public void registeredAccountLogsInOnlyWithItsPassword() throws Exception {
        String body = "{\"account\":\"player01\",\"password\":\"secret123\",\"isbind\":false}";
        JsonObject registered = call("POST", "/api/sdk/v3/accounts/action/register/account?"
                + signed(publicParams(), body, APP_KEY), body, 200);
        assertEquals(0, registered.get("errorCode").getAsInt());
        assertEquals(3, registered.getAsJsonObject("result").get("accessToken").getAsString().split("\\.").length);

        String wrong = "{\"account\":\"player01\",\"password\":\"secret124\"}";
        JsonObject refused = call("POST", "/api/sdk/v3/accounts/action/login/account?"
                + signed(publicParams(), wrong, APP_KEY), wrong, 200);
        assertEquals(SdkApiHandler.ERROR_LOGIN, refused.get("errorCode").getAsInt());
        assertEquals("账号或密码错误", refused.get("message").getAsString());
    }

    private static Map<String, String> publicParams() {
        Map<String, String> params = new TreeMap<>();
        params.put("appid", "10001");
        params.put("pid", "1001");
        params.put("uuid", "device-1");
        params.put("clienttype", "2");
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        params.put("encryptflag", "4");
        return params;
    }

    /** The query the SDK sends: HMAC over the sorted params (and body), then each value encoded. */
    private static String signed(Map<String, String> params, String body, String key) {
        TreeMap<String, String> signedParams = new TreeMap<>(params);
        if (body != null) {
            signedParams.put("body", body);
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : signedParams.entrySet()) {
            text.append(text.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        StringBuilder query = new StringBuilder("sign=" + StandinCodec.hmacSha256Hex(text.toString(), key));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            query.append('&').append(entry.getKey()).append('=')
                    .append(URLEncoder.encode(entry.getValue(), StandardCharsets.UTF_8));
        }
        return query.toString();
    }

    private JsonObject call(String method, String pathAndQuery, String body, int expectedStatus) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("https://sdkapi." + standin.server().domain() + pathAndQuery).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(expectedStatus, connection.getResponseCode());
        try (InputStream in = expectedStatus < 400 ? connection.getInputStream() : connection.getErrorStream()) {
            assertNotNull(in);
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
