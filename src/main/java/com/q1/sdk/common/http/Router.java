/*
 * Turns a Cmd into a full request URL by choosing a host from the build environment stored in
 * GameConfigRepository and appending the command's path. getHost sorts commands into pay, order,
 * login (v3 and v3.1), app-data report, sandbox, image and game-push groups. Environments 4 and 3
 * map to fixed debug and review hosts, 0 builds a production host around the domain from
 * ConfigRepository, and only the report lookup in getBcReportHostUrl also handles 1 and 2. Every
 * method first offers the call to PatchProxy and returns the proxy's result when it reports the
 * call as supported. Empty hosts or domains are reported through Q1Logger, and an empty domain
 * also raises an auth tip dialog.
 */
package com.q1.sdk.common.http;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.ui.manager.CommonUIWindow;
import com.q1.sdk.common.ui.manager.UIManager;
import com.q1.sdk.common.utils.ResUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.R;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Has only static members, and each lookup reads the environment and domain from the repositories
 * again, so a change in either takes effect on the next call.
 */
public class Router {
    /**
     * Passed to PatchProxy.proxy at the top of every method; when the returned result has
     * isSupported set, that result replaces the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //api地址生成规则规定
    private static final String q1_url_cn = "com";
    /**
     * Production hosts are built as a START piece, the domain, then an END piece. For example, a
     * login host is HOST_LOGIN_URL_START + domain + HOST_LOGIN_URL_END, and makeUrl then appends
     * the command path.
     */
    private static final String HOST_APPDATA_URL_START = "https://appdata.";
    private static final String HOST_APPDATA_URL_END = "/v2/api/";
    private static final String HOST_LOGIN_URL_START = "https://sdkapi.";
    private static final String HOST_LOGIN_URL_END = "/api/sdk/v3/";
    private static final String HOST_LOGIN_URL_END_3_1 = "/api/sdk/v3.1/";
    private static final String HOST_ORDER_URL_START = "https://p-m.";
    private static final String HOST_ORDER_URL_END = "/v2/api/";
    /**
     * The pay host has no trailing path piece, and FREE's path is empty, so the FREE URL ends
     * right after the domain.
     */
    private static final String HOST_PAY_URL_START = "https://mpay.";

    private static final String FEEDBACK_URL_START = "https://kefu.";
    private static final String FEEDBACK_URL_START_DEV = " http://kefu.dev.";
    private static final String FEEDBACK_URL_END = "/suggest.html";

    //生成global地址所需要的域名
    private static final String HOST_APPDATA_URL = HOST_APPDATA_URL_START + ResUtils.getString(R.string.q1_domain) + HOST_APPDATA_URL_END;
    /**
     * These derived constants read q1_domain through ResUtils once, when the class is initialized.
     * getHost does not build live URLs from them; it only formats them for the
     * reportOldDomainError checks, while the live URL uses the domain returned by getDomain.
     */
    private static final String HOST_PAY_URL = HOST_PAY_URL_START + ResUtils.getString(R.string.q1_domain);
    private static final String HOST_ORDER_URL = HOST_ORDER_URL_START + ResUtils.getString(R.string.q1_domain) + HOST_ORDER_URL_END;
    private static final String HOST_LOGIN_URL = HOST_LOGIN_URL_START + ResUtils.getString(R.string.q1_domain) + "/api/sdk/v2/";

    //DEBUG正式包环境
    private static final String HOST_APPDATA_REVIEW = "https://appdata-review.vendor.example/v2/api/";
    /**
     * Used only by getBcReportHostUrl, as fallbacks when Q1MetaUtils returns an empty SA or EA
     * host.
     */
    private static final String HOST_APPDATA_SA = "https://appdata-sa.vendor.example/v2/api/";
    private static final String HOST_APPDATA_EA = "https://appdata-ea.vendor.example/v2/api/";
    private static final String HOST_PAY_REVIEW = "https://mpay-review.vendor.example";
    private static final String HOST_ORDER_REVIEW = "https://p-m-review.vendor.example/v2/api/";
    private static final String HOST_REVIEW = "https://sdkapi-review.vendor.example/api/sdk/v3/";
    private static final String HOST_REVIEW_SESSION_3_1 = "https://sdkapi-review.vendor.example/api/sdk/v3.1/";

