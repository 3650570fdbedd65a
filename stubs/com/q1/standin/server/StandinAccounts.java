/*
 * Part of the stand-in for the SDK's own server (config, sign-in, billing, reports), run on this
 * machine for tests: the accounts of one server instance, kept in memory, the SMS captchas it
 * issues (printed to its log, as an SMS would be sent) and the session tokens (JWTs it signs and
 * checks; the access token carries the claims the SDK's LoginTokenParser reads).
 */
package com.q1.standin.server;

import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.logging.Logger;

final class StandinAccounts {

    private static final Logger LOG = Logger.getLogger("standin-server");
    private static final long ACCESS_SECONDS = 2 * 60 * 60;
    private static final long REFRESH_SECONDS = 30L * 24 * 60 * 60;
    private static final long CAPTCHA_MILLIS = 5 * 60 * 1000;

    static final class Account {
        final long userId;
        String userName;
        String password;
        String mobile;
        boolean visitor;
        String visitorUuid;
        String realName;
        String idCard;
        /** 0 not verified, 1 verified. */
        int realNameStatus;
        /** 0 unknown, 1 adult, 2 minor. */
        int noneKid;
        /** In cancellation (StandinServer.logOff). */
        boolean loggingOff;
        /** Raised on every password change; tokens of an older version are refused. */
        int tokenVersion;
        long lastLogin;
        int lastLoginType;
        /** The account this visitor was bound to; a refresh of the visitor's session signs into it. */
        Account boundTo;

        Account(long userId) {
            this.userId = userId;
        }
    }

    private static final class Captcha {
        final String code;
        final long expiresAt;

        Captcha(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final byte[] secret = new byte[32];
    private final AtomicLong nextUserId = new AtomicLong(100001);
    private final List<Account> accounts = new ArrayList<>();
    private final Map<String, Captcha> captchas = new LinkedHashMap<>();

    StandinAccounts() {
        random.nextBytes(secret);
    }

    synchronized Account create(String userName, String password) {
        Account account = new Account(nextUserId.getAndIncrement());
        account.userName = userName;
        account.password = password;
        accounts.add(account);
        return account;
    }

    synchronized Account byName(String userName) {
        for (Account account : accounts) {
            if (account.userName != null && account.userName.equals(userName)) {
                return account;
            }
        }
        return null;
    }

    synchronized Account byId(long userId) {
        for (Account account : accounts) {
            if (account.userId == userId) {
                return account;
            }
        }
        return null;
    }

    synchronized Account visitorOf(String uuid) {
        for (Account account : accounts) {
            if (account.visitor && uuid.equals(account.visitorUuid)) {
                return account;
            }
        }
        return null;
    }

    synchronized List<Account> byMobile(String mobile) {
        List<Account> found = new ArrayList<>();
        for (Account account : accounts) {
            if (mobile.equals(account.mobile)) {
                found.add(account);
            }
        }
        return found;
    }

    synchronized List<Account> byIdCard(String idCard) {
        List<Account> found = new ArrayList<>();
        for (Account account : accounts) {
            if (idCard.equalsIgnoreCase(account.idCard)) {
                found.add(account);
            }
        }
        return found;
    }

    /** A free account name and a password, as the server proposes them for a quick registration. */
    synchronized String[] recommend() {
        String name;
        do {
            name = "q1" + (100000 + random.nextInt(900000));
        } while (byName(name) != null);
        StringBuilder password = new StringBuilder();
        String chars = "abcdefghijkmnpqrstuvwxyz23456789";
        for (int i = 0; i < 8; i++) {
            password.append(chars.charAt(random.nextInt(chars.length())));
        }
        return new String[]{name, password.toString()};
    }

    /** Issues a 6-digit captcha for the number and "sends" it: the log line stands for the SMS. */
    synchronized String issueCaptcha(String mobile, String type) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        captchas.put(mobile, new Captcha(code, System.currentTimeMillis() + CAPTCHA_MILLIS));
        LOG.info("SMS to " + mobile + " (captcha type " + type + "): your code is " + code);
        return code;
    }

    /** The last captcha sent to the number while it is valid, or null. */
    synchronized String captchaOf(String mobile) {
        Captcha captcha = captchas.get(mobile);
        return captcha == null || captcha.expiresAt < System.currentTimeMillis() ? null : captcha.code;
    }

    boolean checkCaptcha(String mobile, String code) {
        String expected = mobile == null ? null : captchaOf(mobile);
        return expected != null && expected.equals(code);
    }

