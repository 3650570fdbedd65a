/*
 * Stand-in for the SDK's own server (config, sign-in, billing, reports), run on this machine for
 * tests and local runs; that service is not part of this project and is not rebuilt. One HTTPS
 * server (the JDK's HttpsServer) on the loopback address answers, by the first label of the host
 * name, what com.q1.sdk.common.http.Router and com.q1.sdk.apm.network.Router build from the domain
 * setting (meta-data Q1_HOST_PRO_URL, which may carry the port): sdkapi. (config, sign-in, APM,
 * patch list), p-m. and mpay. (orders, coupons; a billing stand-in: every order stays unpaid),
 * appdata. and data. (reports, kept in memory), resoss., kefu. and ops-api. (files, pages, images).
 * The hosts the SDK names outright (FIXED_HOSTS: the image host, the push host, the hosts of the
 * review and test environments) are this same server: each is answered as the production host of
 * its group, and FixedHostRoute takes them to it.
 *
 * The host names resolve to this machine through the hosts file beside this class, given to the
 * JVM as -Djdk.net.hosts.file. The certificate (with those names) is made at start with the JDK's
 * keytool and trusted through the JVM's trust store (javax.net.ssl.trustStore and the default
 * SSLContext), so that HttpURLConnection and OkHttp both accept it.
 *
 * From code: StandinServer server = StandinServer.start(port, appKey, domain); ... server.stop();
 * Settings of the JVM -Dq1.standin.config.<key>=<JSON value> set that key of the config at start,
 * as setConfig does.
 * From a shell: java -cp <classes and gson> com.q1.standin.server.StandinServer [port] [appKey] [domain]
 */
