/*
 * Runs a small HTTP server on a loopback port that the system picks, serving one connection at a
 * time. A daemon thread accepts each socket and reads the head up to its blank line. It then reads
 * the body by Content-Length or by chunks, queues head and body as one string, and writes the
 * fixed JSON answer before closing the socket. Tests point a client at url(path) and take the
 * recorded requests from takeRequest in arrival order; close ends the accept loop.
 */
package com.q1.common;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * A loopback HTTP/1.1 server for tests: it records each request (request line, headers and body)
 * and answers every one with the same JSON body.
 */
public class LocalHttpServer implements AutoCloseable {

    private final ServerSocket serverSocket;
    /**
     * Filled by the serving thread and drained by takeRequest on the test's thread; this queue is
     * the only state the two share.
     */
    private final BlockingQueue<String> requests = new LinkedBlockingQueue<>();
    private final String answer;

    public LocalHttpServer(String answer) throws Exception {
        this.answer = answer;
        // Port 0 lets the system choose a free port, which url() reads back; the backlog is 10
        // pending connections.
        this.serverSocket = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(this::serve, "local-http");
        // A daemon thread, so a test that never calls close does not keep the JVM running.
        thread.setDaemon(true);
        thread.start();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + serverSocket.getLocalPort() + path;
    }

    /**
     * The next request received, or null after the timeout.
     */
    public String takeRequest(long timeoutMillis) throws InterruptedException {
        return requests.poll(timeoutMillis, TimeUnit.MILLISECONDS);
    }

    private void serve() {
        // After close(), accept throws; the catch ends that turn and this check then ends the
        // loop.
        while (!serverSocket.isClosed()) {
            try (Socket socket = serverSocket.accept()) {
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream head = new ByteArrayOutputStream();
                int b;
                // The head is read one byte at a time until the last four bytes are CR LF CR LF,
                // so no body byte is taken with it. At end of stream, the partial head is used as
                // it is.
                while ((b = in.read()) != -1) {
                    head.write(b);
                    byte[] bytes = head.toByteArray();
                    int n = bytes.length;
                    if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n') {
                        break;
                    }
                }
                String headers = new String(head.toByteArray(), StandardCharsets.UTF_8);
                int length = 0;
                boolean chunked = false;
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase();
                    if (lower.startsWith("content-length:")) {
                        // The header name is matched in any case, but the value is cut from the
                        // original line. The 15 characters are "content-length:", so
                        // "Content-Length: 42" gives 42.
                        length = Integer.parseInt(line.substring(15).trim());
                    } else if (lower.startsWith("transfer-encoding:") && lower.contains("chunked")) {
                        chunked = true;
                    }
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                if (chunked) {
                    while (true) {
                        String size = readLine(in);
                        // Chunk sizes are hex: "1a" is 26 bytes. A size of 0 ends the body, and
                        // the line read after it takes the closing blank line.
                        int chunk = Integer.parseInt(size.trim(), 16);
                        if (chunk == 0) {
                            readLine(in);
                            break;
                        }
                        for (int i = 0; i < chunk; i++) {
                            body.write(in.read());
                        }
                        // Consumes the CR LF that follows each chunk's data.
                        readLine(in);
                    }
                } else {
                    // Without either header, the length stays 0 and the body is empty.
                    for (int i = 0; i < length; i++) {
                        body.write(in.read());
                    }
                }
                requests.add(headers + new String(body.toByteArray(), StandardCharsets.UTF_8));
                byte[] answerBytes = answer.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                // Connection: close, together with the socket closed by the try block, means each
                // request needs its own connection.
                out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: "
                        + answerBytes.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.UTF_8));
                out.write(answerBytes);
                out.flush();
            } catch (Exception e) {
                // the socket was closed or the client went away
            }
        }
    }

    private static String readLine(InputStream in) throws Exception {
        StringBuilder sb = new StringBuilder();
        int b;
        // Stops at LF or end of stream and drops every CR, so "1a\r\n" yields "1a".
        while ((b = in.read()) != -1 && b != '\n') {
            if (b != '\r') {
                sb.append((char) b);
            }
        }
        return sb.toString();
    }

    @Override
    public void close() throws Exception {
        serverSocket.close();
    }
}
