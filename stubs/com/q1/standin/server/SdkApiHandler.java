/*
 * Part of the stand-in for the SDK's own server (config, sign-in, billing, reports), run on this
 * machine for tests: the sdkapi. host. Under /api/sdk/v3/ and /v3.1/ (every request signed, see
 * StandinRequest.verifySign) the config, server time, sign-in and account calls, user-center menu
 * and red-packet calls (those of the activity, RedPacketActivity); under /api/sdk/v2/ the APM's log
 * tasks and uploads and the patch list. Sign-in through other platforms (QQ, WeChat, TapTap,
 * Douyin, one-key carrier login) is refused: no such platform answers on this machine. Minors' play
 * time is limited to the hours the regulation allows (minorPlaySeconds). The debug tools' detection
 * code issued is the one of -Dq1.standin.detectioncode (none by default).
 */
package com.q1.standin.server;

import com.q1.standin.server.StandinAccounts.Account;

import java.io.IOException;
import java.time.DayOfWeek;
import java.time.ZonedDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class SdkApiHandler implements StandinServer.Handler {

    static final int ERROR_LOGIN = 20001;
    static final int ERROR_ACCOUNT_EXISTS = 20002;
    static final int ERROR_CAPTCHA = 20003;
    static final int ERROR_NO_ACCOUNT = 20004;
    static final int ERROR_MOBILE = 20005;
    static final int ERROR_ID_CARD = 20006;
    static final int ERROR_UNAVAILABLE = 20007;
    static final int ERROR_INPUT = 20008;
    static final int ERROR_NO_RED_PACKET = 30001;
    /** The code the SDK's AddictionTimerHelper takes for "outside the hours minors may play". */
    static final int ERROR_PLAY_HOURS = 100401406;
    /** The code the SDK's LogoffQueryManager takes for "password changed, sign in again". */
    static final int ERROR_PASSWORD_CHANGED = 100201446;

    private final StandinServer server;

    SdkApiHandler(StandinServer server) {
        this.server = server;
    }

    @Override
    public void handle(StandinRequest r) throws IOException {
        String cmd;
        if (r.path.startsWith("/api/sdk/v2/")) {
            apm(r, r.path.substring("/api/sdk/v2/".length()));
            return;
        } else if (r.path.startsWith("/api/sdk/v3/")) {
            cmd = r.path.substring("/api/sdk/v3/".length());
        } else if (r.path.startsWith("/api/sdk/v3.1/")) {
            cmd = r.path.substring("/api/sdk/v3.1/".length());
        } else {
            return;
        }
        if (r.param("sign") == null) {
            r.error(400, StandinRequest.ERROR_MISSING_FIELD, "缺少参数: sign");
            return;
        }
        if (!r.verifySign(server.appKey)) {
            r.error(400, StandinRequest.ERROR_SIGN, "签名校验失败");
            return;
        }
        for (String name : new String[]{"appid", "pid", "uuid", "timestamp"}) {
            if (r.param(name) == null || r.param(name).isEmpty()) {
                r.error(400, StandinRequest.ERROR_MISSING_FIELD, "缺少参数: " + name);
                return;
            }
        }
        if (cmd.startsWith("redpacket/")) {
            server.redPacket.handle(r, cmd);
            return;
        }
        switch (cmd) {
            case "appsetting/configversion":
            case "appsetting/developer/configversion":
                // The version follows the content (domain and setConfig keys included), so the SDK
                // fetches again whenever the config it has cached differs.
                r.ok(String.valueOf(StandinRequest.GSON.toJson(config()).hashCode() & 0x7fffffff));
                break;
            case "appsetting/v2":
                String text = StandinRequest.GSON.toJson(StandinRequest.envelope(0, "成功", config()));
                r.text(200, "text/plain; charset=utf-8", StandinCodec.aesEncrypt(text, StandinCodec.aesKey(r.param("pid"))));
                break;
            case "appsetting/developer":
                r.ok(developerConfig());
                break;
            case "appsetting/GetVipConcactInfo":
                Map<String, Object> vip = new LinkedHashMap<>();
                // No order is ever paid here, so no player reaches the VIP level: the page shows
                // what is still to be paid (in fen) and its recharge button.
                vip.put("reached", false);
                vip.put("diffAmount", 100000);
                vip.put("vipIsPreShow", 1);
                vip.put("vipSDKShowText", "累计充值满1000元可享专属客服");
                vip.put("vipContactType", 0);
                vip.put("vipContactInfo", "");
                vip.put("vipEntranceLocation", new int[0]);
                r.ok(vip);
                break;
            case "accounts/date":
                r.ok(System.currentTimeMillis());
                break;
            case "accounts/islogoff":
                String logoffId = r.param("userid");
                Account cancelled = logoffId == null || !logoffId.matches("\\d+") ? null
                        : server.accounts.byId(Long.parseLong(logoffId));
                r.ok(cancelled != null && cancelled.loggingOff);
                break;
            case "debug/auditdetectioncode":
                // The one detection code issued is -Dq1.standin.detectioncode (none by default): it
                // is accepted, every other code refused (the SDK opens its debug tools on success).
                String code = r.required("detectioncode");
                if (code != null && code.equals(System.getProperty("q1.standin.detectioncode"))) {
                    r.ok(true);
                } else if (code != null) {
                    r.fail(ERROR_INPUT, "检测码无效");
                }
                break;
            case "accounts/changepassword":
                if (server.accounts.outdatedByPasswordChange(r.param("token"))) {
                    r.fail(ERROR_PASSWORD_CHANGED, "密码已修改，请重新登录");
                } else {
                    r.ok(false);
                }
                break;
            case "accounts/action/login/visitor":
                visitorLogin(r);
                break;
            case "accounts/action/login/account":
                accountLogin(r, false);
                break;
            case "accounts/action/registerlogin/account":
                accountLogin(r, true);
                break;
            case "accounts/action/register/account":
                register(r);
                break;
            case "tokens/action/refresh":
                Account refreshed = r.required("refreshtoken") == null ? null
                        : server.accounts.ofToken(r.field("refreshtoken"), "refresh");
                if (refreshed != null && refreshed.boundTo != null) {
                    refreshed = refreshed.boundTo;
                }
                if (refreshed != null) {
                    r.ok(server.accounts.session(refreshed, false, refreshed.lastLoginType));
                } else if (!r.replied()) {
                    r.error(401, StandinRequest.ERROR_TOKEN, "登录已失效，请重新登录");
                }
                break;
            case "accounts/recommend":
                String[] recommended = server.accounts.recommend();
                Map<String, Object> pair = new LinkedHashMap<>();
                pair.put("account", recommended[0]);
                pair.put("password", recommended[1]);
                r.ok(pair);
                break;
            case "accounts/action/exist":
                String name = r.required("account") == null ? null : r.decrypted("account");
                if (name != null) {
                    r.ok(server.accounts.byName(name) != null);
                }
                break;
            case "accounts/action/login/mobile":
            case "accounts/action/login/mobilev2":
                mobileLogin(r);
                break;
            case "captchas/action/send":
                sendCaptcha(r, "mobile");
                break;
            case "captchas/action/send/account":
                sendCaptcha(r, "account");
                break;
            case "captchas/action/check":
                if (r.required("account") != null && r.required("captcha") != null) {
                    answerCaptcha(r, r.decrypted("account"));
                }
                break;
            case "accounts/action/accountlist":
                String mobile = r.required("mobile") == null ? null : r.decrypted("mobile");
                if (mobile != null) {
                    if (server.accounts.byMobile(mobile).isEmpty()) {
                        r.fail(ERROR_NO_ACCOUNT, "该手机号未绑定任何账号");
                    } else {
                        server.accounts.issueCaptcha(mobile, "retrieve");
                        r.ok("");
                    }
                }
                break;
            case "accounts/action/check/captchas/accountlist":
                if (r.required("mobile") != null && r.required("captcha") != null
                        && captchaOk(r, r.decrypted("mobile"))) {
                    r.ok(rows(server.accounts.byMobile(r.decrypted("mobile"))));
                }
                break;
            case "accounts/action/idcard/accountlist":
                if (r.required("identitynumber") != null) {
                    r.ok(rows(server.accounts.byIdCard(r.decrypted("identitynumber"))));
                }
                break;
            case "accounts/action/check/captchas/login":
                Account found = retrieved(r);
                if (found != null) {
                    r.ok(server.accounts.session(found, false, 1));
                }
                break;
            case "accounts/action/check/captchas/pwd":
                Account reset = retrieved(r);
                if (reset != null && validPassword(r, r.decrypted("password"))) {
                    server.accounts.setPassword(reset, r.decrypted("password"));
                    r.ok("");
                }
                break;
            case "profile/find/pwd":
                findPassword(r);
                break;
            case "profile/bind/check":
                if (r.required("account") != null) {
                    Account checked = server.accounts.byName(r.decrypted("account"));
                    if (checked == null) {
                        r.fail(ERROR_NO_ACCOUNT, "账号不存在");
                    } else {
                        // The account's phone gets the code that proves it (the SDK's code page
                        // opens counting down, as after a send).
                        if (checked.mobile != null) {
                            server.accounts.issueCaptcha(checked.mobile, "bind");
                        }
                        Map<String, Object> binding = new LinkedHashMap<>();
                        binding.put("isBindMobile", checked.mobile != null);
                        binding.put("mobile", StandinAccounts.maskMobile(checked.mobile));
                        r.ok(binding);
                    }
                }
                break;
            case "profile/prevent/addiction":
                Account player = server.accounts.ofToken(r.bearer(), "access");
                // A minor's play time is limited (see minorPlaySeconds); everyone else's is not (-1).
                int remain = player != null && player.noneKid == 2 ? minorPlaySeconds(ZonedDateTime.now(server.clock)) : -1;
                if (remain == 0) {
                    r.fail(ERROR_PLAY_HOURS, "根据国家规定，未成年人仅可在周五、周六、周日20时至21时进行游戏");
                    break;
                }
                Map<String, Object> addiction = new LinkedHashMap<>();
                addiction.put("msg", "");
                addiction.put("type", 0);
                addiction.put("realNameStatus", player == null ? 0 : player.realNameStatus);
                addiction.put("remainTime", remain);
                // The SDK shows the message of the answer as the remaining time.
                r.json(200, StandinRequest.envelope(0, remain < 0 ? "成功" : "您今日剩余游戏时间" + remain / 60 + "分钟", addiction));
                break;
            case "levitatedsphere/appsettings":
                r.ok(menu(r.param("id")));
                break;
            case "levitatedsphere/customizeforward":
                Map<String, Object> forward = new LinkedHashMap<>();
                forward.put("name", "客服中心");
                forward.put("modelType", 0);
                forward.put("modelValue", 0);
                forward.put("paras", "");
                forward.put("text", "");
                forward.put("url", "https://kefu." + server.domain + "/suggest.html");
                r.ok(forward);
                break;
            case "accounts/action/login/quickly":
                r.fail(ERROR_UNAVAILABLE, "一键登录不可用：本机没有运营商认证服务");
                break;
            case "accounts/action/registerlogin/openuser":
            case "accounts/action/registerlogin/openuser-taptap":
            case "accounts/action/thirdlogin":
                r.fail(ERROR_UNAVAILABLE, "第三方登录不可用：本机没有该平台的授权服务");
                break;
            default:
                if (cmd.startsWith("accounts/action/douyin/")) {
                    r.fail(ERROR_UNAVAILABLE, "第三方登录不可用：本机没有该平台的授权服务");
                } else if (cmd.startsWith("profile/")) {
                    profile(r, cmd);
                }
                break;
        }
    }

    /** The profile calls of a signed-in player (bearer token); an invalid token answers 401. */
    private void profile(StandinRequest r, String cmd) throws IOException {
        Account account = server.accounts.ofToken(r.bearer(), "access");
        if (account == null) {
            r.error(401, StandinRequest.ERROR_TOKEN, "登录已失效，请重新登录");
            return;
        }
        switch (cmd) {
            case "profile/bind/realname": {
                String realName = r.required("realname") == null ? null : r.decrypted("realname");
                String idCard = realName == null || r.required("identitynumber") == null ? null : r.decrypted("identitynumber");
                if (idCard == null) {
                    return;
                }
                int age = StandinAccounts.ageOfIdCard(idCard);
                if (age < 0 || realName.trim().isEmpty()) {
                    r.fail(ERROR_ID_CARD, "姓名或身份证号码无效");
                    return;
                }
                account.realName = realName.trim();
                account.idCard = idCard.toUpperCase();
                account.realNameStatus = 1;
                account.noneKid = age >= 18 ? 1 : 2;
                r.ok("");
                break;
            }
            case "profile/change/pwd": {
                String password = r.required("password") == null ? null : r.decrypted("password");
                if (password != null && validPassword(r, password)) {
                    server.accounts.setPassword(account, password);
                    r.ok("");
                }
                break;
            }
            case "profile/action/check/oldpwd":
                if (r.required("oldpassword") != null) {
                    if (r.decrypted("oldpassword").equals(account.password)) {
                        r.ok("");
                    } else {
                        r.fail(ERROR_LOGIN, "原密码错误");
                    }
                }
                break;
            case "profile/action/update/oldpwd":
                if (r.required("oldpassword") != null && r.required("password") != null) {
                    if (!r.decrypted("oldpassword").equals(account.password)) {
                        r.fail(ERROR_LOGIN, "原密码错误");
                    } else if (validPassword(r, r.decrypted("password"))) {
                        server.accounts.setPassword(account, r.decrypted("password"));
                        r.ok("");
                    }
                }
                break;
            case "profile/bind/mobile":
            case "profile/bind/captcha": {
                String key = cmd.endsWith("mobile") ? "mobile" : "account";
                if (r.required(key) == null || r.required("captcha") == null) {
                    return;
                }
                String mobile = r.decrypted(key);
                // A visitor binding to an existing account proves it by the code sent to its phone.
                Account named = key.equals("account") ? server.accounts.byName(mobile) : null;
                if (named != null && named != account && named.mobile != null) {
                    if (captchaOk(r, named.mobile)) {
                        account.boundTo = named;
                        r.ok("");
                    }
                } else if (captchaOk(r, mobile)) {
                    account.mobile = mobile;
                    // A visitor with a bound phone is upgraded (the SDK's visitor upgrade by phone).
                    account.visitor = false;
                    r.ok("");
                }
                break;
            }
            case "profile/bind/pwd":
            case "profile/bind/mobile/account/set": {
                String name = r.required("account") == null ? null : r.decrypted("account");
                String password = name == null || r.required("password") == null ? null : r.decrypted("password");
                if (password == null || !validName(r, name) || !validPassword(r, password)) {
                    return;
                }
                Account owner = server.accounts.byName(name);
                if (owner != null && owner != account && cmd.equals("profile/bind/pwd") && account.visitor) {
                    // A visitor binding to an existing account proves it by that account's password.
                    if (password.equals(owner.password)) {
                        account.boundTo = owner;
                        r.ok("");
                    } else {
                        r.fail(ERROR_LOGIN, "账号或密码错误");
                    }
                    return;
                }
                if (owner != null && owner != account) {
                    r.fail(ERROR_ACCOUNT_EXISTS, "账号已存在");
                    return;
                }
                account.userName = name;
                account.visitor = false;
                server.accounts.setPassword(account, password);
                r.ok("");
                break;
            }
            default:
                break;
        }
    }

    private void visitorLogin(StandinRequest r) throws IOException {
        String uuid = r.param("uuid");
        Account account = server.accounts.visitorOf(uuid);
        boolean created = account == null;
        if (created) {
            account = server.accounts.create(null, null);
            account.userName = "游客" + account.userId;
            account.visitor = true;
            account.visitorUuid = uuid;
        }
        r.ok(server.accounts.session(account, created, 4));
    }

    /** Sign-in by account and password; with register, an unknown account is made first. */
    private void accountLogin(StandinRequest r, boolean register) throws IOException {
        if (r.required("account") == null || r.required("password") == null) {
            return;
        }
        String name = r.decrypted("account");
        String password = r.decrypted("password");
        Account account = server.accounts.byName(name);
        if (account == null && !register) {
            List<Account> byMobile = server.accounts.byMobile(name);
            account = byMobile.size() == 1 ? byMobile.get(0) : null;
        }
        if (account == null && register) {
            if (validName(r, name) && validPassword(r, password)) {
                r.ok(server.accounts.session(server.accounts.create(name, password), true, 2));
            }
            return;
        }
        if (account == null || account.password == null || !account.password.equals(password)) {
            r.fail(ERROR_LOGIN, "账号或密码错误");
            return;
        }
        r.ok(server.accounts.session(account, false, 2));
    }

    /** Registration; with isbind the signed-in visitor becomes this account (visitor upgrade). */
    private void register(StandinRequest r) throws IOException {
        if (r.required("account") == null || r.required("password") == null) {
            return;
        }
        String name = r.decrypted("account");
        String password = r.decrypted("password");
        if (!validName(r, name) || !validPassword(r, password)) {
            return;
        }
        if (server.accounts.byName(name) != null) {
            r.fail(ERROR_ACCOUNT_EXISTS, "账号已存在");
            return;
        }
        if ("true".equals(r.field("isbind"))) {
            Account visitor = server.accounts.ofToken(r.bearer(), "access");
            if (visitor == null) {
                r.error(401, StandinRequest.ERROR_TOKEN, "登录已失效，请重新登录");
                return;
            }
            if (!visitor.visitor) {
                r.fail(ERROR_INPUT, "当前账号不是游客账号");
                return;
            }
            visitor.userName = name;
            visitor.visitor = false;
            server.accounts.setPassword(visitor, password);
            r.ok(server.accounts.session(visitor, false, 2));
            return;
        }
        r.ok(server.accounts.session(server.accounts.create(name, password), true, 2));
    }

    /** Sign-in by phone and captcha: the number's account, made on first use. */
    private void mobileLogin(StandinRequest r) throws IOException {
        if (r.required("mobile") == null || r.required("captcha") == null) {
            return;
        }
        String mobile = r.decrypted("mobile");
        if (!captchaOk(r, mobile)) {
            return;
        }
        List<Account> accounts = server.accounts.byMobile(mobile);
        if (accounts.isEmpty()) {
            Account account = server.accounts.create(mobile, null);
            account.mobile = mobile;
            r.ok(server.accounts.session(account, true, 1));
            return;
        }
        Account latest = accounts.get(0);
        for (Account account : accounts) {
            if (account.lastLogin > latest.lastLogin) {
                latest = account;
            }
        }
        Map<String, Object> session = server.accounts.session(latest, false, 1);
        if (accounts.size() > 1) {
            session.put("accountList", rows(accounts));
        }
        r.ok(session);
    }

    private void sendCaptcha(StandinRequest r, String key) throws IOException {
        if (r.required(key) == null) {
            return;
        }
        String mobile = r.decrypted(key);
        // A code for an account goes to the phone bound to it.
        Account named = key.equals("account") ? server.accounts.byName(mobile) : null;
        if (named != null && named.mobile != null) {
            mobile = named.mobile;
        }
        if (!mobile.matches("1\\d{10}")) {
            r.fail(ERROR_MOBILE, "手机号格式不正确");
            return;
        }
        String type = r.field("captchatype");
        server.accounts.issueCaptcha(mobile, type == null ? "" : type);
        r.ok("");
    }

    private void answerCaptcha(StandinRequest r, String mobile) throws IOException {
        if (captchaOk(r, mobile)) {
            r.ok("");
        }
    }

    /** Whether the request's captcha is the one sent to the number; answers the refusal if not. */
    private boolean captchaOk(StandinRequest r, String mobile) throws IOException {
        if (server.accounts.checkCaptcha(mobile, r.field("captcha"))) {
            return true;
        }
        r.fail(ERROR_CAPTCHA, "验证码错误或已过期");
        return false;
    }

    /** The account of an account-retrieval step (UserId or Account, its mobile and captcha). */
    private Account retrieved(StandinRequest r) throws IOException {
        if (r.required("mobile") == null || r.required("captcha") == null) {
            return null;
        }
        String mobile = r.decrypted("mobile");
        String userId = r.field("UserId");
        Account account = null;
        if (userId != null && userId.matches("\\d+") && Long.parseLong(userId) > 0) {
            account = server.accounts.byId(Long.parseLong(userId));
        } else if (r.field("Account") != null) {
            account = server.accounts.byName(r.decrypted("Account"));
        }
        if (account == null || !mobile.equals(account.mobile)) {
            r.fail(ERROR_NO_ACCOUNT, "该手机号下没有这个账号");
            return null;
        }
        return captchaOk(r, mobile) ? account : null;
    }

    private void findPassword(StandinRequest r) throws IOException {
        if (r.required("account") == null || r.required("password") == null || r.required("captcha") == null) {
            return;
        }
        String name = r.decrypted("account");
        Account account = server.accounts.byName(name);
        if (account == null) {
            List<Account> byMobile = server.accounts.byMobile(name);
            account = byMobile.size() == 1 ? byMobile.get(0) : null;
        }
        if (account == null) {
            r.fail(ERROR_NO_ACCOUNT, "账号不存在");
        } else if (account.mobile == null) {
            r.fail(ERROR_MOBILE, "账号未绑定手机，无法找回密码");
        } else if (captchaOk(r, account.mobile) && validPassword(r, r.decrypted("password"))) {
            server.accounts.setPassword(account, r.decrypted("password"));
            r.ok("");
        }
    }

    /**
     * The seconds a minor may still play now: minors play only from 20:00 to 21:00 on Fridays,
     * Saturdays and Sundays (public holidays are not kept here); 0 outside those hours.
     */
    static int minorPlaySeconds(ZonedDateTime now) {
        DayOfWeek day = now.getDayOfWeek();
        boolean playDay = day == DayOfWeek.FRIDAY || day == DayOfWeek.SATURDAY || day == DayOfWeek.SUNDAY;
        if (!playDay || now.getHour() != 20) {
            return 0;
        }
        return 3600 - now.getMinute() * 60 - now.getSecond();
    }

    private static boolean validName(StandinRequest r, String name) throws IOException {
        if (name == null || name.length() < 4 || name.length() > 32 || !name.matches("\\S+")) {
            r.fail(ERROR_INPUT, "账号须为4-32位，不含空格");
            return false;
        }
        return true;
    }

    private static boolean validPassword(StandinRequest r, String password) throws IOException {
        if (password == null || password.length() < 6 || password.length() > 32) {
            r.fail(ERROR_INPUT, "密码须为6-32位");
            return false;
        }
        return true;
    }

    private static List<Map<String, Object>> rows(List<Account> accounts) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Account account : accounts) {
            rows.add(StandinAccounts.row(account));
        }
        return rows;
    }

    /** The config (ConfigEntity) this server hands out; its domain is the server's own. */
    private Map<String, Object> config() {
        String pages = "https://kefu." + server.domain + "/";
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("id", "standin-1");
        config.put("name", "stand-in server config");
        config.put("company", "Stand-in");
        config.put("domain", server.domain);
        config.put("hostType", 0);
        config.put("internalTest", 0);
        config.put("isCheckUpdate", 0);
        config.put("isPrivacyPolicy", 1);
        config.put("protocolVersion", 1);
        config.put("privacyPolicyprotocalUrl", pages + "privacy.html");
        config.put("privacyPolicyprotocalDigest", "本服务为本机测试用的替身服务器，不收集任何个人信息。");
        config.put("protocalUrl", pages + "protocol.html");
        config.put("childPolicyprotocalUrl", pages + "children.html");
        config.put("personInfoList", pages + "personal-info.html");
        config.put("personInfoListShare", pages + "shared-info.html");
        config.put("loginMainPage", 2);
        config.put("loginSecondPage", 1);
        config.put("loginLogic", List.of(1, 2));
        config.put("loginMainPageThirdParty", List.of());
        config.put("loginSecondPageThirdParty", List.of());
        config.put("loginPageCanBeClose", 0);
        config.put("isVisitorLogin", 1);
        config.put("isVisitorRegisterUpdate", 1);
        config.put("visitorPay", 1);
        config.put("mobileRegister", 1);
        config.put("isCustomerRegister", 1);
        config.put("cusRegisterBindMoblie", 1);
        config.put("mobileBindPopUp", 0);
        config.put("realName", 1);
        config.put("payAuthenticate", 0);
        config.put("preventionAddiction", 0);
        config.put("payMode", 1);
        config.put("payModeNew", List.of(1, 2));
        List<Map<String, Object>> payShow = new ArrayList<>();
        for (int type : new int[]{1, 2}) {
            Map<String, Object> pay = new LinkedHashMap<>();
            pay.put("type", type);
            pay.put("isRecommended", type == 1 ? 1 : 0);
            pay.put("recommendTips", "");
            pay.put("useOfficialTips", 0);
            payShow.add(pay);
        }
        config.put("payShow", payShow);
        config.put("couponFlag", 0);
        // 2: the native user center, whose menu is levitatedsphere/appsettings (1 would be an H5 page)
        config.put("floatBtnFlag", 2);
        config.put("floatBtnSchemeId", "1");
        config.put("floatBtnPercentage", 50);
        config.put("isUserCenterFeature", 1);
        config.put("userCenterEntrance", 1);
        config.put("logoutBtnShow", 1);
        config.put("agreementBtnShow", 1);
        config.put("swipeVerify", 0);
        config.put("simulatorLogin", 0);
        config.put("simulatorRegister", 0);
        config.put("vipIsOpen", 0);
        config.put("sdkLogLevel", 0);
        config.put("customerServicePath", pages + "suggest.html?session=");
        config.putAll(server.configOverrides);
        return config;
    }

    private static Map<String, Object> developerConfig() {
        Map<String, Object> config = new LinkedHashMap<>();
        config.put("id", "standin-developer-1");
        config.put("name", "stand-in developer config");
        config.put("openLog", false);
        config.put("logcatLevel", 0);
        config.put("reportLevel", 0);
        config.put("logLevel", 0);
        config.put("logValidity", 7);
        config.put("logUpLoading", 0);
        config.put("openCrash", true);
        config.put("openBlocked", false);
        config.put("blockedFps", 0);
        config.put("blockedIntervalValue", 0);
        // The SDK's own switches (Key/Value pairs); the feedback page it opens is on kefu.
        config.put("customParams", "[{\"Key\":\"isOpenServiceFeedback\",\"Value\":\"1\"}]");
        return config;
    }

    /**
     * The user-center menu (UserCenterMenuEntity): an account tab holding one list (item type 7)
     * of the SDK's own pages ("sdk:" and the UserCenterJumper code), and a customer-service tab
     * showing the feedback page ("web:" url).
     */
    private Map<String, Object> menu(String schemeId) {
        String[][] items = {{"1001", "切换登录"}, {"1007", "修改密码"}, {"1008", "绑定手机"}, {"1006", "实名认证"},
                {"1005", "游客升级"}, {"1004", "专属客服"}, {"1002", "忘记密码"}, {"1003", "忘记账号"}, {"1000", "服务条款"}};
        List<Map<String, Object>> rows = new ArrayList<>();
        for (String[] item : items) {
            Map<String, Object> row = menuItem(item[0], item[1], 0, 1);
            row.put("url", "sdk:" + item[0]);
            row.put("textList", List.of());
            rows.add(row);
        }
        Map<String, Object> list = menuItem("account-list", "账号管理", 1, 1);
        list.put("itemType", 7);
        list.put("subItems", rows);
        Map<String, Object> account = menuItem("account", "账号", 1, 1);
        account.put("subItems", List.of(list));
        Map<String, Object> service = menuItem("service", "客服", 0, 0);
        service.put("itemType", 9);
        service.put("url", "web:https://kefu." + server.domain + "/suggest.html");
        Map<String, Object> menu = new LinkedHashMap<>();
        menu.put("id", schemeId == null ? "1" : schemeId);
        menu.put("name", "用户中心");
        menu.put("percentage", 1.0);
        menu.put("menuEntry", List.of(account, service));
        return menu;
    }

    /** A menu entry (UserCenterMenuEntity) with the fields every entry has; the caller adds the rest. */
    private static Map<String, Object> menuItem(String itemId, String title, int hasSubMenu, int isNeedLogin) {
        Map<String, Object> item = new LinkedHashMap<>();
        item.put("itemId", itemId);
        item.put("title", title);
        item.put("hasSubMenu", hasSubMenu);
        item.put("isNeedLogin", isNeedLogin);
        item.put("isNeedRefresh", 0);
        return item;
    }

    /** The APM's calls (unsigned) and the patch list of the hot-patch modules. */
    private void apm(StandinRequest r, String cmd) throws IOException {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 0);
        answer.put("message", "ok");
        switch (cmd) {
            case "apm/task":
                answer.put("data", List.of());
                r.json(200, answer);
                break;
            case "apm/upload":
            case "apm/status":
                server.keep(r, new LinkedHashMap<>(r.params()));
                r.json(200, answer);
                break;
            case "appsetting/developer":
                r.ok(developerConfig());
                break;
            case "mender/patch":
                String menderId = r.field("mender_id");
                Object[] patch = menderId == null ? null : server.patches.get(menderId);
                int installed = parseInt(r.field("patch_version"));
                if (patch != null && (Integer) patch[0] > installed) {
                    answer.put("patchVersion", patch[0]);
                    answer.put("patchUrl", patch[1]);
                    answer.put("patchMd5", patch[2]);
                } else {
                    answer.put("message", "no patch");
                    answer.put("patchVersion", installed);
                }
                r.json(200, answer);
                break;
            default:
                break;
        }
    }

    private static int parseInt(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
