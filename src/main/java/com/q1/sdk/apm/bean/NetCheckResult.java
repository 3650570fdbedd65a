package com.q1.sdk.apm.bean;

import java.util.ArrayList;
import java.util.List;

/** The outcome of a network check: the target, a ping of a public host, a TCP ping and the route. */
public class NetCheckResult {
    public String ip;
    public String host;
    public String url;
    public PingResult googlePingResult = new PingResult();
    public PingResult tcpPingResult = new PingResult();
    public TraceRouteResult traceRouteResult = new TraceRouteResult();

    /** Times in ms. */
    public static class PingResult {
        public float min_time_cost;
        public float max_time_cost;
        public float average_time_cost;
        public float stddev_time;
        public int pkg_count;
        public int dropped_count;
        public float pkg_loss_ratio;
    }

    public static class TraceRouteResult {
        /** Each hop's time in ms, "*" for a hop that did not answer. */
        public List<String> costs = new ArrayList<>();
    }
}