    //DEBUG测试包环境
    private static final String HOST_APPDATA_DEBUG = "http://appdata.4g.vendor.example:800/v2/api/";
    /**
     * The environment 4 hosts are fixed and never call getDomain, so a test build cannot raise the
     * empty-domain dialog through getHost.
     */
    private static final String HOST_PAY_DEBUG = "http://mpay.4g.vendor.example:800";
    private static final String HOST_ORDER_DEBUG = "http://p-m.4g.vendor.example:800/v2/api/";
    private static final String HOST_DEBUG = "https://sdkapi2-test.vendor.example/api/sdk/v3/";
    private static final String HOST_DEBUG_SESSION_3_1 = "http://sdkapi.4g.vendor.example:800/api/sdk/v3.1/";
    private static final String HOST_DEV_GAMEPUSH_UPLOAD = "https://gamepush-api.test.vendor-office.example/";
    /**
     * HOST_IMAGE serves every environment except 4, including review, SA and EA.
     */
    private static final String HOST_IMAGE = "https://ops-api.vendor.example/api/";
    private static final String HOST_IMAGE_DEBUG = "http://bulletin-api.test.vendor-office.example/api/";

    /**
     * 生产环境
     */
    private static final String HOST_SANDBOX_PRO = "https://p-m."
            + ResUtils.getString(R.string.q1_domain) + "/v2/api/";

    /**
     * 沙盒环境
     */
    private static final String HOST_SANDBOX_REVIEW = "https://p-m-review.vendor.example/v2/api/";

    /**
     * The sandbox hosts serve only SAND_BOX_NOTIFY; the production one is passed through
     * String.format with the domain as its argument.
     */
    private static final String HOST_SANDBOX_DEBUG = "http://p-m.4g.vendor.example:800/v2/api/";


    /**
     * The red packet hosts are complete page addresses rather than API prefixes, and
     * getRedPacketH5Host returns them without appending any command path.
     */
    private static final String HOST_RED_PACKET_H5_PRO = "https://kefu." + ResUtils.getString(R.string.q1_domain) + "/sdk_hongbao/shipping/index.html";

    private static final String HOST_RED_PACKET_H5_DEV = "http://kefu.dev.vendor.example/sdk_hongbao/shipping/index.html";

    private static final String HOST_RED_PACKET_H5_TEST = "http://kefu-test.vendor.example/sdk_hongbao/shipping/index.html";

    /**
     * cmd
     */
    public enum Cmd {

        /**
         * Each constant holds the path that makeUrl appends to its host. The host itself comes
         * from the case groups in getHost, not from the order of constants here.
         */
        GET_APPSETTING_ENCRYPT("appsetting/v2"),
        GET_APPSETTING_CONFIG_VERSION("appsetting/configversion"),
        GET_APPSETTING_DEVELOPER("appsetting/developer"),
        DEVELOPER_CONFIG_VERSION("appsetting/developer/configversion"),
        GET_VIP_APPSETTING("appsetting/GetVipConcactInfo"),
        GUEST_LOGIN("accounts/action/login/visitor"),
        ACCOUNT_LOGIN("accounts/action/login/account"),
        PHONE_LOGIN("accounts/action/login/mobile"),
        PHONE_LOGIN_V2("accounts/action/login/mobilev2"),
        ACCOUNT_REGISTER("accounts/action/register/account"),
        REQUEST_CAPTCHA("captchas/action/send"),
        BINDING_CHECK("profile/bind/check"),
        PHONE_QUICKLY_LOGIN("accounts/action/login/quickly"),
        REAL_NAME("profile/bind/realname"),
        FIND_PWD("profile/find/pwd"),
        CHANGE_PWD("profile/change/pwd"),
        BIND_MOBILE("profile/bind/mobile"),
        LOG_START("applog/addappstartlog"),
        LOG_LOGIN("applog/addapploginlog"),
        LOG_GET_DEVICE_INFO("applog/getdeviceInfo"),
        LOG_START_V2("appstartlog"),
        LOG_LOGIN_V2("actionlog"),
        BIND_PWD("profile/bind/pwd"),
        BIND_CAPTCHA("profile/bind/captcha"),
        CHECK_CAPTCHAS("captchas/action/check"),
        SEND_CAPTCHA("captchas/action/send/account"),
        CHECK_MOBILE("accounts/action/mobile/validate"),
        /**
         * REFRESH_TAKENS and REFRESH_TAKENS_3_1 share the same path and differ only in that
         * getHost sends the latter to the v3.1 session hosts.
         */
        REFRESH_TAKENS("tokens/action/refresh"),
        //session 升级到v3.1
        REFRESH_TAKENS_3_1("tokens/action/refresh"),
        ACCOUNT_EXIST("accounts/action/exist"),
        /**
         * The path is empty, so makeUrl(FREE) returns the pay host alone.
         */
        FREE(""),
        ORDER("order/add"),
        CREATE_CODE("qrcode/create"),
        USERINFO("profile/detail"),
        SET_ACCOUNT("profile/bind/mobile/account/set"),
        REDPACKET_ISEXIST("redpacket/verify/isexist"),
        /**
         * 红包主页
         */
        REDPACKET_MAIN("redpacket/main"),