    /** The session the SDK gets after a sign-in: the LoginEntity fields it reads. */
    synchronized Map<String, Object> session(Account account, boolean newUser, int loginType) {
        long now = System.currentTimeMillis() / 1000;
        account.lastLogin = System.currentTimeMillis();
        account.lastLoginType = loginType;
        JsonObject access = new JsonObject();
        access.addProperty("typ", "access");
        access.addProperty("UserId", String.valueOf(account.userId));
        access.addProperty("UserName", account.userName == null ? "" : account.userName);
        access.addProperty("IsVisitor", account.visitor);
        access.addProperty("IsBindMobile", account.mobile != null);
        access.addProperty("IsPassWord", account.password != null);
        access.addProperty("RealNameStatus", account.realNameStatus);
        access.addProperty("NoneKid", account.noneKid);
        access.addProperty("MobileNumber", maskMobile(account.mobile));
        access.addProperty("IdCardLockedStatus", 0);
        access.addProperty("IdCardLockedMsg", "");
        access.addProperty("IsNewUser", String.valueOf(newUser));
        // A new account is told by IsNewUser alone: IsRegister true as well would have the SDK keep
        // the user id twice as new (LegacyStringCache) and call the next sign-in new again.
        access.addProperty("IsRegister", "false");
        access.addProperty("ver", account.tokenVersion);
        access.addProperty("iat", now);
        access.addProperty("exp", now + ACCESS_SECONDS);
        JsonObject refresh = new JsonObject();
        refresh.addProperty("typ", "refresh");
        refresh.addProperty("UserId", String.valueOf(account.userId));
        refresh.addProperty("ver", account.tokenVersion);
        refresh.addProperty("jti", Long.toHexString(random.nextLong()));
        refresh.addProperty("iat", now);
        refresh.addProperty("exp", now + REFRESH_SECONDS);
        Map<String, Object> entity = new LinkedHashMap<>();
        entity.put("accessToken", StandinCodec.jwt(access, secret));
        entity.put("refreshToken", StandinCodec.jwt(refresh, secret));
        entity.put("userId", String.valueOf(account.userId));
        entity.put("mobile", maskMobile(account.mobile));
        entity.put("realName", account.realName == null ? "" : maskName(account.realName));
        return entity;
    }

    /** The account of a valid token of the given type ("access" or "refresh"), or null. */
    synchronized Account ofToken(String token, String type) {
        JsonObject claims = StandinCodec.verifyJwt(token, secret, System.currentTimeMillis() / 1000);
        if (claims == null || !type.equals(claims.get("typ").getAsString())) {
            return null;
        }
        Account account = byId(claims.get("UserId").getAsLong());
        if (account == null || claims.get("ver").getAsInt() != account.tokenVersion) {
            return null;
        }
        return account;
    }

    /** Whether the token is one this server signed, still valid, but from before a password change. */
    synchronized boolean outdatedByPasswordChange(String token) {
        JsonObject claims = StandinCodec.verifyJwt(token, secret, System.currentTimeMillis() / 1000);
        if (claims == null) {
            return false;
        }
        Account account = byId(claims.get("UserId").getAsLong());
        return account != null && claims.get("ver").getAsInt() < account.tokenVersion;
    }

    synchronized void setPassword(Account account, String password) {
        account.password = password;
        account.tokenVersion++;
    }

    /** One row of an account list (RetrieveAccountEntity). */
    static Map<String, Object> row(Account account) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("userID", String.valueOf(account.userId));
        row.put("userName", account.userName);
        Date last = new Date(account.lastLogin == 0 ? System.currentTimeMillis() : account.lastLogin);
        row.put("lastLoginTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(last));
        row.put("lastLoginDate", new SimpleDateFormat("yyyy-MM-dd").format(last));
        row.put("loginType", account.lastLoginType);
        return row;
    }

    static String maskMobile(String mobile) {
        if (mobile == null) {
            return "";
        }
        return mobile.length() == 11 ? mobile.substring(0, 3) + "****" + mobile.substring(7) : mobile;
    }

    private static String maskName(String name) {
        return name.isEmpty() ? name : "*" + name.substring(1);
    }

    /**
     * The age given by a Chinese resident ID number (18 chars, the last a check digit over the 17
     * before it, birth date in chars 7 to 14), or -1 when the number is not valid.
     */
    static int ageOfIdCard(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[\\dXx]")) {
            return -1;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * weights[i];
        }
        char check = "10X98765432".charAt(sum % 11);
        if (Character.toUpperCase(idCard.charAt(17)) != check) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            LocalDate today = LocalDate.now();
            return birth.isAfter(today) ? -1 : Period.between(birth, today).getYears();
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
