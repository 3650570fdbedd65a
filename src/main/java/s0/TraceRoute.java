package s0;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Trace route: pings the target with a growing TTL through the system ping; each hop's answer
 * (the router whose TTL ran out, or the target) and the time it took are one step of the route.
 */
public class TraceRoute {
    private static final int MAX_HOPS = 30;
    private static final int MAX_SILENT_HOPS = 5;
    private static final Pattern FROM = Pattern.compile("[Ff]rom ([0-9a-fA-F.:]+)");

    /** Told the route once it is traced. */
    public interface Callback {
        void complete(Result result);
    }

    /** The traced route: each hop as "address:milliseconds" ("*" for a silent hop). */
    public static class Result {
        public String ip;
        public List<String> hops = new ArrayList<>();
        public List<String> costs = new ArrayList<>();

        /** The hop times in milliseconds, joined by ";". */
        public String joinedCosts() {
            StringBuilder builder = new StringBuilder();
            for (int n = 0; n < costs.size(); n++) {
                if (n > 0) {
                    builder.append(';');
                }
                builder.append(costs.get(n));
            }
            return builder.toString();
        }
    }

    public static void traceRoute(final String ip, final Output output, final Callback complete) {
        Ping.start("trace-route", new Runnable() {
            @Override
            public void run() {
                Result result = new Result();
                result.ip = ip;
                int silent = 0;
                for (int ttl = 1; ttl <= MAX_HOPS && silent < MAX_SILENT_HOPS; ttl++) {
                    long start = System.nanoTime();
                    String hop;
                    try {
                        hop = pingWithTtl(ip, ttl, output);
                    } catch (IOException e) {
                        Ping.write(output, "trace route needs the system ping: " + e.getMessage());
                        break;
                    }
                    long ms = (System.nanoTime() - start) / 1000000L;
                    if (hop == null) {
                        silent++;
                        result.hops.add(ttl + " *");
                        result.costs.add("*");
                        continue;
                    }
                    silent = 0;
                    result.hops.add(ttl + " " + hop + " " + ms + "ms");
                    result.costs.add(String.valueOf(ms));
                    Ping.write(output, ttl + " " + hop + " " + ms + "ms");
                    if (hop.equals(ip)) {
                        break;
                    }
                }
                complete.complete(result);
            }
        });
    }

    /** The address that answered a one-packet ping with this TTL, or null when none did. */
    private static String pingWithTtl(String ip, int ttl, Output output) throws IOException {
        Process process = new ProcessBuilder("ping", "-n", "-c", "1", "-W", "2", "-t", String.valueOf(ttl), ip)
                .redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.contains("bytes from")) {
                    return ip;
                }
                Matcher matcher = FROM.matcher(line);
                if (matcher.find()) {
                    String from = matcher.group(1);
                    return from.endsWith(":") ? from.substring(0, from.length() - 1) : from;
                }
            }
            return null;
        } finally {
            process.destroy();
        }
    }
}
