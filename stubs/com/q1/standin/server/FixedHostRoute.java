/*
 * Part of the stand-in for the SDK's own server: reaches the hosts the SDK names outright
 * (StandinServer.FIXED_HOSTS: the image host, the hosts of the review and test environments, https on
 * port 443 and plain http on 80 or 800) at the stand-in through a setting of this JVM. The hosts file
 * beside this class maps them to this machine, where no one listens on those ports. A proxy setting
 * (the default ProxySelector, read by HttpURLConnection per connection and by OkHttp when its client
 * is built, so it is set before the SDK starts: StandinServer.trustOnThisJvm installs it) sends those
 * hosts to a free loopback port, which joins each connection to the port of the stand-in last started
 * in this JVM (system property q1.standin.port): an https CONNECT is tunnelled, TLS running end to end
 * with the stand-in's certificate, which names those hosts; a plain http request goes on over TLS.
 * Every other host keeps the selector it had.
 */
package com.q1.standin.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLContext;

final class FixedHostRoute {

    /** The port of the stand-in server the route leads to (StandinServer.start sets it). */
    static final String PORT_PROPERTY = "q1.standin.port";
    /** Set once the route is installed in this JVM (by the copy of this class of any class loader). */
    private static final String INSTALLED_PROPERTY = "q1.standin.route";

    private final ProxySelector previous = ProxySelector.getDefault();
    private final ServerSocket tunnel;

    private FixedHostRoute() throws IOException {
        tunnel = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "fixed-host-tunnel");
        accept.setDaemon(true);
        accept.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), tunnel.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (uri.getHost() != null && StandinServer.FIXED_HOSTS.containsKey(uri.getHost())) {
                    return Collections.singletonList(proxy);
                }
                return previous != null ? previous.select(uri) : Collections.singletonList(Proxy.NO_PROXY);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
                if (previous != null) {
                    previous.connectFailed(uri, address, e);
                }
            }
        });
    }

    /** Routes the fixed hosts to the stand-in server for the rest of this JVM's life (once). */
    static synchronized void install() throws IOException {
        if (System.getProperty(INSTALLED_PROPERTY) == null) {
            new FixedHostRoute();
            System.setProperty(INSTALLED_PROPERTY, "true");
        }
    }

    private void accept() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread thread = new Thread(() -> open(client), "fixed-host-tunnel");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the client's request head: a CONNECT is answered, else the head goes on; then copies bytes both ways. */
    private void open(Socket client) {
        int target = Integer.getInteger(PORT_PROPERTY, 0);
        try (Socket c = client) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1.name()).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            boolean connect = head.toString(StandardCharsets.ISO_8859_1.name()).startsWith("CONNECT ");
            try (Socket upstream = connect ? new Socket(InetAddress.getLoopbackAddress(), target)
                    : SSLContext.getDefault().getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), target)) {
                if (connect) {
                    OutputStream out = c.getOutputStream();
                    out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                    out.flush();
                } else {
                    head.writeTo(upstream.getOutputStream());
                }
                Thread back = new Thread(() -> copy(upstream, c), "fixed-host-tunnel");
                back.setDaemon(true);
                back.start();
                copy(c, upstream);
                back.join();
            }
        } catch (IOException | InterruptedException | GeneralSecurityException ignored) {
            // the client or the stand-in went away
        }
    }

    private static void copy(Socket from, Socket to) {
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
            // either side closed
        }
    }
}