        /**
         * 任务详情
         */
        REDPACKET_MAIN_TASK_DETAILS("redpacket/taskdetails"),
        /**
         * 提现记录
         */
        REDPACKET_WITHDRAW_RECORD("redpacket/withdraw/record"),

        /**
         * 账户流水
         */
        REDPACKET_WALLET_RECORD("redpacket/wallet/record"),

        /**
         * 提现页面
         */
        REDPACKET_WITHDRAW_MAIN("redpacket/withdraw/main"),
        /**
         * 提现
         */
        REDPACKET_WITHDRAW("redpacket/withdraw"),

        /**
         * 领取红包
         */
        REDPACKET_WALLET_RECEIVE("redpacket/wallet/receive"),

        /**
         * 绑定支付宝
         */
        REDPACKET_BIND_ALIPAY("redpacket/bind/alipay"),

        /**
         * 绑定微信
         */
        REDPACKET_BIND_WXCHAT("redpacket/bind/wechat"),

        /**
         * 红包提现模版
         */
        REDPACKET_WITHDRAW_TEMPLATE("redpacket/withdraw/template"),
        ACCOUNT_RECOMMEND("accounts/recommend"),
        REG_LOGIN("accounts/action/registerlogin/account"),
        OPEN_USER_LOGIN("accounts/action/registerlogin/openuser"),
        OPEN_TAP_LOGIN("accounts/action/registerlogin/openuser-taptap"),
        ADDICATION("profile/prevent/addiction"),


        /**
         * 获取用户返利
         */
        GET_COUPON_BALANCE("coupon/userrebate"),

        /**
         * 历史券码列表
         */
        COUPONLIST("coupon/list"),

        /**
         * 获取返利券码
         */
        GET_COUPON_CODE("coupon/exchange"),

        /**
         * 获取订单状态
         */
        GET_ORDER_STATUS("order/status"),
        //图片上传
        UPLOAD_IMAGE("bulletin/photo/upload"),
        //图片上传 通过imageid
        UPLOAD_IMAGE_BY_ID("bulletin/photo/upload/imageId"),
        //获取图片审核状态
        GET_IMAGE_REVIEW_STATUS("bulletin/photo/status/single"),
        GET_TIME("accounts/date"),

        CHECK_OLD_PWD("profile/action/check/oldpwd"),
        UPDATE_OLD_PWD("profile/action/update/oldpwd"),

        /**
         * 找回流程-选择手机号获取账号
         */
        RETRIEVE_ACCOUNT_FOR_CAPTCHA("accounts/action/accountlist"),

        /**
         * 找回流程-输入验证码获取账号
         */
        RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST("accounts/action/check/captchas/accountlist"),

        /**
         * 找回流程-输入验证码，登录账号
         */
        RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN("accounts/action/check/captchas/login"),

        /**
         * 设置新密码
         */
        RETRIEVE_ACCOUNT_PWD("accounts/action/check/captchas/pwd"),

        /**
         * 根据实名，获取账号
         */
        RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST("accounts/action/idcard/accountlist"),


        /**
         * 悬浮球请求链接
         */
        HOST_MENU_URL("levitatedsphere/appsettings"),

        /**
         * 悬浮球二级页面请求
         */
        MENU_SECOND_REQUEST("levitatedsphere/customizeforward"),

