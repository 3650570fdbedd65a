/*
 * Keeps privacy-consent, report-on-start and per-user auth-tip flags through Q1CacheUtils
 * preference calls, under keys that share one prefix. Every public method first asks PatchProxy
 * whether a patch handles the call; if isSupported is true, the patch's result is used and the
 * normal body is skipped. The boolean getters read a missing key as false. The auth-tip key adds
 * UserRepository's cached user id, so it only matches when the same user id is cached at write and
 * read time. doMigrate copies flags from the older Q1SpUtils store into these keys.
 */
package com.q1.sdk.user.repository;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1SpUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AddictionRepository extends AbsRepository {
    private final static String repoPrefix = "AddictionRepository.";

    /**
     * Every storage key below begins with this prefix so it cannot clash with other repositories'
     * keys, e.g. keyIdCard is "AddictionRepository_IdCard".
     */
    private final static String keyPrefix = "AddictionRepository_";

    private final static String keyAgreePrivacy = keyPrefix + "AgreePrivacy";
    private final static String keyCheckedPrivacy = keyPrefix + "CheckedPrivacy";
    private final static String keyChannelPrivacy = keyPrefix + "ChannelPrivacy";
    private final static String keyProtocolVersion = keyPrefix + "ProtocolVersion";
    private final static String keyProtocolVersionUpdate = keyPrefix + "ProtocolVersionUpdate";
    private final static String keyReportOnStart = keyPrefix + "ReportOnStart";
    private final static String keyAuthTipStatus = keyPrefix + "AuthTipStatus";
    private final static String keyIdCard = keyPrefix + "IdCard";
    private final static String keyLatestShowWelcome = keyPrefix + "LatestShowWelcome";

    public void setCheckedPrivacy(boolean checked) {
        // The boolean goes to the patch hook boxed as a Byte, 1 for true and 0 for false; if the
        // hook reports isSupported, the write below never happens.
        if (PatchProxy.proxy(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 948,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(keyCheckedPrivacy, checked);
    }

    public boolean getCheckedPrivacy() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 947, new Class[0],
                boolean.class);
        // When a patch handles the call, its result is cast to Boolean and returned instead of the
        // stored value.
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        Boolean value = Q1CacheUtils.getSPreferencesData(keyCheckedPrivacy, Boolean.class);
        // A key that was never written reads as null; it is treated as false rather than unboxed,
        // since unboxing null would throw.
        return value != null && value;
    }

    public void setReportOnStart(boolean start) {
        if (PatchProxy.proxy(new Object[]{new Byte(start ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 950,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(keyReportOnStart, start);
    }

    public boolean getReportOnStart() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 949, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        Boolean value = Q1CacheUtils.getSPreferencesData(keyReportOnStart, Boolean.class);
        return value != null && value;
    }

    public void setAuthTipStatus(boolean open) {
        if (PatchProxy.proxy(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 951,
                new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        UserRepository userRepository = CacheFactory.obtainRepository(UserRepository.class);
        // The key is per user, e.g. a cached user id of "123" gives
        // "AddictionRepository_AuthTipStatus123"; getAuthTipStatus and doMigrate must build it the
        // same way or they will miss this flag.
        String key = keyAuthTipStatus + userRepository.getCachedUserId();
        Q1CacheUtils.setSPreferencesData(key, open);
    }

    public boolean getAuthTipStatus() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 952, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        UserRepository userRepository = CacheFactory.obtainRepository(UserRepository.class);
        // Built exactly as in setAuthTipStatus, so a flag set for one user is never seen after a
        // different user id is cached.
        String key = keyAuthTipStatus + userRepository.getCachedUserId();
        Boolean value = Q1CacheUtils.getSPreferencesData(key, Boolean.class);
        return value != null && value;
    }

    @Override
    public void doMigrate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 946, new Class[0], void.class).isSupported) {
            return;
        }
        // Migration writes only TRUE values; a false flag in the old store leaves the new key
        // unset, which the getters read as false anyway.
        if (Q1SpUtils.hasAgreePrivacyPolicy()) {
            Q1CacheUtils.setSPreferencesData(keyAgreePrivacy, Boolean.TRUE);
        }

        if (Q1SpUtils.hasPolicy()) {
            Q1CacheUtils.setSPreferencesData(keyCheckedPrivacy, Boolean.TRUE);
        }

        if (Q1SpUtils.shouldShowChannelPrivacyPolicy()) {
            Q1CacheUtils.setSPreferencesData(keyChannelPrivacy, Boolean.TRUE);
        }

        // Unlike the flags, the protocol version is copied without a condition, taking the old
        // app-version value.
        Q1CacheUtils.setSPreferencesData(keyProtocolVersion, Q1SpUtils.getAppVersion());
        if (Q1SpUtils.isReporterOnStart()) {
            Q1CacheUtils.setSPreferencesData(keyReportOnStart, Boolean.TRUE);
        }
        // Only the user id cached at migration time has its auth-tip flag carried over.
        String userId = CacheFactory.obtainRepository(UserRepository.class).getCachedUserId();
        if (Q1SpUtils.hasAuthTipStatus(userId)) {
            Q1CacheUtils.setSPreferencesData(keyAuthTipStatus + userId, Boolean.TRUE);
        }
    }

    // Patch hook consulted at the start of each patchable method.
    public static ChangeQuickRedirect changeQuickRedirect;
}
