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
import java.util.Collections;
import java.util.List;

/**
 * Reaches the image host at the stand-in server through a setting of this JVM: the SDK names that
 * host with a fixed address on port 443 (Router.HOST_IMAGE), which the hosts file maps to this
 * machine but where no test can listen. A proxy setting (the default ProxySelector, read by
 * HttpURLConnection per connection and by OkHttp when its client is built, so set it before the
 * SDK starts) sends that one host through a CONNECT tunnel on a free loopback port, which joins
 * it to the stand-in's port; TLS runs end to end with the stand-in's certificate, which names the
 * image host. Every other host keeps the selector it had.
 */
public final class FixedHostRoute implements AutoCloseable {

    private final ProxySelector previous = ProxySelector.getDefault();
    private final ServerSocket tunnel;
    private final int target;

    private FixedHostRoute(StandinServer server) throws IOException {
        target = server.port();
        tunnel = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::accept, "image-host-tunnel");
        accept.setDaemon(true);
        accept.start();
        final Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), tunnel.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                if (StandinServer.IMAGE_HOST.equalsIgnoreCase(uri.getHost())) {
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

    /** Routes the image host to server until close. */
    public static FixedHostRoute to(StandinServer server) throws IOException {
        return new FixedHostRoute(server);
    }

    @Override
    public void close() throws IOException {
        ProxySelector.setDefault(previous);
        tunnel.close();
    }

    private void accept() {
        while (!tunnel.isClosed()) {
            try {
                Socket client = tunnel.accept();
                Thread thread = new Thread(() -> open(client), "image-host-tunnel");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    /** Reads the client's CONNECT request, answers it, then copies bytes both ways. */
    private void open(Socket client) {
        try (Socket c = client; Socket upstream = new Socket(InetAddress.getLoopbackAddress(), target)) {
            InputStream in = c.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1.name()).endsWith("\r\n\r\n")) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            OutputStream out = c.getOutputStream();
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            Thread back = new Thread(() -> copy(upstream, c), "image-host-tunnel");
            back.setDaemon(true);
            back.start();
            copy(c, upstream);
            back.join();
        } catch (IOException | InterruptedException ignored) {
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
