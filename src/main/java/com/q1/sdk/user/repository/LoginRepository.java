/*
 * Stores the login session through Q1CacheUtils preference calls: access and refresh tokens,
 * open-login id and token, a Base64-encoded phone, login type and way, a per-user login count, and
 * first-login and account-manager flags; quickLoginReady and thirdPartyLogin are kept only in
 * fields. Each patchable method asks PatchProxy first and skips its body when a patch handles the
 * call. String getters return "" instead of null, and isLoggedIn needs both tokens to be
 * non-empty. onStart may restore tokens from the clipboard, doMigrate copies values from the older
 * Q1SpUtils store, and doPreRead reads both tokens. Per-user keys add UserRepository's cached user
 * id.
 */
package com.q1.sdk.user.repository;

import android.text.TextUtils;
import android.util.Log;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Base64Util;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.user.args.LoginTokenParser;
import com.q1.sdk.user.entity.LoginEntity;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class LoginRepository extends AbsRepository {
    private final static String repoPrefix = "LoginRepository.";

    /**
     * Every key starts with this prefix, e.g. keyAccessToken is "LoginRepository_AccessToken".
     */
    private final static String keyPrefix = "LoginRepository_";

    private final static String keyAccessToken = keyPrefix + "AccessToken";
    private final static String keyRefreshToken = keyPrefix + "RefreshToken";
    private final static String keyOpenId = keyPrefix + "OpenId";
    private final static String keyOpenAccessToken = keyPrefix + "OpenAccessToken";
    private final static String keyPhone = keyPrefix + "Phone";
    private final static String keyLoginType = keyPrefix + "LoginType";
    private final static String keyLoginWay = keyPrefix + "LoginWay";
    private final static String keyLoginTimes = keyPrefix + "LoginTimes";
    private final static String keyAccountManagerLoginState = keyPrefix + "AccountManagerLoginState";

    private final static String keyInstallFirstLogin = keyPrefix + "InstallFirstLogin";

    /**
     * This field and thirdPartyLogin are plain fields, not written to the cache, so they start out
     * false on each new instance and are not kept with the stored session.
     */
    private boolean quickLoginReady;
    private boolean thirdPartyLogin;

    public void setQuickLoginReady(boolean quickLoginReady) {
        this.quickLoginReady = quickLoginReady;
    }

    public boolean isQuickLoginReady() {
        return quickLoginReady;
    }

    public String getAccessToken() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 959, new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String value = Q1CacheUtils.getSPreferencesData(keyAccessToken, String.class);
        // Null and empty stored values both come back as "", so callers can test the result with
        // isEmpty and need no null check.
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public void setThirdPartyLogin(boolean thirdPartyLogin) {
        this.thirdPartyLogin = thirdPartyLogin;
    }

    public boolean isThirdPartyLogin() {
        return thirdPartyLogin;
    }

    public String getOpenId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 958, new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String value = Q1CacheUtils.getSPreferencesData(keyOpenId, String.class);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String getOpenAccessToken() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 957, new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String value = Q1CacheUtils.getSPreferencesData(keyOpenAccessToken, String.class);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public String getRefreshToken() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 960, new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String value = Q1CacheUtils.getSPreferencesData(keyRefreshToken, String.class);
        return TextUtils.isEmpty(value) ? "" : value;
    }

    public void saveTokens(String accessToken, String refreshToken) {
        if (PatchProxy.proxy(new Object[]{accessToken, refreshToken}, this, changeQuickRedirect, false, 961,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        // Both tokens are stored as given, with no emptiness check here; isLoggedIn later treats
        // an empty token as logged out.
        Q1CacheUtils.setSPreferencesData(keyAccessToken, accessToken);
        Q1CacheUtils.setSPreferencesData(keyRefreshToken, refreshToken);
        // Keeps UserData's refresh token the same as the stored one; doMigrate does the same with
        // the migrated token.
        UserData.getInstance().setRefreshToken(refreshToken);
    }

    public void saveOpenLogin(String openId, String openAccessToken) {
        if (PatchProxy.proxy(new Object[]{openId, openAccessToken}, this, changeQuickRedirect, false, 956,
                new Class[]{String.class, String.class}, void.class).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(keyOpenId, openId);
        Q1CacheUtils.setSPreferencesData(keyOpenAccessToken, openAccessToken);
    }

    public void setPhone(String phone) {
        if (PatchProxy.proxy(new Object[]{phone}, this, changeQuickRedirect, false, 964, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        Log.d("Q1SDK_SDK", "setPhone");
        // Only a value that passes MatcherUtils.isNumber11 is stored, and it is stored
        // Base64-encoded; anything else is logged and the phone already stored is left as it was.
        if (MatcherUtils.isNumber11(phone)) {
            String encodeStr = Base64Util.encode(phone);
            Log.d("Q1SDK_SDK", "setPhone encode");
            Q1CacheUtils.setSPreferencesData(keyPhone, encodeStr);
        } else {
            Q1LogUtils.e(Q1Tag.Q1_LOGIN, "LoginRepository.setPhone() phone is invalid, phohe : " + phone);
        }
    }

    public boolean isLoggedIn() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 962, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Goes through the two getters, which may themselves be patched, so a session holding only
        // one token counts as logged out.
        return !TextUtils.isEmpty(getAccessToken()) && !TextUtils.isEmpty(getRefreshToken());
    }

    public String getPhone() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 963, new Class[0],
                String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Two stored forms are accepted: the Base64 form written by setPhone, and a value that
        // passes isNumber11 and is returned as is, since doMigrate copies the old saved phone
        // without encoding it.
        String phone = Q1CacheUtils.getSPreferencesData(keyPhone, String.class);
        if (TextUtils.isEmpty(phone)) {
            Q1LogUtils.w(Q1Tag.Q1_LOGIN, "当前手机为空");
            return "";
        } else {
            if (MatcherUtils.isNumber11(phone)) {
                Log.w("Q1SDK_SDK", "直接返回数字 getPhone");
                return phone;
            } else {
                Log.w("Q1SDK_SDK", "getPhone");
            }
            // Any other non-empty value is decoded as Base64.
            return Base64Util.decode(phone);
        }
    }

    public void setLoginType(int loginType) {
        if (PatchProxy.proxy(new Object[]{new Integer(loginType)}, this, changeQuickRedirect, false, 966,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(keyLoginType, loginType);
    }

    public int getLoginType() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 965, new Class[0],
                int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        Integer loginType = Q1CacheUtils.getSPreferencesData(keyLoginType, Integer.class);
        // -200 is returned when no login type has been stored.
        return loginType == null ? -200 : loginType;
    }

    public int getLoginWay() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 967, new Class[0],
                int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        Integer value = Q1CacheUtils.getSPreferencesData(keyLoginWay, Integer.class);
        // Uses the same -200 default for a missing value as getLoginType.
        return value == null ? -200 : value;
    }

    public void setLoginTimes(int times) {
        if (PatchProxy.proxy(new Object[]{new Integer(times)}, this, changeQuickRedirect, false, 968,
                new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        UserRepository userRepository = CacheFactory.obtainRepository(UserRepository.class);
        // The count is per user, e.g. a cached user id of "u1" gives the key
        // "LoginRepository_LoginTimesu1".
        String key = keyLoginTimes + userRepository.getCachedUserId();
        Q1CacheUtils.setSPreferencesData(key, times);
    }

    public int getLoginTimes() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 969, new Class[0],
                int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        UserRepository userRepository = CacheFactory.obtainRepository(UserRepository.class);
        String key = keyLoginTimes + userRepository.getCachedUserId();
        Integer value = Q1CacheUtils.getSPreferencesData(key, Integer.class);
        // A user with no stored count reads as 0.
        return value == null ? 0 : value;
    }

    public void setInstallFirstLogin(boolean firstLogin) {
        if (PatchProxy.proxy(new Object[]{new Byte(firstLogin ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false,
                970, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(keyInstallFirstLogin, firstLogin);
    }

    public boolean isInstallFirstLogin() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 971, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        Boolean value = Q1CacheUtils.getSPreferencesData(keyInstallFirstLogin, Boolean.class);
        // Unlike most boolean getters here, a missing value reads as true, so until
        // setInstallFirstLogin(false) is called every login counts as the first after install.
        return value == null || value;
    }

    public boolean hasUserId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 973, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Checks only that UserRepository has a cached user id, not that any token is stored.
        return !TextUtils.isEmpty(CacheFactory.obtainRepository(UserRepository.class).getCachedUserId());
    }

    private void tryAppletLogin() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 972, new Class[0], void.class).isSupported) {
            return;
        }
        // Runs only when Q1MetaUtils.isOpenPaste() is true; LoginTokenParser then reads a login
        // entity from the clipboard, and a null result does nothing.
        if (Q1MetaUtils.isOpenPaste()) {
            LoginEntity entity = LoginTokenParser.getTokenFromClipboard();
            if (entity != null) {
                // The tokens are saved only when both are non-empty, so a partial entity leaves
                // the current session untouched.
                if (!TextUtils.isEmpty(entity.getAccessToken()) && !TextUtils.isEmpty(entity.getRefreshToken())) {
                    saveTokens(entity.getAccessToken(), entity.getRefreshToken());
                    // The appletLogin event goes to both report targets only if the access token
                    // parses to a non-empty user id; the tokens are already saved in either case.
                    if (!TextUtils.isEmpty(LoginTokenParser.parseUserInfo(entity.getAccessToken()).getUserId())) {
                        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                                .action("appletLogin")
                                .target(ReportTarget.BC_USER)
                                .target(ReportTarget.THINKING_SDK)
                                .track();
                    }
                }
            }
        }
    }

    public void setAccountManagerLoginState(boolean state) {
        if (PatchProxy.proxy(new Object[]{new Byte(state ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 975,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(keyAccountManagerLoginState, state);
    }

    public boolean isAccountManagerLoggedIn() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 974, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        Boolean value = Q1CacheUtils.getSPreferencesData(keyAccountManagerLoginState, Boolean.class);
        // As with isInstallFirstLogin, a missing value reads as true.
        return value == null || value;
    }

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 953, new Class[0], void.class).isSupported) {
            return;
        }
        // The clipboard login is attempted on each onStart call.
        tryAppletLogin();
    }

    @Override
    public void doMigrate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 954, new Class[0], void.class).isSupported) {
            return;
        }
        // Every old value is written without a check, unlike AddictionRepository's migration,
        // which writes only TRUE flags; the refresh token also goes into UserData.
        UserData.getInstance().setRefreshToken(Q1SpUtils.getRefreshToken());
        Q1CacheUtils.setSPreferencesData(keyAccessToken, Q1SpUtils.getAccessToken());
        Q1CacheUtils.setSPreferencesData(keyRefreshToken, Q1SpUtils.getRefreshToken());
        Q1CacheUtils.setSPreferencesData(keyPhone, Q1SpUtils.getSavePhone());
        Q1CacheUtils.setSPreferencesData(keyLoginType, Q1SpUtils.getLoginType());
        UserRepository userRepository = CacheFactory.obtainRepository(UserRepository.class);
        String userId = userRepository.getCachedUserId();
        // The per-user count comes from Q1SpUtils.getBindPhoneNumber(userId) and uses the same key
        // format as setLoginTimes.
        Q1CacheUtils.setSPreferencesData(keyLoginTimes + userId, Q1SpUtils.getBindPhoneNumber(userId));
        Q1CacheUtils.setSPreferencesData(keyInstallFirstLogin, Q1SpUtils.getFirstLogin());
    }

    @Override
    public void doPreRead() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 955, new Class[0], void.class).isSupported) {
            return;
        }
        // The returned values are discarded; these reads exist only for their effect during the
        // pre-read step.
        getAccessToken();
        getRefreshToken();
    }

    // Patch hook consulted at the start of each patchable method.
    public static ChangeQuickRedirect changeQuickRedirect;
}
