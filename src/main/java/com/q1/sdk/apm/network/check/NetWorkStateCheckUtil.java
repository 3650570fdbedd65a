/*
 * Entry points that gate network diagnostics and hand them to FixedThreadPool as NetWorkCheckTask
 * instances, plus the URL, host and IP lookups that the task relies on. Each check entry first
 * asks isNetCheckEnable, which reads "NetCheckSwitch" from ReportDataManager, then
 * ExecConditionsChecker.isNetCheckExecutable. Only when both pass is a task submitted, so callers
 * return at once and the blocking work runs on the pool.
 */
package com.q1.sdk.apm.network.check;

import android.text.TextUtils;

import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.report.ReportDataManager;
import com.q1.sdk.apm.utils.Exceptions;
import com.q1.sdk.apm.utils.FixedThreadPool;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;

/**
 * 网络状况检测
 */
public class NetWorkStateCheckUtil {

    /**
     * 检测连接hosts 时候的tcp ping 检测
     * 默认端口80
     */
    public static void checkNetWorkByIp(String ip) {
        // Port 80 matches the default that NetWorkCheckTask applies when its port is 0.
        checkNetWorkByIp(ip, 80);
    }


    /**
     * A rejected request is dropped with only a warning log; no event is reported for it.
     */
    public static void checkNetWorkByIp(String ip, int port) {
        if (!isNetCheckEnable()) {
            LogUtils.w(ApmTag.Q1_APM_NET, "checkNetWorkByIp(), 后台配置开关没有打开, ip: " + ip);
            return;
        }

        if (!ExecConditionsChecker.isNetCheckExecutable(ip)) {
            LogUtils.w(ApmTag.Q1_APM_NET, "checkNetWorkByIp(), 不满足执行条件, ip: " + ip);
            return;
        }

        NetWorkCheckTask netWorkCheckTask = new NetWorkCheckTask(ip);
        netWorkCheckTask.setPort(port);
        FixedThreadPool.getInstance().execute(netWorkCheckTask);
    }

    /**
     * 根据url执行网络检测
     * 包括ping、tcp ping和tracert
     */
    public static void checkNetWorkByUrl(String url) {
        if (!isNetCheckEnable()) {
            LogUtils.w(ApmTag.Q1_APM_NET, "checkNetWorkByUrl(), 后台配置开关没有打开, url: " + url);
            return;
        }

        if (!ExecConditionsChecker.isNetCheckExecutable(url)) {
            LogUtils.w(ApmTag.Q1_APM_NET, "checkNetWorkByUrl(), 不满足执行条件, url: " + url);
            return;
        }
        // Empty ip and host make the task resolve both from url on the pool thread instead of on
        // the caller's thread.
        NetWorkCheckTask netWorkCheckTask = new NetWorkCheckTask("", "", url);
        FixedThreadPool.getInstance().execute(netWorkCheckTask);
    }



    /**
     * Parses the URL's host and then does a DNS lookup, which can block; a malformed URL returns
     * "".
     */
    public static String getServerIpByUrl(String url) {
        LogUtils.i(ApmTag.Q1_APM_NET, "url: " + url);
        URL newUrl = null;
        try {
            newUrl = new URL(url);
            String host = newUrl.getHost();
            return getIpByHost(host);
        } catch (MalformedURLException e) {
            LogUtils.e(ApmTag.Q1_APM_NET, "NetWorkStateCheckUtil, getServerIpByUrl(), MalformedURLException, " + Exceptions.cause(e));
            e.printStackTrace();
        }

        return "";
    }

    /**
     * URL.getHost leaves out scheme, port and path, so a URL with an explicit port still gives
     * only the bare host name; a malformed URL gives "".
     */
    public static String getHostByUrl(String url) {
        LogUtils.i(ApmTag.Q1_APM_NET, "url: " + url);
        URL newUrl = null;
        try {
            newUrl = new URL(url);
            String host = newUrl.getHost();
            LogUtils.i(ApmTag.Q1_APM_NET, "host: " + host);
            return host;

        } catch (MalformedURLException e) {
            LogUtils.e(ApmTag.Q1_APM_NET, "NetWorkStateCheckUtil, getServerIpByUrl(), MalformedURLException, " + Exceptions.cause(e));
            e.printStackTrace();
        }

        return "";
    }



    /**
     * Returns the textual form of the address InetAddress.getByName resolves, or "" when the name
     * cannot be resolved. The lookup blocks, so callers in this package run it on the worker
     * thread.
     */
    public static String getIpByHost(String host) {
        String hostAddress = "";
        try {
            hostAddress = InetAddress.getByName(host).getHostAddress();
            LogUtils.i(ApmTag.Q1_APM_NET, "hostAddress: " + hostAddress);
        } catch (UnknownHostException e) {
            e.printStackTrace();
            LogUtils.i(ApmTag.Q1_APM_NET, "getIpByHost(), UnknownHostException: " + Exceptions.cause(e));
        }
        return hostAddress;
    }


    /**
     * 检查是否开启网络检测
     */
    public static boolean isNetCheckEnable() {

        Object netCheckSwitch = ReportDataManager.getInstance().getData("NetCheckSwitch");
        LogUtils.i(ApmTag.Q1_APM_NET, "isNetCheckEnable(), netCheckSwitch: " + netCheckSwitch);
        // A missing or empty switch value counts as enabled, so checks run unless configuration
        // turns them off.
        if (netCheckSwitch == null || TextUtils.isEmpty(netCheckSwitch.toString())) {
            // APP 配置 默认开启
            return true;
        }

        // Only a value whose text is exactly "1" enables the check. An Integer 1 passes, but a
        // Double 1.0 turns into "1.0" and, like "0", disables it.
        if ("1".equals(String.valueOf(netCheckSwitch))) {
            return true;
        }
        return false;
    }
}
