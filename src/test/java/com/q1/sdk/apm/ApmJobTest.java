package com.q1.sdk.apm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.q1.sdk.Q1PlatformSDK;
import com.q1.sdk.StandinGame;
import com.q1.sdk.apm.bean.Message;
import com.q1.sdk.apm.bean.NetCheckResult;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.message.MsgPublisher;
import com.q1.sdk.apm.report.ReportCallbackV2;
import com.q1.sdk.callback.DefaultCallback;
import com.q1.sdk.common.report.data.GameData;
import com.q1.sdk.common.utils.NetWorkUtils;
import com.q1.standin.server.StandinServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Job 46: the APM as the game reaches it. The player's feedback uploads the SDK's logs to the
 * file host and reports where they lie; a network check reports its ping results.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ApmJobTest {

    /**
     * Feedback from the game zips the APM's log folder (here holding a block record), puts it on
     * the file host and reports the file's address.
     */
    @Test
    public void feedbackUploadsTheLogsAndReportsWhereTheyLie() throws Exception {
        StandinServer server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        try {
            StandinGame.appCreate(server);
            File record = new File(LogUtils.getDirPath(), "data/block_log/block_log_20261216.txt");
            assertTrue(record.getParentFile().isDirectory() || record.getParentFile().mkdirs());
            Files.write(record.toPath(), "发现卡顿事件 [2300]\n".getBytes(StandardCharsets.UTF_8));
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            Q1PlatformSDK.setMainActivity(activity, new DefaultCallback());
            Map<String, Object> extra = new HashMap<>();
            extra.put("content", "打开背包时卡住");

            Q1PlatformSDK.trackUserEvent("feedback", new GameData(), extra);

            StandinServer.Report result = waitFor(() -> find(server, "/v2/api/actionlog", "feedbackResult"));
            String ext = String.valueOf(result.fields.get("ext"));
            assertTrue(ext, ext.contains("\"code\":\"0\"") && ext.contains("打开背包时卡住"));
            String fileUrl = ext.replaceAll(".*\"file_url\":\"([^\"]+)\".*", "$1");
            String filePath = new URL(fileUrl).getPath();
            StandinServer.Report upload = find(server, filePath, null);
            assertNotNull("no upload at " + filePath, upload);
            assertTrue(upload.host.startsWith("resoss.") && filePath.endsWith(".zip"));
            // The upload is recorded with the APM's server as a whole-log file (type 1); a block
            // the busy test thread may cause records its own file beside it.
            boolean recorded = false;
            for (StandinServer.Report report : server.reports()) {
                recorded |= report.path.equals("/api/sdk/v2/apm/upload") && fileUrl.equals(report.fields.get("file_url"))
                        && "1".equals(String.valueOf(report.fields.get("file_type")));
            }
            assertTrue(recorded);
            assertTrue(zipText(fileUrl).contains("发现卡顿事件 [2300]"));
        } finally {
            server.stop();
        }
    }

    /**
     * A check of an address pings it over TCP and reports the timings (here: a listening port, so
     * nothing is lost); an address that does not resolve is reported at once, without pings.
     */
    @Test
    public void networkChecksReportTheirResults() throws Exception {
        Q1PlatformSDK.onAppCreate(RuntimeEnvironment.getApplication());
        List<ReportBean> heard = Collections.synchronizedList(new ArrayList<>());
        ReportCallbackV2 sdkCallback = Q1ApmSDK.getGlobalReportCallbackV2();
        try (ServerSocket listening = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            Q1ApmSDK.registerReportCallbackV2(heard::add);
            String ip = listening.getInetAddress().getHostAddress();

            Q1ApmSDK.checkNetWorkByIp(ip, listening.getLocalPort());
            Q1ApmSDK.checkNetWorkByUrl("https://nothing.q1sdk.invalid/api/sdk");

            ReportBean unresolved = waitFor(() -> heard(heard, "NetConnectCheck", "未获取到ip"));
            assertEquals("nothing.q1sdk.invalid", unresolved.params.get("host"));
            ReportBean ping = waitFor(() -> heard(heard, "TcpPingCheck", ip));
            NetCheckResult.PingResult tcp = (NetCheckResult.PingResult) ping.params.get("tcp_ping_result");
            assertEquals(5, tcp.pkg_count);
            assertEquals(0, tcp.dropped_count);
            assertNotNull(waitFor(() -> heard(heard, "NetConnectCheck", ip)).params.get("trace_route_result"));
        } finally {
            Q1ApmSDK.registerReportCallbackV2(sdkCallback);
        }
    }

    /** A check of the caller's own address that first gets a 500 checks that address again and succeeds. */
    @Test
    public void onlineCheckRetriesTheCallersAddress() throws Exception {
        List<Integer> hits = Collections.synchronizedList(new ArrayList<>());
        List<String> heard = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/ping", exchange -> {
            hits.add(1);
            exchange.sendResponseHeaders(hits.size() == 1 ? 500 : 200, -1);
            exchange.close();
        });
        server.start();
        try {
            NetWorkUtils.isNetOnline(new NetWorkUtils.NetworkConnectStateCallback() {
                @Override
                public void onSuccess() {
                    heard.add("success");
                }

                @Override
                public void onFailure() {
                    heard.add("failure");
                }
            }, "http://127.0.0.1:" + server.getAddress().getPort() + "/ping");

            StandinGame.waitFor(() -> heard.contains("success"));
            assertEquals(Arrays.asList("failure", "success"), heard);
            assertEquals(2, hits.size());
        } finally {
            server.stop(0);
        }
    }

    /** A custom event published as JSON text is reported under the action it carries. */
    @Test
    public void customEventIsReportedUnderItsAction() throws Exception {
        StandinServer server = StandinServer.start(0, "q1sdk-local-appkey", "q1sdk.test");
        StandinGame.appCreate(server);
        List<ReportBean> heard = Collections.synchronizedList(new ArrayList<>());
        ReportCallbackV2 sdkCallback = Q1ApmSDK.getGlobalReportCallbackV2();
        try {
            Q1ApmSDK.registerReportCallbackV2(heard::add);
            MsgPublisher.get().reportMsgBus().publishMsg(new Message(32, "{\"action\":\"levelDone\",\"level\":3}"));

            ReportBean event = waitFor(() -> {
                synchronized (heard) {
                    return heard.stream().filter(bean -> "levelDone".equals(bean.eventName)).findFirst().orElse(null);
                }
            });
            assertEquals(3.0, event.params.get("level"));
        } finally {
            Q1ApmSDK.registerReportCallbackV2(sdkCallback);
            server.stop();
        }
    }

    /** The text of every file in the zip the file host serves at the address. */
    private static String zipText(String address) throws java.io.IOException {
        StringBuilder text = new StringBuilder();
        try (ZipInputStream zip = new ZipInputStream(new URL(address).openStream())) {
            ZipEntry entry;
            while ((entry = zip.getNextEntry()) != null) {
                text.append(entry.getName()).append('\n')
                        .append(new String(zip.readAllBytes(), StandardCharsets.UTF_8)).append('\n');
            }
        }
        return text.toString();
    }

    private static StandinServer.Report find(StandinServer server, String path, String action) {
        for (StandinServer.Report report : server.reports()) {
            if (report.path.equals(path) && (action == null || action.equals(report.fields.get("action")))) {
                return report;
            }
        }
        return null;
    }

    private static ReportBean heard(List<ReportBean> heard, String event, String ip) {
        synchronized (heard) {
            for (ReportBean bean : heard) {
                if (event.equals(bean.eventName) && ip.equals(bean.params.get("ip"))) {
                    return bean;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the value is there, while the SDK's pools do their work. */
    private static <T> T waitFor(Supplier<T> value) {
        StandinGame.waitFor(() -> value.get() != null);
        return value.get();
    }
}
