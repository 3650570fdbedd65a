/*
 * Measures round-trip times either with ICMP echo (the system ping command, or
 * InetAddress.isReachable when that command cannot be started) or by timing TCP connects. Each run
 * happens on its own daemon thread from start(). It forwards progress lines through write() to an
 * optional Output, gathers successful times in milliseconds, and builds a Result with Result.of.
 * The callback is invoked on that worker thread, not on the caller's thread.
 */
package s0;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Ping ({@link #ping}) and TCP ping ({@link #tcpPing}). Each runs on its own thread and hands its timing
 * statistics to the completion callback once all probes are done.
 */
public class Ping {
    /**
     * Per-probe limit for isReachable and connect. The system ping gets the same two seconds via
     * "-W 2".
     */
    private static final int TIMEOUT_MS = 2000;
    /**
     * Captures the number after "time=" or "time<", e.g. "time=12.3 ms" gives 12.3 and "time<1ms"
     * gives 1.
     */
    private static final Pattern PING_TIME = Pattern.compile("time[=<]([0-9.]+) ?ms");

    /** Told the result once the probes are done. */
    public interface Callback {
        void complete(Result result);
    }

    /** Timing statistics in milliseconds (max, min, avg, stddev); count probes sent, dropped of them lost. */
    public static class Result {
        public String ip;
        public float max;
        public float min;
        public float avg;
        public float stddev;
        public int count;
        public int dropped;

        static Result of(String ip, List<Float> times, int count) {
            Result result = new Result();
            result.ip = ip;
            result.count = count;
            // Lost probes are those sent minus those timed, e.g. count 4 with 3 times gives
            // dropped 1.
            result.dropped = count - times.size();
            if (times.isEmpty()) {
                // With no successful probe, max, min, avg and stddev stay 0.
                return result;
            }
            float min = Float.MAX_VALUE;
            // max can start at 0 because every elapsed time is non-negative.
            float max = 0;
            float sum = 0;
            for (float t : times) {
                min = Math.min(min, t);
                max = Math.max(max, t);
                sum += t;
            }
            float avg = sum / times.size();
            float variance = 0;
            for (float t : times) {
                variance += (t - avg) * (t - avg);
            }
            result.max = max;
            result.min = min;
            result.avg = avg;
            // Population standard deviation: times 10, 20 and 30 give avg 20 and squared
            // deviations 100+0+100=200. Then 200/3 ≈ 66.7, so stddev ≈ 8.16.
            result.stddev = (float) Math.sqrt(variance / times.size());
            return result;
        }
    }

    /** ICMP ping: the system ping where there is one, else InetAddress.isReachable, count times. */
    public static void ping(final String host, final int count, final Output output, final Callback complete) {
        start("ping", new Runnable() {
            @Override
            public void run() {
                List<Float> times = new ArrayList<>();
                String ip = host;
                try {
                    // Resolved once up front, so every probe and the Result use the numeric
                    // address.
                    ip = InetAddress.getByName(host).getHostAddress();
                } catch (IOException e) {
                    write(output, "unknown host " + host);
                    // On a failed lookup the Result carries the host name as given, with all count
                    // probes dropped.
                    complete.complete(Result.of(host, times, count));
                    return;
                }
                // The fallback loop runs only when the ping command could not be started. Once it
                // has started, its parsed times are used even if reading its output failed.
                if (!systemPing(ip, count, output, times)) {
                    for (int n = 0; n < count; n++) {
                        long start = System.nanoTime();
                        try {
                            if (InetAddress.getByName(ip).isReachable(TIMEOUT_MS)) {
                                // Elapsed time covers the whole isReachable call, converted from
                                // nanoseconds, e.g. 12,500,000 ns gives 12.5 ms.
                                float ms = (System.nanoTime() - start) / 1000000f;
                                times.add(ms);
                                write(output, "reply from " + ip + ": time=" + ms + " ms");
                            } else {
                                write(output, "timeout " + ip);
                            }
                        } catch (IOException e) {
                            write(output, "error " + ip + ": " + e.getMessage());
                        }
                    }
                }
                complete.complete(Result.of(ip, times, count));
            }
        });
    }

    /** TCP ping: times count connects to ip:port; a refused or timed-out connect counts as lost. */
    public static void tcpPing(final String ip, final int port, final int count, final Output output, final Callback complete) {
        start("tcp-ping", new Runnable() {
            @Override
            public void run() {
                List<Float> times = new ArrayList<>();
                for (int n = 0; n < count; n++) {
                    // A fresh socket is needed for each probe, since a socket that has been
                    // connected or closed cannot connect again.
                    Socket socket = new Socket();
                    // The clock starts before the InetSocketAddress is built. If ip is a host
                    // name, its lookup time is counted too, and a name that fails to resolve makes
                    // connect throw, so that probe counts as lost.
                    long start = System.nanoTime();
                    try {
                        socket.connect(new InetSocketAddress(ip, port), TIMEOUT_MS);
                        float ms = (System.nanoTime() - start) / 1000000f;
                        times.add(ms);
                        write(output, "connect to " + ip + ":" + port + " time=" + ms + " ms");
                    } catch (IOException e) {
                        write(output, "connect to " + ip + ":" + port + " failed: " + e.getMessage());
                    } finally {
                        try {
                            socket.close();
                        } catch (IOException ignored) {
                            // probe is over
                        }
                    }
                }
                complete.complete(Result.of(ip, times, count));
            }
        });
    }

    /** Runs "ping -c count"; false when the device has no ping to run. */
    private static boolean systemPing(String ip, int count, Output output, List<Float> times) {
        Process process;
        try {
            // "-n" keeps output numeric, "-c" stops after count echoes, and "-W 2" waits at most
            // two seconds per reply. Stderr is merged, so error text also reaches the Output.
            process = new ProcessBuilder("ping", "-n", "-c", String.valueOf(count), "-W", "2", ip)
                    .redirectErrorStream(true).start();
        } catch (IOException e) {
            return false;
        }
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                write(output, line);
                Matcher matcher = PING_TIME.matcher(line);
                // Every line was already forwarded above, but only reply lines, which contain
                // "bytes from", add a time.
                if (matcher.find() && line.contains("bytes from")) {
                    times.add(Float.parseFloat(matcher.group(1)));
                }
            }
            // The output is read to end of stream before waitFor, so the process is not left
            // blocked on a full output pipe.
            process.waitFor();
        } catch (IOException | InterruptedException e) {
            write(output, "ping error: " + e.getMessage());
        } finally {
            // destroy also ends a ping that is still running after a read error or an interrupt.
            process.destroy();
        }
        return true;
    }

    static void write(Output output, String line) {
        // A null Output is allowed and simply drops the lines.
        if (output != null) {
            output.write(line);
        }
    }

    static void start(String name, Runnable runnable) {
        Thread thread = new Thread(runnable, name);
        // Daemon, so a probe still waiting on a timeout does not keep the JVM alive.
        thread.setDaemon(true);
        thread.start();
    }
}
