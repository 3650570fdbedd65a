/*
 * Runs one network diagnosis against a target and reports the measurements through the global
 * report callback. run first resolves an IP, either the one given or one looked up from the host
 * or from the URL's host. It then starts a ping to a public Google host, a TCP ping to the target
 * and a traceroute to the target, and each of their callbacks fills a single shared
 * NetCheckResult. Two latches order the reports: "TcpPingCheck" is sent after the Google ping and
 * the TCP ping finish or 30 s pass, and "NetConnectCheck" after the TCP ping and the traceroute
 * finish or 70 more seconds pass. run blocks while it waits and does DNS work, so it must be run
 * on a worker thread.
 */
package com.q1.sdk.apm.network.check;

import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.apm.bean.NetCheckResult;
import com.q1.sdk.apm.bean.ReportBean;
import com.q1.sdk.apm.core.Q1ApmSDK;
import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.report.Properties;
import com.q1.sdk.apm.utils.Exceptions;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import s0.Output;
import s0.Ping;
import s0.TraceRoute;

/**
 * 网络状况检测
 * (全是耗时操作，务必放在子线程执行)
 */
public class NetWorkCheckTask implements Runnable {
    private String host;
    private String ip;
    /**
     * Zero means unset; run replaces it with 80 before the TCP ping.
     */
    private int port;
    private String url;


    /**
     * Used by checkNetWorkByUrl with empty ip and host, so that run derives both from the URL on
     * the worker thread.
     */
    public NetWorkCheckTask(String ip, String host, String url){
        this.ip = ip;
        this.host = host;
        this.url = url;
    }

    /**
     * Both event types share the public properties plus ip, host and the TCP ping result.
     * googlePing true adds the Google ping result under "tcp_ping_public" and names the event
     * TcpPingCheck; false adds the traceroute costs and names it NetConnectCheck.
     */
    private void reportNetWorkCheckEvent(final NetCheckResult netCheckResult, boolean googlePing) {

        Map<String, Object> properties = new HashMap();
        properties.putAll(Properties.getPublicProperties());
        properties.put("ip", netCheckResult.ip);
        properties.put("host", netCheckResult.host);
        properties.put("tcp_ping_result", netCheckResult.tcpPingResult);
        if (!googlePing) {
            properties.put("trace_route_result", netCheckResult.traceRouteResult);
        } else {
            properties.put("tcp_ping_public", netCheckResult.googlePingResult);
        }

        final ReportBean reportBean = new ReportBean();
        // 埋点名称
        if (googlePing) {
            reportBean.eventName = "TcpPingCheck";
        } else {
            reportBean.eventName = "NetConnectCheck";
        }

        // The same map is sent twice, as a JSON string in extInfo and as the raw params map.
        reportBean.extInfo = GsonUtils.toJson(properties);
        reportBean.params = properties;


        LogUtils.d(ApmTag.Q1_APM_NET, "reportCallBackToQ1Sdk, eventName: " + reportBean.eventName);
        Set<String> keys = reportBean.params.keySet();
        for (String key : keys) {
            Object value = reportBean.params.get(key);
            LogUtils.d(ApmTag.Q1_APM_NET, "reportCallBackToQ1Sdk,  " + key + ": " + value);
        }

        // With no callback registered the event is only logged and then dropped.
        if (Q1ApmSDK.getGlobalReportCallbackV2() != null) {
            Q1ApmSDK.getGlobalReportCallbackV2().apmReportEventV2(reportBean);
        }
    }

    /**
     * Used by checkNetWorkByIp, which then sets the port through setPort before the task runs.
     */
    public NetWorkCheckTask(String ip) {
        this.ip = ip;
    }