        GET_IS_LOGOFF("accounts/islogoff"),

        DEBUG_AUDIT_DETECTION_CODE("debug/auditdetectioncode"),

        SAND_BOX_NOTIFY("callback/sandboxnotify"),
        CHANGE_PASSWORD("accounts/changepassword"),

        MARKETING_CONSULT("coupon/alipaymarketing"),
        THIRD_LOGIN("accounts/action/thirdlogin"),

        /**
         * 抖音登录或授权
         */
        BIND_AUTH("accounts/action/douyin/bindauth"),
        DOUYIN_HISTORY_ACCOUNTINFO("accounts/action/douyin/historyaccountinfo"),
        DOUYIN_ACCOUNT_RECOVER_NOTIFY("accounts/action/douyin/accountrecovernotify"),
        DOUYIN_GAME_CODE("accounts/action/douyin/gamecode"),
        CLOUD_GAME_MOBILE("accounts/action/douyin/cloudgame/mobile"),
        JUMP_GAME_AUTH_CALLBACK("accounts/action/douyin/jumpgameauthcallback"),

        /**
         * 游戏推送
         */
        GAME_PUSH_UPLOAD("api/gamepush/push/upload");
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Set once by the constructor and read only through getPath.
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
     * 获得红包等的h5 请求host
     */
    public static String getRedPacketH5Host() {
        // If the patch proxy handles the call, its result is returned and the lookup below is
        // skipped; every method in this class starts with this pattern.
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 657, new Class[0], String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        int environment = CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment();
        String url = null;
        // Environment 3 maps to the TEST page here, whereas getHost maps 3 to review hosts.
        // Environments 1, 2 and any other value leave url null, so null is returned.
        if (environment == 4) {
            return HOST_RED_PACKET_H5_DEV;
        } else if (environment == 3) {
            return HOST_RED_PACKET_H5_TEST;
        } else if (environment == 0) {
            // getDomain is called only on this production branch, so only environment 0 can raise
            // the empty-domain dialog from here.
            url = String.format(HOST_RED_PACKET_H5_PRO, getDomain());
        }
        return url;
    }

