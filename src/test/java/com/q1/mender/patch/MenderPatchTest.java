/*
 * Runs the MenderPatch fetch job for module core against an in-process HttpServer. It checks the
 * reported events, the check request body, the stored patch version and whether the patch is
 * installed. startServer serves the check endpoint, which answers with placedPatch or a no patch
 * reply, and a zip endpoint built by patchZip; requests and checkBody record what arrives. Each
 * test builds a client through patchClient with a Recorder that expects a set number of steps,
 * calls fetchPatch and then Recorder.await. stopServer stops the server and clears
 * RandomRegisterEntity.changeQuickRedirect, so an installed patch does not reach the next test.
 */
package com.q1.mender.patch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.q1.mender.core.Mender;
import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.helper.SpHelper;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.mender.util.MenderFileUtils;
import com.q1.sdk.user.entity.RandomRegisterEntity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The patch job against a local patch server. On the JVM a DexClassLoader cannot read dex, so the
 * patch's PatchesInfoImpl and control class (test sources) come through its parent class loader;
 * everything else (check, download, parse into the patch folder, redirect) runs as on a device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class MenderPatchTest {
    /**
     * Sent in the check request and written into the zip's package_info; the check body assertion
     * expects this same value.
     */
    private static final String BASE = "3.22.0.2508_core";

    private HttpServer server;
    /**
     * The test thread writes this and the server's handler thread reads it, hence volatile. Null
     * means the handler answers with no patch.
     */
    private volatile String placedPatch;
    /**
     * Synchronized because handlers add to it from the server's threads while the test reads it.
     * Each entry is a request's method and path.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Holds the body of the latest check request, captured by the handler for the assertions.
     */
    private volatile String checkBody;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and url() reads it back from the bound address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/api/sdk/v2/mender/patch", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            checkBody = read(exchange.getRequestBody());
            String answer = placedPatch == null ? "{\"code\":0,\"message\":\"no patch\"}" : placedPatch;
            respond(exchange, answer.getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/files/core_3.zip", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // Serves two directory entries and one library file, so the parse must create the
            // nested jni folders and write the file into them.
            respond(exchange, patchZip("jni/", "jni/arm64-v8a/", "jni/arm64-v8a/libpatch.so"));
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        RandomRegisterEntity.changeQuickRedirect = null;
    }

    /** A placed patch is downloaded, parsed into the module's folder and installed: the patched method answers from it. */
    @Test
    public void placedPatchIsFetchedParsedAndInstalled() throws Exception {
        // patchVersion 3 matches the zip's package_info and the version folder that the library
        // assertion looks in.
        placedPatch = "{\"code\":0,\"patchVersion\":3,\"patchUrl\":\"" + url("/files/core_3.zip") + "\"}";
        // Four steps are expected: check, download, parse and install.
        Recorder recorder = new Recorder(4);

        patchClient(recorder).fetchPatch("10001", "pid-1", "oaid-1");
        recorder.await();

        // The check step reports code 1 when a patch is offered; the no patch test expects
        // CODE_NO_PATCH instead.
        assertEquals(listOf("check:1", "download:0", "parse:0", "install:0"), recorder.events);
        assertTrue(checkBody.contains("\"mender_id\":\"core\"") && checkBody.contains("\"base_version\":\"" + BASE + "\""));
        assertTrue(checkBody.contains("\"appid\":\"10001\"") && checkBody.contains("\"dev\":false"));
        assertEquals(3, SpHelper.getPatchVersion("core"));
        assertTrue(Mender.with("core").isPatchInstalled());
        // Any instance built after the install answers from the patch, which is why stopServer
        // resets the redirect field.
        assertEquals("patched acc", new RandomRegisterEntity("acc", "pw", false, null).toString());
        File so = MenderFileUtils.getSoPatchDirectory(RuntimeEnvironment.getApplication(), "core", "3");
        // patchZip writes four bytes for each file entry, so a length of 4 shows the library was
        // extracted in full.
        assertEquals(4, new File(so, "jni/arm64-v8a/libpatch.so").length());
    }

    /** With nothing placed the server answers "no patch": nothing is downloaded or installed. */
    @Test
    public void noPatchAnswerDownloadsNothing() throws Exception {
        // With no patch only the check step is reported, so a count of one lets await return.
        Recorder recorder = new Recorder(1);

        patchClient(recorder).fetchPatch("10001", "pid-1", "oaid-1");
        recorder.await();

        assertEquals(listOf("check:" + ReportParams.CODE_NO_PATCH), recorder.events);
        // Only the check request reached the server; the zip was never requested.
        assertEquals(listOf("POST /api/sdk/v2/mender/patch"), requests);
        assertEquals(0, SpHelper.getPatchVersion("core"));
        assertFalse(Mender.with("core").isPatchInstalled());
    }

    /** A native library that cannot be written (a folder holds its place) fails the parse: nothing is installed. */
    @Test
    public void unextractableJniFailsParse() throws Exception {
        // This zip's only native entry is the library file itself, with no directory entries. It
        // is served from a context added for this test alone.
        server.createContext("/files/core_3_so.zip", exchange -> respond(exchange, patchZip("jni/arm64-v8a/libpatch.so")));
        placedPatch = "{\"code\":0,\"patchVersion\":3,\"patchUrl\":\"" + url("/files/core_3_so.zip") + "\"}";
        File so = MenderFileUtils.getSoPatchDirectory(RuntimeEnvironment.getApplication(), "core", "3");
        // Makes a directory at the path where the library file must go, so the file cannot be
        // written there. mkdirs must return true, which shows the folder did not exist before.
        assertTrue(new File(so, "jni/arm64-v8a/libpatch.so").mkdirs());
        // Three steps are expected, because the parse failure ends the job before any install
        // step.
        Recorder recorder = new Recorder(3);

        patchClient(recorder).fetchPatch("10001", "pid-1", "oaid-1");
        recorder.await();

        // The failure code gives the reason: the native library was not extracted.
        assertEquals(listOf("check:1", "download:0", "parseFailed:" + ReportParams.CODE_SO_NOT_EXTRACTED), recorder.events);
        assertEquals(0, SpHelper.getPatchVersion("core"));
        assertFalse(Mender.with("core").isPatchInstalled());
    }

    private MenderPatch patchClient(Recorder recorder) {
        Application app = RuntimeEnvironment.getApplication();
        // The base address is the server root. The dev condition appears in the check body as
        // "dev":false, which the first test asserts.
        return MenderPatch.init(app, false, url(""))
                .baseVersion(BASE).patchReporter(recorder).debug(false).addCondition("dev", false).menderId("core");
    }

    private String url(String path) {
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    /** A patch for the core module's base version: its package_info and a (dex-less) patch.jar. */
    public static byte[] patchZip(String... jniEntries) throws java.io.IOException {
        // Builds the zip in memory: a package_info naming core, BASE and patch version 3, then a
        // patch.jar entry, then the given JNI entries. A name ending in a slash becomes an empty
        // directory entry; any other name gets four bytes.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("assets/package_info"));
            zip.write(("{\"menderId\":\"core\",\"baseVersion\":\"" + BASE + "\",\"patchVersion\":3}")
                    .getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
            zip.putNextEntry(new ZipEntry("patch.jar"));
            zip.write(new byte[]{'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            zip.closeEntry();
            for (String name : jniEntries) {
                zip.putNextEntry(new ZipEntry(name));
                if (!name.endsWith("/")) zip.write(new byte[]{0x7f, 'E', 'L', 'F'});
                zip.closeEntry();
            }
        }
        return bytes.toByteArray();
    }

    private static List<String> listOf(String... values) {
        return java.util.Arrays.asList(values);
    }

    /**
     * Sends status 200 with the exact body length, then closes the body stream, which completes
     * the exchange.
     */
    private static void respond(com.sun.net.httpserver.HttpExchange exchange, byte[] body) throws java.io.IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(body);
        }
    }

    /**
     * Reads the whole stream into memory and decodes it as UTF-8; the check handler uses it to
     * capture the request body.
     */
    private static String read(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        return new String(os.toByteArray(), StandardCharsets.UTF_8);
    }

    /** Records each reported step; the main looper runs the steps posted to it while waiting. */
    private static class Recorder implements PatchReporter {
        final List<String> events = Collections.synchronizedList(new ArrayList<String>());
        private final CountDownLatch done;

        Recorder(int steps) {
            // steps is how many reported events await waits for; each add counts one down.
            done = new CountDownLatch(steps);
        }

        void await() throws InterruptedException {
            long end = System.currentTimeMillis() + 15000;
            // Polls the latch every 20 ms and idles the main looper between polls, so steps posted
            // to it can run. After fifteen seconds it returns even if steps are missing, and the
            // events assertion then fails.
            while (!done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
            }
        }

        private void add(String event) {
            // The event is added before the count drops, so once await sees zero, every event is
            // already in the list.
            events.add(event);
            done.countDown();
        }

        @Override
        public void onUpdateCheck(ReportParams p) {
            add("check:" + p.code);
        }

        @Override
        public void onDownloadSucceed(ReportParams p) {
            add("download:" + p.code);
        }

        @Override
        public void onDownloadFailed(ReportParams p) {
            add("downloadFailed:" + p.code);
        }

        @Override
        public void onParseSucceed(ReportParams p) {
            add("parse:" + p.code);
        }

        @Override
        public void onParseFailed(ReportParams p) {
            add("parseFailed:" + p.code);
        }

        @Override
        public void onInstallSucceed(ReportParams p) {
            add("install:" + p.code);
        }

        @Override
        public void onInstallFailed(ReportParams p) {
            add("installFailed:" + p.code);
        }

        @Override
        public void onUnInstall() {
            add("uninstall");
        }
    }
}
