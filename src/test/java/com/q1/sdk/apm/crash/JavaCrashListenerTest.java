/*
 * Checks that the APM's Java crash handling writes the crash to a file under the cache folder and
 * puts a zip of that file on the file server over https. setUp starts a local HttpServer whose one
 * context unzips each request body and queues the method, path and entry texts in UPLOADS, then
 * routes every https URL of the JVM to it. The test installs a throwing default handler, lets
 * JavaCrashListener.init() take over the default slot, drives the new handler with an exception,
 * then reads the crash folder and waits on the queue. The https route is installed only once per
 * JVM; later calls only update the port it reads.
 */
package com.q1.sdk.apm.crash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.q1.common.Q1ContextWrapper;
import com.q1.sdk.apm.report.ReportDataManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * A Java crash caught by the APM: the crash file is written and its zip is put on the file server.
 * The file server's https address is routed to a local server for the test.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JavaCrashListenerTest {
    /**
     * The port lives in a system property rather than a field, so the single handler factory for
     * the JVM reads the current server's port each time it opens a connection.
     */
    private static final String ROUTE_PROPERTY = "apm.test.https.port";
    /**
     * Filled on the server's handler thread and drained by poll in the test. add throws
     * IllegalStateException once the ten slots are full.
     */
    private static final BlockingQueue<String> UPLOADS = new ArrayBlockingQueue<>(10);

    private HttpServer server;

    /** Stands for the handler that ends the process after the APM has recorded the crash. */
    private static class ProcessEnd extends RuntimeException {
    }

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which routeHttpsTo reads back from the bound
        // address.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = read(exchange.getRequestBody());
            // Entry names and texts are joined into one string, so the test can look for both the
            // zip's file name and the crash text in it.
            UPLOADS.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + "\n" + zipText(body));
            // A length of -1 answers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // Must come after create has bound the socket, since the route needs the real port.
        routeHttpsTo(server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** The uncaught exception is written to the crash file, which is zipped and uploaded to resoss.<domain>. */
    @Test
    public void javaCrashIsRecordedAndUploaded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Q1ContextWrapper.init(app);
        // Base report data is set before init, so the crash path finds a domain and region already
        // present.
        ReportDataManager.getInstance().putBaseData("isOverSea", false);
        ReportDataManager.getInstance().putBaseData("domain", "sdk.test");
        // Set before JavaCrashListener.init, so init sees this as the handler already in place;
        // throwing ProcessEnd ends the uncaughtException call where a real handler would end the
        // process.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            throw new ProcessEnd();
        });

        JavaCrashListener.init();
        // After init this is the handler init installed, so calling it runs the APM's crash path
        // directly on the test thread.
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom in game"));
        } catch (ProcessEnd expected) {
            // the chained handler ends the "process" after the crash is recorded
        }

        // listFiles returns null when the folder is missing, which is why null is checked before
        // the count.
        File[] crashFiles = new File(app.getCacheDir(), "crash_log").listFiles((dir, name) -> name.endsWith("_crash.txt"));
        assertNotNull(crashFiles);
        assertEquals(1, crashFiles.length);
        String crash = new String(Files.readAllBytes(crashFiles[0].toPath()), StandardCharsets.UTF_8);
        assertTrue(crash.contains("boom in game") && crash.contains("IllegalStateException"));

        // Waits up to ten seconds, because the upload reaches the server on its own thread. null
        // means nothing arrived in time.
        String upload = UPLOADS.poll(10, TimeUnit.SECONDS);
        assertNotNull("no upload reached the file server", upload);
        assertTrue(upload, upload.startsWith("PUT /upload/sdkreport/"));
        // The uploaded entry is named after the crash file with ".zip" added.
        assertTrue(upload, upload.contains(crashFiles[0].getName() + ".zip"));
        assertTrue(upload, upload.contains("boom in game"));
    }

    /** Sends every https request of this JVM to the local server, keeping its path. */
    private static void routeHttpsTo(int port) {
        System.setProperty(ROUTE_PROPERTY, String.valueOf(port));
        // Properties.put returns the previous value, so a non-null result means the factory is
        // already in place. URL.setURLStreamHandlerFactory throws an Error if it is called a
        // second time.
        if (System.getProperties().put(ROUTE_PROPERTY + ".installed", "1") != null) {
            return;
        }
        // Returning null for any other protocol leaves it to the default handlers. https is
        // reopened as plain http on localhost, keeping the path and query.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws java.io.IOException {
                return new URL("http", "localhost", Integer.getInteger(ROUTE_PROPERTY), url.getFile()).openConnection();
            }
        });
    }

    private static String zipText(byte[] zip) throws java.io.IOException {
        StringBuilder text = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(new java.io.ByteArrayInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                text.append(entry.getName()).append('\n').append(new String(read(in), StandardCharsets.UTF_8)).append('\n');
            }
        }
        return text.toString();
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. The caller's stream is left
     * open.
     */
    private static byte[] read(InputStream is) throws java.io.IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        return os.toByteArray();
    }
}