package com.q1.standin.server;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.time.Clock;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class StandinServer {

    private static final Logger LOG = Logger.getLogger("standin-server");

    /** The first labels of the host names the SDK calls under the domain. */
    static final String[] HOST_GROUPS = {"sdkapi", "p-m", "mpay", "appdata", "data", "kefu", "resoss"};
    /**
     * The hosts the SDK names outright (com.q1.sdk.common.http.Router: the image host, the hosts of
     * the review (3) and test (4) environments, the EA/SA report hosts; com.q1.sdk.apm.network.Router's
     * test hosts and the APM's test crash-file host), with the group that answers each as its
     * production host. Those on port 800 and the test image and red-packet hosts are plain http.
     */
    static final Map<String, String> FIXED_HOSTS = new TreeMap<>(Map.ofEntries(
            Map.entry("ops-api.vendor.example", "ops-api"),
            Map.entry("sdkapi-review.vendor.example", "sdkapi"),
            Map.entry("p-m-review.vendor.example", "p-m"),
            Map.entry("mpay-review.vendor.example", "mpay"),
            Map.entry("appdata-review.vendor.example", "appdata"),
            Map.entry("appdata-sa.vendor.example", "appdata"),
            Map.entry("appdata-ea.vendor.example", "appdata"),
            Map.entry("kefu-test.vendor.example", "kefu"),
            Map.entry("sdkapi2-test.vendor.example", "sdkapi"),
            Map.entry("sdkapi.4g.vendor.example", "sdkapi"),
            Map.entry("p-m.4g.vendor.example", "p-m"),
            Map.entry("mpay.4g.vendor.example", "mpay"),
            Map.entry("appdata.4g.vendor.example", "appdata"),
            Map.entry("kefu.dev.vendor.example", "kefu"),
            Map.entry("gamepush-api.test.vendor-office.example", "gamepush-api"),
            Map.entry("bulletin-api.test.vendor-office.example", "ops-api"),
            Map.entry("sdkapi.4g.sdkvendor.example", "sdkapi"),
            Map.entry("appdata.4g.sdkvendor.example", "appdata"),
            Map.entry("res-dev.example", "resoss")));

    private static final String KEYSTORE_PROPERTY = "q1.standin.keystore";
    private static final String STOREPASS_PROPERTY = "q1.standin.storepass";
    private static final String HOSTS_PROPERTY = "q1.standin.hosts";
    /** A folder where the test JVMs of one build share the certificate (set in surefire's argLine). */
    private static final String SHARED_TLS_PROPERTY = "q1.standin.tls";
    /** Prefix of the JVM settings that set a key of the config at start: q1.standin.config.<key>=<JSON>. */
    static final String CONFIG_PROPERTY = "q1.standin.config.";
    /** The files of a TLS folder, then the folder itself (""), in the order they can be deleted. */
    private static final String[] TLS_FILES = {"server.p12", "trust.p12", "storepass", "hosts", ""};

    interface Handler {
        void handle(StandinRequest request) throws IOException;
    }

    /** One report or log call the server accepted: the host it went to, its path and its fields. */
    public static final class Report {
        public final String host;
        public final String path;
        public final Map<String, Object> fields;

        Report(String host, String path, Map<String, Object> fields) {
            this.host = host;
            this.path = path;
            this.fields = fields;
        }

        @Override
        public String toString() {
            return host + path + " " + fields;
        }
    }

    final String appKey;
    final String domain;
    final StandinAccounts accounts = new StandinAccounts();
    /** Keys of the config answer replaced or added by setConfig. */
    final Map<String, Object> configOverrides = Collections.synchronizedMap(new LinkedHashMap<>());
    final List<Report> reports = Collections.synchronizedList(new ArrayList<>());
    /** Orders by the SDK order id: each the fields the order was created with. */
    final Map<String, Map<String, Object>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Files put on the file host, by path. */
    final Map<String, byte[]> files = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Patches placed for the patch list, by mender id: {version, path of the zip, md5}. */
    final Map<String, Object[]> patches = Collections.synchronizedMap(new LinkedHashMap<>());
    /** The clock the server's rules read (minors' play hours); setClock fixes it. */
    volatile Clock clock = Clock.systemDefaultZone();
    /** The red-packet activity, on the servers of setting q1.standin.redpacket (runRedPacketOn). */
    final RedPacketActivity redPacket = new RedPacketActivity(this);

    private final HttpsServer server;
    private final ExecutorService executor;
    private final Map<String, Handler> handlers = new LinkedHashMap<>();

    private StandinServer(HttpsServer server, ExecutorService executor, String appKey, String domain) {
        this.server = server;
        this.executor = executor;
        this.appKey = appKey;
        this.domain = domain;
        SdkApiHandler sdkApi = new SdkApiHandler(this);
        PayHandler pay = new PayHandler(this);
        ReportHandler report = new ReportHandler(this);
        FileHandler file = new FileHandler(this);
        handlers.put("sdkapi", sdkApi);
        handlers.put("p-m", pay);
        handlers.put("mpay", pay);
        handlers.put("appdata", report);
        handlers.put("data", report);
        handlers.put("gamepush-api", report);
        handlers.put("resoss", file);
        handlers.put("kefu", file);
        handlers.put("ops-api", file);
    }

    /**
     * Starts the server on the loopback address. port 0 takes a free port. Only the host part of
     * domain counts (e.g. "q1sdk.test"); the domain the server answers with, and that the SDK's
     * Q1_HOST_PRO_URL must hold, is that host with the port the server listens on (see domain()).
     */
    public static StandinServer start(int port, String appKey, String domain) throws IOException {
        String hostName = hostOf(domain);
        SSLContext serverContext = tls(hostName);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(serverContext));
        ExecutorService executor = Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "standin-server");
            thread.setDaemon(true);
            return thread;
        });
        https.setExecutor(executor);
        int actualPort = https.getAddress().getPort();
        System.setProperty(FixedHostRoute.PORT_PROPERTY, String.valueOf(actualPort));
        String effectiveDomain = actualPort == 443 ? hostName : hostName + ":" + actualPort;
        StandinServer standin = new StandinServer(https, executor, appKey, effectiveDomain);
        for (String name : System.getProperties().stringPropertyNames()) {
            if (name.startsWith(CONFIG_PROPERTY)) {
                String key = name.substring(CONFIG_PROPERTY.length());
                String value = System.getProperty(name);
                standin.setConfig(key, StandinRequest.GSON.fromJson(value, JsonElement.class));
                LOG.info("config " + key + " = " + value);
            }
        }
        https.createContext("/", standin::dispatch);
        https.start();
        LOG.info("stand-in server for the SDK at https://sdkapi." + effectiveDomain + "/ (and "
                + String.join(", ", HOST_GROUPS) + " under it), app key " + appKey);
        return standin;
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The domain as the SDK must have it in Q1_HOST_PRO_URL: host name, and port unless 443. */
    public String domain() {
        return domain;
    }

    /** The captcha last "sent by SMS" to the number (as the SDK sent it, decrypted), or null. */
    public String captchaOf(String mobile) {
        return accounts.captchaOf(mobile);
    }

    /** The report and log calls accepted so far, oldest first. */
    public List<Report> reports() {
        synchronized (reports) {
            return new ArrayList<>(reports);
        }
    }

    /** The orders created so far, by SDK order id. */
    public Map<String, Map<String, Object>> orders() {
        synchronized (orders) {
            return new LinkedHashMap<>(orders);
        }
    }

    /** Replaces or adds one key of the config the server hands out (appsetting/v2). */
    public void setConfig(String key, Object value) {
        configOverrides.put(key, value);
    }

    /** Sets the clock the server's rules read, e.g. a fixed hour for minors' play time. */
    public void setClock(Clock clock) {
        this.clock = clock;
    }

    /**
     * Runs the red-packet activity on these game servers (worldid, comma-separated, as the setting
     * -Dq1.standin.redpacket names them at the start) and on no other.
     */
    public void runRedPacketOn(String serverIds) {
        redPacket.runOn(serverIds.split(","));
    }

    /**
     * Puts the account of that user id into cancellation, as its owner would on the cancellation
     * page (a web page this stand-in does not serve); accounts/islogoff then answers true.
     */
    public void logOff(String userId) {
        accounts.byId(Long.parseLong(userId)).loggingOff = true;
    }

    /**
     * Sets the account's password as from another device: the sessions given out before are then
     * outdated (accounts/changepassword says so, other calls refuse them).
     */
    public void changePassword(String account, String password) {
        accounts.setPassword(accounts.byName(account), password);
    }

    /**
     * Places a patch for the patch list: the next update check of that module with an older patch
     * version gets it, served from the file host.
     */
    public void placePatch(String menderId, int patchVersion, byte[] zip) {
        String path = "/patch/" + menderId + "/" + patchVersion + ".zip";
        try {
            files.put(path, zip);
            String md5 = StandinCodec.hex(java.security.MessageDigest.getInstance("MD5").digest(zip));
            patches.put(menderId, new Object[]{patchVersion, "https://resoss." + domain + path, md5});
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    void keep(StandinRequest request, Map<String, Object> fields) {
        reports.add(new Report(request.host, request.path, fields));
    }

    private void dispatch(com.sun.net.httpserver.HttpExchange exchange) {
        StandinRequest request = null;
        try {
            request = new StandinRequest(exchange);
            Handler handler = handlers.get(request.hostGroup);
            if (handler != null) {
                handler.handle(request);
            }
            if (!request.replied()) {
                LOG.warning("no such endpoint: " + request.method + " " + request.host + request.path);
                request.error(404, 40400, "no such endpoint: " + request.method + " " + request.host + request.path);
            }
        } catch (Exception e) {
            LOG.log(Level.WARNING, "stand-in server failed on " + exchange.getRequestURI(), e);
            try {
                if (request != null && !request.replied()) {
                    request.error(500, 50000, String.valueOf(e));
                }
            } catch (IOException ignored) {
                // the client has gone
            }
        } finally {
            exchange.close();
        }
    }

    /**
     * Makes this JVM trust the stand-in's certificate for the host names of domain: the key pair
     * and certificate are made by keytool (in a temporary folder, or once for all test JVMs of a
     * build in the folder of system property q1.standin.tls), and a trust store of the JDK's CAs
     * plus this certificate becomes javax.net.ssl.trustStore. The folder is named in system
     * properties, so that a server started again, or from another class loader, keeps the
     * certificate the clients already trust. An HTTPS client reads the trust store when it is built
     * (OkHttp's client, for one, once per class loader), so a test run calls this before its first
     * client is built (StandinTrustListener); start() calls it too. A client reads its proxy setting
     * when it is built as well, so this installs FixedHostRoute too.
     */
    public static synchronized void trustOnThisJvm(String domain) throws IOException {
        FixedHostRoute.install();
        String hostName = hostOf(domain);
        List<String> names = new ArrayList<>();
        for (String group : HOST_GROUPS) {
            names.add(group + "." + hostName);
        }
        names.addAll(FIXED_HOSTS.keySet());
        names.add("localhost");
        String hosts = String.join(",", names);
        String keystorePath = System.getProperty(KEYSTORE_PROPERTY);
        if (keystorePath != null && new File(keystorePath).isFile() && hosts.equals(System.getProperty(HOSTS_PROPERTY))) {
            return;
        }
        String sharedPath = System.getProperty(SHARED_TLS_PROPERTY);
        File shared = sharedPath == null ? null : new File(sharedPath);
        if (shared != null && useTlsFolder(shared, hosts)) {
            return;
        }
        try {
            File parent = shared == null ? null : shared.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File dir = (parent == null ? Files.createTempDirectory("standin-tls")
                    : Files.createTempDirectory(parent.toPath(), "standin-tls")).toFile();
            String storepass = Long.toHexString(new SecureRandom().nextLong()) + Long.toHexString(new SecureRandom().nextLong());
            File keystore = new File(dir, "server.p12");
            keytool(keystore, storepass, names);
            writeTrustStore(keystore, storepass, new File(dir, "trust.p12"));
            Files.write(new File(dir, "storepass").toPath(), storepass.getBytes(StandardCharsets.UTF_8));
            Files.write(new File(dir, "hosts").toPath(), hosts.getBytes(StandardCharsets.UTF_8));
            if (shared != null) {
                try {
                    // A folder another test JVM made first, or an outdated one, is left as it is.
                    Files.move(dir.toPath(), shared.toPath(), StandardCopyOption.ATOMIC_MOVE);
                } catch (IOException ignored) {
                    // fall through
                }
                if (useTlsFolder(shared, hosts)) {
                    for (String name : TLS_FILES) {
                        new File(dir, name).delete();
                    }
                    return;
                }
            }
            // deleteOnExit deletes in the reverse order of the calls: the folder last.
            for (int i = TLS_FILES.length - 1; i >= 0; i--) {
                new File(dir, TLS_FILES[i]).deleteOnExit();
            }
            useTlsFolder(dir, hosts);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("stand-in server: TLS setup failed", e);
        }
    }

    /** Takes the certificate of a TLS folder made for these host names and still valid. */
    private static boolean useTlsFolder(File dir, String hosts) {
        try {
            File keystore = new File(dir, "server.p12");
            File truststore = new File(dir, "trust.p12");
            String storepass = new String(Files.readAllBytes(new File(dir, "storepass").toPath()), StandardCharsets.UTF_8);
            String madeFor = new String(Files.readAllBytes(new File(dir, "hosts").toPath()), StandardCharsets.UTF_8);
            if (!hosts.equals(madeFor) || !truststore.isFile()) {
                return false;
            }
            ((X509Certificate) load(keystore, storepass).getCertificate("standin")).checkValidity();
            System.setProperty(KEYSTORE_PROPERTY, keystore.getAbsolutePath());
            System.setProperty(STOREPASS_PROPERTY, storepass);
            System.setProperty(HOSTS_PROPERTY, hosts);
            System.setProperty("javax.net.ssl.trustStore", truststore.getAbsolutePath());
            System.setProperty("javax.net.ssl.trustStorePassword", storepass);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The server's SSL context, with the certificate of trustOnThisJvm; the default SSLContext and
     * HttpsURLConnection's default socket factory are set to trust it as well.
     */
    private static synchronized SSLContext tls(String hostName) throws IOException {
        trustOnThisJvm(hostName);
        String storepass = System.getProperty(STOREPASS_PROPERTY);
        try {
            KeyStore keys = load(new File(System.getProperty(KEYSTORE_PROPERTY)), storepass);
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, storepass.toCharArray());
            SSLContext serverContext = SSLContext.getInstance("TLS");
            serverContext.init(kmf.getKeyManagers(), null, null);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(load(new File(System.getProperty("javax.net.ssl.trustStore")), storepass));
            SSLContext clientContext = SSLContext.getInstance("TLS");
            clientContext.init(null, tmf.getTrustManagers(), null);
            SSLContext.setDefault(clientContext);
            HttpsURLConnection.setDefaultSSLSocketFactory(clientContext.getSocketFactory());
            return serverContext;
        } catch (Exception e) {
            throw new IOException("stand-in server: TLS setup failed", e);
        }
    }

    private static String hostOf(String domain) {
        String host = domain.contains(":") ? domain.substring(0, domain.indexOf(':')) : domain;
        return host.toLowerCase(Locale.ROOT);
    }

    private static void keytool(File keystore, String storepass, List<String> names) throws IOException, InterruptedException {
        StringBuilder san = new StringBuilder("SAN=");
        for (int i = 0; i < names.size(); i++) {
            san.append(i == 0 ? "" : ",").append("dns:").append(names.get(i));
        }
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        Process process = new ProcessBuilder(keytool, "-genkeypair", "-alias", "standin", "-keyalg", "RSA",
                "-keysize", "2048", "-validity", "30", "-dname", "CN=" + names.get(0) + ", O=Stand-in server",
                "-ext", san.toString(), "-keystore", keystore.getAbsolutePath(), "-storetype", "PKCS12",
                "-storepass", storepass, "-keypass", storepass)
                .redirectErrorStream(true).start();
        String output;
        try (InputStream in = process.getInputStream()) {
            output = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        if (process.waitFor() != 0 || !keystore.isFile()) {
            throw new IOException("keytool failed: " + output);
        }
    }

    private static void writeTrustStore(File keystore, String storepass, File truststore) throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, null);
        TrustManagerFactory jdk = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        jdk.init((KeyStore) null);
        int n = 0;
        for (TrustManager manager : jdk.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                for (X509Certificate ca : ((X509TrustManager) manager).getAcceptedIssuers()) {
                    trust.setCertificateEntry("ca-" + n++, ca);
                }
            }
        }
        Certificate own = load(keystore, storepass).getCertificate("standin");
        trust.setCertificateEntry("standin", own);
        try (OutputStream out = new FileOutputStream(truststore)) {
            trust.store(out, storepass.toCharArray());
        }
    }

    private static KeyStore load(File file, String storepass) throws Exception {
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(file)) {
            store.load(in, storepass.toCharArray());
        }
        return store;
    }

    /** Runs the server until the process ends: [port (8443)] [app key] [domain (q1sdk.test)]. */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8443;
        String appKey = args.length > 1 ? args[1] : "q1sdk-local-appkey";
        String domain = args.length > 2 ? args[2] : "q1sdk.test";
        StandinServer server = start(port, appKey, domain);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
        System.out.println("Stand-in server listening: Q1_HOST_PRO_URL=" + server.domain());
        System.out.println("Clients need -Djdk.net.hosts.file=stubs/com/q1/standin/server/hosts and"
                + " -Djavax.net.ssl.trustStore=" + System.getProperty("javax.net.ssl.trustStore")
                + " -Djavax.net.ssl.trustStorePassword=" + System.getProperty("javax.net.ssl.trustStorePassword")
                + " -Djavax.net.ssl.trustStoreType=PKCS12");
        Thread.currentThread().join();
    }
}
