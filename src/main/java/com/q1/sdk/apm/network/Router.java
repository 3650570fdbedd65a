/*
 * Builds request URLs for the SDK's server commands by joining a base host chosen per command with
 * that command's relative path. getHost picks among fixed release and test hosts using two flags:
 * whether the APK is a debug build, and Q1BaseUtils.isOverSea(). For some commands it instead
 * takes the base from values held in ReportDataManager, namely "domain" and "innerReportUrl", so
 * those values must be stored before such URLs are built. makeUrl is the usual entry point: it
 * calls getHost and then appends Cmd.getPath().
 */
package com.q1.sdk.apm.network;

import android.text.TextUtils;

import com.q1.sdk.apm.log.ApmTag;
import com.q1.sdk.apm.log.LogUtils;
import com.q1.sdk.apm.report.ReportDataManager;
import com.q1.sdk.apm.utils.EnvironmentUtils;
import com.q1.sdk.apm.utils.Q1BaseUtils;

/**
 * 一个简单路由
 */

public class Router {

    /*EA服务器*/

    private static final String HOST_SDK_API_EA = "https://sdkapi.sdkvendor.example/api/sdk/v2/";  // 国内


    /**
     * Release overseas SDK API base, used by the apm task commands and GET_APPSETTING_DEVELOPER
     * when isOverSea() is true in a non-debug build.
     */
    private static final String HOST_SDK_API_OVERSEAS_EA = "https://sdkapi-ea.sdkvendor.example/api/overseas/sdk/v2/";

    // 注册
    private static final String HOST_REGISTER_EA = "https://passport-ea.sdkvendor.example/mapi.asmx/";
    private static final String HOST_LOGIN_EA = "https://login-ea.sdkvendor.example/mapi.asmx/";
    /**
     * Release appdata base, chosen for the log commands and MSyncTime only when isOverSea() is
     * true.
     */
    private static final String HOST_APPDATA_EA = "https://appdata-ea.sdkvendor.example/v2/api/";  // 国内
    private static final String HOST_ORDER_EA = "https://p-m-ea.sdkvendor.example/payment/";

    private static final String HOST_APPPAYCONFIRM_EA = "https://paycheck-ea.sdkvendor.example/api/";


    /*测试服务器*/

    private static final String HOST_SDK_API_DEBUG = "http://sdkapi.4g.sdkvendor.example:800/api/sdk/v2/";

    /**
     * Test overseas SDK API base, used for the same commands as the release overseas base when the
     * APK is a debug build.
     */
    private static final String HOST_SDK_API_OVERSEAS = "http://sdk-overseas-api.dev.sdkvendor-op.example/api/overseas/sdk/v2/";

    // 注册
    private static final String HOST_REGISTER_DEBUG = "http://passport.4g.sdkvendor.example:800/mapi.asmx/";
    private static final String HOST_LOGIN_DEBUG = "http://login.4g.sdkvendor.example:800/mapi.asmx/";
    private static final String HOST_APPDATA_DEBUG = "http://appdata.4g.sdkvendor.example:800/v2/api/";  // 国内
    private static final String HOST_APPPAYCONFIRM_DEBUG = "http://paycheckapi.fdq.4g.sdkvendor.example:800/api/";

    private static final String HOST_ORDER_DEBUG = "http://pay.yy.4g.sdkvendor.example:800/payment/";

    /**
     * Complete time-sync URL, path included; because MSyncTime's path is empty, makeUrl returns
     * this string unchanged for domestic builds in both debug and release.
     */
    private static final String HOST_SDK_API_TIME_SYNC = "https://sdkapi.sdkvendor.example/api/sdk/v2/accounts/date";

    /**
     * Reads the same "domain" entry that getHostSdkApiRelease uses to build the domestic release
     * SDK API host.
     */
    public static String getDomain() {
        return ReportDataManager.getInstance().getData("domain").toString();
    }

    /**
     * Each constant carries a path relative to the host that getHost picks for it; the constant's
     * name, not its path, decides the routing.
     */
    public enum Cmd {

        /**
         * 登录
         */
        LOGIN("MUserLogOnV2"),
        /**
         * 绑定账号
         */
        CHECK_BIND("MCheckUserV2"),

        /**
         * 获取业务配置
         */
        GET_APPSETTING_DEVELOPER("appsetting/developer"),

        /**
         * 业务-启动
         */
        LOG_START("applog/addappstartlog"),

        /**
         * 业务-登录
         */
        LOG_LOGIN("applog/addapploginlog"),

        /**
         * 业务-用户等级
         */
        LOG_USER_LEVEL("AppLog/AddAppUserLevelLog"),

        /**
         * 业务-支付
         */
        LOG_PAYMENT("AddAppPayLog"),

        /**
         * 获取 配置信息
         */
        CONFIG("MGetConfigData"),

        /**
         * 开发模式登录
         */
        MOpenUserLogOn("MOpenUserLogOn"),

        /**
         * 提交订单请求
         */
        OrderAddUrl("MOrderAdd"),

        /**
         * 生成订单号（公共）
         */
        GenerateUrl("Catappult/GenerateUrl"),

        /**
         * 运营系统表字段序列化
         */
        AppSdkCodeSet("AppLog/AppSdkCodeSet"),