    /**
     * 支持debug，test环境
     */
    public static String getHost(Cmd cmd) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{cmd}, null, changeQuickRedirect, true, 658, new Class[]{Cmd.class}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        String url = null;
        //environment: 4测试包 3送审包 0正式包
        int environment = CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment();
        // Logged on every lookup, so each makeUrl call writes one debug line.
        Q1LogUtils.d(Q1Tag.Q1_HTTP, "getHost environment：" + environment);
        // url starts null and is set only by the branch that matches, so in most groups
        // environments 1 and 2 return null. Only the log group and the image group give those
        // values a host.
        switch (cmd) {
            case FREE: {
                //免费订单
                if (environment == 4) {
                    url = HOST_PAY_DEBUG;
                } else if (environment == 3) {
                    url = HOST_PAY_REVIEW;
                } else if (environment == 0) {
                    // The domain is read once and reused for both the URL and the check below, so
                    // one lookup makes only one getDomain call.
                    String domain = getDomain();
                    url = HOST_PAY_URL_START + domain;
                    try{
                        // reportOldDomainError reports the key HOST_PAY_URL only if the formatted
                        // string is empty. If String.format throws, the exception text is checked
                        // instead, so a formatting error is not propagated out of getHost.
                        reportOldDomainError(String.format(HOST_PAY_URL,domain),"HOST_PAY_URL");
                    }catch (Exception e){
                        reportOldDomainError(e.toString(),"HOST_PAY_URL");
                    }
                }
            }
            break;
            // The coupon, order, QR-code and marketing commands fall through to one block and
            // share the order host.
            case ORDER:
            case COUPONLIST:
            case GET_COUPON_CODE:
            case GET_ORDER_STATUS:
            case CREATE_CODE:
            case GET_COUPON_BALANCE:
                //marketing
            case MARKETING_CONSULT: {
                //创建新订单
                if (environment == 4) {
                    url = HOST_ORDER_DEBUG;
                } else if (environment == 3) {
                    url = HOST_ORDER_REVIEW;
                } else if (environment == 0) {
                    String domain = getDomain();
                    // For example, ORDER in environment 0 becomes HOST_ORDER_URL_START + domain +
                    // HOST_ORDER_URL_END, to which makeUrl appends order/add.
                    url = HOST_ORDER_URL_START + domain + HOST_ORDER_URL_END;
                    try{
                        reportOldDomainError(String.format(HOST_ORDER_URL,domain),"HOST_ORDER_URL");
                    }catch (Exception e){
                        reportOldDomainError(e.toString(),"HOST_ORDER_URL");
                    }
                }
            }
            break;
            // The account, profile, captcha, token, developer-setting, red packet and Douyin
            // commands all fall through to the v3 login host.
            case GUEST_LOGIN:
            case ACCOUNT_LOGIN:
            case PHONE_LOGIN:
            case ACCOUNT_REGISTER:
            case REQUEST_CAPTCHA:
            case BINDING_CHECK:
            case PHONE_QUICKLY_LOGIN:
            case REAL_NAME:
            case FIND_PWD:
            case CHANGE_PWD:
            case BIND_MOBILE:
            case BIND_PWD:
            case CHECK_MOBILE:
            case BIND_CAPTCHA:
            case REFRESH_TAKENS:
            case DEVELOPER_CONFIG_VERSION:
            case GET_APPSETTING_DEVELOPER:
            case USERINFO:
            case SET_ACCOUNT:
            case REDPACKET_ISEXIST:
            case REDPACKET_MAIN:
            case REDPACKET_MAIN_TASK_DETAILS:
            case REDPACKET_WITHDRAW_RECORD:
            case REDPACKET_WALLET_RECORD:
            case REDPACKET_WITHDRAW_MAIN:
            case REDPACKET_WITHDRAW:
            case ACCOUNT_RECOMMEND:
            case ADDICATION:
            case PHONE_LOGIN_V2:
            case CHECK_CAPTCHAS:
            case SEND_CAPTCHA:
            case REG_LOGIN:
            case OPEN_USER_LOGIN:
            case OPEN_TAP_LOGIN:
            case GET_IS_LOGOFF:
            case THIRD_LOGIN:
                //抖音登录授权接口
            case BIND_AUTH:
            case DOUYIN_HISTORY_ACCOUNTINFO:
            case DOUYIN_ACCOUNT_RECOVER_NOTIFY:
            case DOUYIN_GAME_CODE:
            case CLOUD_GAME_MOBILE:
            case JUMP_GAME_AUTH_CALLBACK: {
                //登录接口
                if (environment == 4) {
                    url = HOST_DEBUG;
                } else if (environment == 3) {
                    url = HOST_REVIEW;
                } else if (environment == 0) {
                    String domain = getDomain();
                    url = HOST_LOGIN_URL_START + domain + HOST_LOGIN_URL_END;
                    try{
                        reportOldDomainError(String.format(HOST_LOGIN_URL,domain),"HOST_LOGIN_URL");
                    }catch (Exception e){
                        reportOldDomainError(e.toString(),"HOST_LOGIN_URL");
                    }
                }
            }
            break;
            // default sits among these labels, so any Cmd not named in another group, such as
            // GET_APPSETTING_ENCRYPT, ACCOUNT_EXIST, GET_TIME or HOST_MENU_URL, lands here and
            // gets the same v3 login host as the group above.
            default:
            case CHECK_OLD_PWD:
            case UPDATE_OLD_PWD:
            case RETRIEVE_ACCOUNT_FOR_CAPTCHA:
            case RETRIEVE_ACCOUNT_FOR_CAPTCHA_LIST:
            case RETRIEVE_ACCOUNT_CHECK_CAPTCHA_LOGIN:
            case RETRIEVE_ACCOUNT_PWD:
            case RETRIEVE_ACCOUNT_ID_CARD_ACCOUNTLIST:
            case DEBUG_AUDIT_DETECTION_CODE:
            case REDPACKET_BIND_ALIPAY:
            case REDPACKET_BIND_WXCHAT:
            case REDPACKET_WALLET_RECEIVE:
            case CHANGE_PASSWORD:
            case REDPACKET_WITHDRAW_TEMPLATE: {
                if (environment == 4) {
                    url = HOST_DEBUG;
                } else if (environment == 3) {
                    url = HOST_REVIEW;
                } else if (environment == 0) {
                    String domain = getDomain();
                    url = HOST_LOGIN_URL_START + domain + HOST_LOGIN_URL_END;
                    try{
                        reportOldDomainError(String.format(HOST_LOGIN_URL,domain),"HOST_LOGIN_URL");
                    }catch (Exception e){
                        reportOldDomainError(e.toString(),"HOST_LOGIN_URL");
                    }
                }
                break;
            }
            case REFRESH_TAKENS_3_1: {
                if (environment == 4) {
                    url = HOST_DEBUG_SESSION_3_1;
                } else if (environment == 3) {
                    url = HOST_REVIEW_SESSION_3_1;
                } else if (environment == 0) {
                    // Same shape as the v3 login host but ends in HOST_LOGIN_URL_END_3_1, so
                    // REFRESH_TAKENS_3_1 reaches the v3.1 token path.
                    url = HOST_LOGIN_URL_START + getDomain() + HOST_LOGIN_URL_END_3_1;
                }
            }
            break;
            // The log commands delegate with the environment already read. They therefore also get
            // hosts for environments 1 and 2, and an empty string rather than null for other
            // values.
            case LOG_START:
            case LOG_LOGIN:
            case LOG_GET_DEVICE_INFO:
            case LOG_START_V2:
            case LOG_LOGIN_V2: {
                //动态获取环境统计地址
                url = getBcReportHostUrl(environment);
            }
            break;
            case SAND_BOX_NOTIFY: {
                //沙盒回调
                if (environment == 4) {
                    url = HOST_SANDBOX_DEBUG;
                } else if (environment == 3) {
                    url = HOST_SANDBOX_REVIEW;
                } else if (environment == 0) {
                    // Uses the domain from getDomain, so an empty domain raises the dialog here as
                    // well.
                    url = String.format(HOST_SANDBOX_PRO, getDomain());
                }
            }
            break;
            // The image hosts distinguish only environment 4; getDomain is never called, so these
            // lookups are not affected by an empty domain.
            case UPLOAD_IMAGE:
            case UPLOAD_IMAGE_BY_ID:
            case GET_IMAGE_REVIEW_STATUS: {
                if (environment == 4) {
                    url = HOST_IMAGE_DEBUG;
                } else {
                    url = HOST_IMAGE;
                }
            }
            break;
            // A host exists only in environment 4; every other environment returns null, which
            // makeUrl then reports as a domain error.
            case GAME_PUSH_UPLOAD: {
                if (environment == 4) {
                    url = HOST_DEV_GAMEPUSH_UPLOAD;
                } else {
                    url = null;
                }
            }
            break;
        }
        return url;
    }