    public String getHost() {
        return host;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    @Override
    public void run() {
        // Nothing can be probed when every target field is empty, so the task logs and returns.
        if (TextUtils.isEmpty(ip) && TextUtils.isEmpty(host) && TextUtils.isEmpty(url)){
            LogUtils.w(ApmTag.Q1_APM_NET, "NetWorkCheckTask.run(), 传入的host、ip和url为空，无法执行网络检测任务");
            return;
        }

        // A given ip is used as is. Otherwise a given host is resolved, and if the host is empty
        // too it is first parsed from url. Both helpers return "" on failure, which the next check
        // catches.
        if (TextUtils.isEmpty(ip)) {
            LogUtils.w(ApmTag.Q1_APM_NET, "NetWorkCheckTask.run(), 传入的ip为空");
            if (TextUtils.isEmpty(host)){
                LogUtils.w(ApmTag.Q1_APM_NET, "NetWorkCheckTask.run(), 传入的host为空");
                host = NetWorkStateCheckUtil.getHostByUrl(url);
                LogUtils.w(ApmTag.Q1_APM_NET, "NetWorkCheckTask.run(), 解析出host："+host);
            }

            ip = NetWorkStateCheckUtil.getIpByHost(host);
            LogUtils.w(ApmTag.Q1_APM_NET, "NetWorkCheckTask.run(),解析出ip："+ip);
        }

        LogUtils.i(ApmTag.Q1_APM_NET, "1, ");


        // When no IP could be resolved, a single NetConnectCheck event goes out with a placeholder
        // ip and empty measurements, and no probes are started.
        if (TextUtils.isEmpty(ip)){
            LogUtils.w(ApmTag.Q1_APM_NET, "NetWorkCheckTask.run(),解析不到ip，不用再ping，直接上报结果");
            NetCheckResult netCheckResult = new NetCheckResult();
            netCheckResult.ip = "未获取到ip";
            netCheckResult.host = host;
            netCheckResult.url = url;
            reportNetWorkCheckEvent(netCheckResult, false);
            return;
        }

        LogUtils.i(ApmTag.Q1_APM_NET, "2, ");
        final NetCheckResult netCheckResult = new NetCheckResult();
        // Each latch needs exactly two count-downs. The TCP ping callback counts down both
        // latches, the Google ping only the second one and the traceroute only the first, so both
        // reports depend on the TCP ping.
        final CountDownLatch pingAndTRouteLatch = new CountDownLatch(2);
        final CountDownLatch pingAndGooglePingLatch = new CountDownLatch(2);

        LogUtils.i(ApmTag.Q1_APM_NET, "开始tcpPing: " + ip);
        netCheckResult.host = host;
        netCheckResult.ip = ip;
        if (port == 0) {
            port = 80;
        }


        // execute google ping
        String googleAddress = "www.google.com";
        int googlePingCount = 5; // 默认五次
        // Five probes to a public host whose results fill googlePingResult; they are sent only in
        // the TcpPingCheck event.
        Ping.ping(googleAddress, googlePingCount, new Output() {
            @Override
            public void write(String s) {
                LogUtils.i(ApmTag.Q1_APM_NET, "GooglePing complete(),  result: " + s);
            }
        }, new Ping.Callback() {
            @Override
            public void complete(Ping.Result pingResult) {
                LogUtils.i(ApmTag.Q1_APM_NET, "GooglePing complete(),  result: " + GsonUtils.toJson(pingResult));
                netCheckResult.googlePingResult.min_time_cost = pingResult.min;
                netCheckResult.googlePingResult.max_time_cost = pingResult.max;
                netCheckResult.googlePingResult.average_time_cost = pingResult.avg;
                netCheckResult.googlePingResult.stddev_time = pingResult.stddev;
                netCheckResult.googlePingResult.pkg_count = pingResult.count;
                netCheckResult.googlePingResult.dropped_count = pingResult.dropped;
                netCheckResult.googlePingResult.max_time_cost = pingResult.max;
                // The loss ratio is set only when packets were dropped, and is rounded half-up to
                // two places: 1 dropped of 3 gives 0.333…, stored as 0.33, and 2 of 5 gives 0.4.
                if (pingResult.dropped > 0) {
                    Float ration = Float.valueOf(pingResult.dropped) / pingResult.count;
                    BigDecimal bg = new BigDecimal(ration);
                    float lossRatio = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    netCheckResult.googlePingResult.pkg_loss_ratio = lossRatio;
                }

                pingAndGooglePingLatch.countDown();
            }
        });


        // Five TCP connection probes to the resolved IP on port (80 by default), with results
        // written into tcpPingResult.
        Ping.tcpPing(ip, port, 5, new Output() {
            @Override
            public void write(String s) {
                LogUtils.i(ApmTag.Q1_APM_NET, "TcpPing write(),  s: " + s);
            }
        }, new Ping.Callback() {
            @Override
            public void complete(Ping.Result pingResult) {
                LogUtils.i(ApmTag.Q1_APM_NET, "TcpPing complete(),  result: " + GsonUtils.toJson(pingResult));
                netCheckResult.tcpPingResult.min_time_cost = pingResult.min;
                netCheckResult.tcpPingResult.max_time_cost = pingResult.max;
                netCheckResult.tcpPingResult.average_time_cost = pingResult.avg;
                netCheckResult.tcpPingResult.stddev_time = pingResult.stddev;
                netCheckResult.tcpPingResult.pkg_count = pingResult.count;
                netCheckResult.tcpPingResult.dropped_count = pingResult.dropped;
                netCheckResult.tcpPingResult.max_time_cost = pingResult.max;
                if (pingResult.dropped > 0) {
                    Float ration = Float.valueOf(pingResult.dropped) / pingResult.count;
                    BigDecimal bg = new BigDecimal(ration);
                    float lossRatio = bg.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
                    netCheckResult.tcpPingResult.pkg_loss_ratio = lossRatio;
                }
                pingAndTRouteLatch.countDown();
                pingAndGooglePingLatch.countDown();
            }
        });


        // 执行tracert 耗时收集实验
        TraceRoute.traceRoute(ip, new Output() {
            @Override
            public void write(String s) {
                LogUtils.i(ApmTag.Q1_APM_NET, "TraceRoute write(),  s: " + s);
            }
        }, new TraceRoute.Callback() {
            @Override
            public void complete(TraceRoute.Result traceResult) {
                LogUtils.i(ApmTag.Q1_APM_NET, "TraceRoute complete(),  result: " + GsonUtils.toJson(traceResult));

                // joinedCosts gives a semicolon-separated string, and each piece becomes one entry
                // in costs. The lock on netCheckResult is the same one held while reporting, so
                // costs are not changed while the object is being serialized.
                String costStr = traceResult.joinedCosts();
                String[] values = costStr.split(";");
                synchronized (netCheckResult) {
                    for (int i = 0; i < values.length; i++) {
                        netCheckResult.traceRouteResult.costs.add(values[i]);
                    }
                }

                pingAndTRouteLatch.countDown();
            }
        });


        try {
            LogUtils.i(ApmTag.Q1_APM_NET, "pingAndGooglePingLatch.await() start");
            // The boolean from await is ignored, so on timeout the event is still sent with
            // whatever fields the callbacks have filled so far.
            pingAndGooglePingLatch.await(30 * 1000L, TimeUnit.MILLISECONDS);
            synchronized (netCheckResult) {
                LogUtils.i(ApmTag.Q1_APM_NET, "pingAndGooglePingLatch.await() over, netCheckResult: " + GsonUtils.toJson(netCheckResult));
                reportNetWorkCheckEvent(netCheckResult, true);
            }

            LogUtils.i(ApmTag.Q1_APM_NET, "pingAndTRouteLatch.await() start");
            // The TCP ping has already counted this latch down by now, so this mostly waits on the
            // traceroute. The worst case for the whole run is about 100 s of waiting.
            pingAndTRouteLatch.await(70 * 1000L, TimeUnit.MILLISECONDS);
            synchronized (netCheckResult) {
                LogUtils.i(ApmTag.Q1_APM_NET, "pingAndTRouteLatch.await() over, netCheckResult: " + GsonUtils.toJson(netCheckResult));
                reportNetWorkCheckEvent(netCheckResult, false);
            }


        } catch (InterruptedException e) {
            e.printStackTrace();
            LogUtils.w(ApmTag.Q1_APM_NET, "" + Exceptions.cause(e));
        }
    }


    public void setHost(String host) {
        this.host = host;
    }

    /**
     * Must be called before run; a value of 0 keeps the default of 80.
     */
    public void setPort(int port) {
        this.port = port;
    }
}