        /**
         * 魔蛋登录
         */
        MGJUserLogOn("MGJUserLogOn"),

        /**
         * 确认订单
         */
        GoogleOrderConfirm("GooglePlay/PayOrderConfirm"),
        /**
         * 确认订阅
         */
        SubOrderConfirm("GooglePlay/SubOrderConfirm"),


        /**
         * Not listed in getHost, so this constant, like the other confirm and order commands, goes
         * through the default branch to the register host.
         */
        OneStoreOrderConfirm("OneStore/PayOrderConfirm"),

        /**
         * 亚马逊订单确认
         */
        AmazonOrderConfirm("Amazon/PayOrderConfirm"),

        HuaWeiOrderConfirm("HuaWei/PayOrderConfirm"),

        /**
         * 绑定魔蛋账号
         */
        MGJUserBind("MGJUserBindMuti"),

        /**
         * 刷新token
         */
        MRefreshToken("MRefreshToken"),


        /**
         * 同步服务器时间
         */
        MSyncTime(""),

        /**
         * 拉取日志上报任务
         */
        QueryLogUploadTask("apm/task"),

        /**
         * 新增日志上传日志记录
         */
        AddUploadRecord("apm/upload"),

        /**
         * 更新日志任务状态
         */
        UpdateTaskStatus("apm/status");


        /**
         * May be empty, as for MSyncTime, in which case the host alone is the full URL.
         */
        private String path;

        Cmd(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }
    }


    /**
     * Chooses the base URL by command group. Debug builds use the test hosts, release builds the
     * EA hosts, and the overseas flag further splits the SDK API, log and time-sync groups. For
     * example, QueryLogUploadTask in a domestic release build resolves to getHostSdkApiRelease().
     */
    public static String getHost(final Cmd cmd) {
        String url = "";
        switch (cmd) {
            case MGJUserBind:
            case MGJUserLogOn:
            case CONFIG:
            case MRefreshToken:
            case MOpenUserLogOn:
                // Account-related commands go to the register host, which is also what the default
                // branch returns.
                url = isDebugMode() ? HOST_REGISTER_DEBUG : HOST_REGISTER_EA;
                break;
            case QueryLogUploadTask:
            case AddUploadRecord:
            case UpdateTaskStatus:
            case GET_APPSETTING_DEVELOPER:{
                if (isDebugMode()) {
                    url = Q1BaseUtils.isOverSea()?HOST_SDK_API_OVERSEAS:HOST_SDK_API_DEBUG;
                } else {
                    // For a domestic release build the host is built from the stored domain, so an
                    // empty domain yields "" and makeUrl then returns only the path.
                    url = Q1BaseUtils.isOverSea()? HOST_SDK_API_OVERSEAS_EA : getHostSdkApiRelease();
                }
                break;
            }
            case LOG_START:
            case LOG_LOGIN:
            case LOG_USER_LEVEL:
            case LOG_PAYMENT:
            case AppSdkCodeSet:

            {
                if (Q1BaseUtils.isOverSea()){
                    url = isDebugMode() ? HOST_APPDATA_DEBUG : HOST_APPDATA_EA;
                }else {
                    // The domestic log host is whatever was stored under "innerReportUrl", cast to
                    // String; the debug flag has no effect on this branch.
                    String innerUrl = (String) ReportDataManager.getInstance().getData("innerReportUrl");
                    url = innerUrl;
                }
                break;
            }

            case MSyncTime:{
                if (Q1BaseUtils.isOverSea()){
                    // Overseas time sync uses the appdata host root, and the empty MSyncTime path
                    // adds nothing after it.
                    url = isDebugMode() ? HOST_APPDATA_DEBUG : HOST_APPDATA_EA;
                }else {
                    String innerUrl = HOST_SDK_API_TIME_SYNC;
                    url = innerUrl;
                }
                break;
            }

            // Catches every command not named above, for example LOGIN, CHECK_BIND, OrderAddUrl
            // and the store confirm commands.
            default:
                url = isDebugMode() ? HOST_REGISTER_DEBUG : HOST_REGISTER_EA;
                break;
        }
        return url;
    }

    /**
     * Puts "sdkapi." before the stored domain and appends the fixed "/api/sdk/v2/" path, using
     * https.
     */
    private static String getHostSdkApiRelease(){
        String domain = ReportDataManager.getInstance().getData("domain").toString();
        // An empty domain returns "" rather than a URL with an empty host part.
        if (TextUtils.isEmpty(domain)) return "";
        String url = "https://sdkapi."+domain+"/api/sdk/v2/";
        LogUtils.i(ApmTag.Q1_APM_HTTP, "url: " + url);
        return url;
    }

    // 判断是否为debug 模式
    private static boolean isDebugMode() {
        // Decided by the debug flag of the installed APK, so debug builds always talk to the test
        // servers.
        return EnvironmentUtils.isApkInDebug(); // Debug 内部版本
    }

    /**
     * Plain concatenation with no separator added, so each host constant ends in "/" and each path
     * has no leading one; an empty host leaves just the path.
     */
    public static String makeUrl(final Cmd cmd) {
        String hostUrl = getHost(cmd);
        return "" + hostUrl + cmd.getPath() + "";
    }
}