    /**
     * Reads the environment itself; getHost skips this method and calls the private overload with
     * the value it has already read.
     */
    public static String getBcReportHostUrl() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 659, new Class[0], String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        int environment = CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment();
        return getBcReportHostUrl(environment);
    }

    private static String getBcReportHostUrl(int environment) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{new Integer(environment)}, null, changeQuickRedirect, true, 660, new Class[]{Integer.TYPE}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        // Unlike getHost, the result starts as an empty string, so an environment outside 0 to 4
        // returns an empty string, not null.
        String url = "";

        //动态获取环境统计地址
        if (environment == 4) {
            //测试包
            url = HOST_APPDATA_DEBUG;
        } else if (environment == 3) {
            //送审包
            url = HOST_APPDATA_REVIEW;
        } else if (environment == 2) {
            //SA环境打包
            url = Q1MetaUtils.hostAppDataSA();
            // Logged before the fallback, so the raw value from Q1MetaUtils shows up in the log
            // even when it is empty.
            Q1LogUtils.d(Q1Tag.Q1_REPORT, "hostAppDataSA:" + url);
            // TextUtils.isEmpty treats both null and an empty string as empty, so either one falls
            // back to the fixed SA host.
            if (TextUtils.isEmpty(url)) {
                url = HOST_APPDATA_SA;
            }
        } else if (environment == 1) {
            //EA环境打包
            url = Q1MetaUtils.hostAppDataEA();
            Q1LogUtils.d(Q1Tag.Q1_REPORT, "hostAppDataEA:" + url);
            // Same fallback as SA: a null or empty EA host from Q1MetaUtils is replaced by
            // HOST_APPDATA_EA.
            if (TextUtils.isEmpty(url)) {
                url = HOST_APPDATA_EA;
            }
        } else if (environment == 0) {
            //正式包
            String domain = getDomain();
            // For example, the production report URL is HOST_APPDATA_URL_START + domain +
            // HOST_APPDATA_URL_END, and LOG_START then appends applog/addappstartlog.
            url = HOST_APPDATA_URL_START + domain + HOST_APPDATA_URL_END;
            try{
                reportOldDomainError(String.format(HOST_APPDATA_URL,domain),"HOST_APPDATA_URL");
            }catch (Exception e){
                reportOldDomainError(e.toString(),"HOST_APPDATA_URL");
            }
        }
        return url;
    }

    private static String getDomain() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 666, new Class[0], String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        // The domain is fetched from ConfigRepository on every call and not kept here, so a domain
        // stored later is picked up by the next lookup.
        ConfigRepository repository = CacheFactory.obtainRepository(ConfigRepository.class);
        String domain = repository.getDomain();
        // Writes the raw domain, including an empty one, to logcat on each call.
        Log.d("Router","getDomain:"+domain);
        // An empty domain is not replaced. The auth tip dialog is posted to the MAIN pool,
        // "domainEmpty" is reported, and the empty value is still returned. Each call repeats
        // this. The production branches of getHost call getDomain once per lookup, so one lookup
        // shows the dialog and reports once.
        if (TextUtils.isEmpty(domain)) {
            ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 667, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // The tip text comes from the BC_CONFIG_03 init code, formatted by ToastCode,
                    // and is shown in CommonUIWindow.AuthTipDialog.
                    ToastCode code = ToastCode.getInitCode(ToastCode.CodeFrom.BC, ToastCode.CodeDetailInit.BC_CONFIG_03);
                    UIManager.getInstance().show(CommonUIWindow.AuthTipDialog, code.format());
                }
            });
            Q1Logger.report("domainEmpty", null, getTag());
        }
        return domain;
    }

    /**
     * 获得帮助页面的url
     */
    public static String getFeedbackUrl() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 661, new Class[0], String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        // Always uses the production kefu prefix, whatever the environment. With an empty domain,
        // getDomain shows its dialog and report, and the URL still comes back with nothing between
        // the prefix and FEEDBACK_URL_END.
        return FEEDBACK_URL_START + getDomain() + FEEDBACK_URL_END;
    }

    /**
     * 生成url
     */
    public static String makeUrl(Cmd cmd) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{cmd}, null, changeQuickRedirect, true, 662, new Class[]{Cmd.class}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        // All host selection happens in getHost; makeUrl adds only the empty-host check and the
        // path.
        String host = Router.getHost(cmd);
        // An empty or null host only triggers a domainError report with the command path as its
        // api value; the URL below is still built and returned.
        if (TextUtils.isEmpty(host)) {
            reportDomainError(cmd.getPath());
        }
        // Plain concatenation: the host already ends in a slash where the command path needs one,
        // as in HOST_LOGIN_URL_END followed by accounts/action/login/visitor.
        return host + cmd.getPath();
    }

    //页面域名未获取到上报统计
    private static void reportDomainError(String url) {
        if (PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 664, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The event map carries the failing key (a command path or a constant name) under api,
        // plus the environment read again from GameConfigRepository.
        HashMap<String, Object> map = new HashMap<>();
        map.put("api", url);
        map.put("environment", CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment());
        Q1Logger.report("domainError", map, getTag());
    }

    //地址为空时上报域名错误
    private static void reportOldDomainError(String url, String key){
        if (PatchProxy.proxy(new Object[]{url, key}, null, changeQuickRedirect, true, 663, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only an empty url leads to a report, and reportDomainError receives the key rather than
        // the url.
        if(TextUtils.isEmpty(url)){
            reportDomainError(key);
        }
    }

    private static Q1Tag getTag() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 665, new Class[0], Q1Tag.class);
        if (dispatch.isSupported) {
            return (Q1Tag) dispatch.result;
        }
        // Every domainEmpty and domainError event from this class is tagged with the tag taken
        // from Q1Object.Q1HttpObject.
        return Q1Object.Q1HttpObject.getTag();
    }
}
