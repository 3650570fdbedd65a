package com.q1.sdk.user.repository;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1SpUtils;

import hotfix.ChangeToken;
import hotfix.PatchDispatcher;
import hotfix.PatchResult;

public class AddictionRepository extends AbsRepository {
    private final static String repoPrefix = "AddictionRepository.";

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
        if (PatchDispatcher.dispatch(new Object[]{new Byte(checked ? (byte) 1 : (byte) 0)}, this, changeHolder, false, 948,
                new Class[]{boolean.class}, void.class).handled) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(keyCheckedPrivacy, checked);
    }

    public boolean getCheckedPrivacy() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 947, new Class[0],
                boolean.class);
        if (patchResult.handled) {
            return (Boolean) patchResult.value;
        }
        Boolean value = Q1CacheUtils.getSPreferencesData(keyCheckedPrivacy, Boolean.class);
        return value != null && value;
    }

    public void setReportOnStart(boolean start) {
        if (PatchDispatcher.dispatch(new Object[]{new Byte(start ? (byte) 1 : (byte) 0)}, this, changeHolder, false, 950,
                new Class[]{boolean.class}, void.class).handled) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(keyReportOnStart, start);
    }

    public boolean getReportOnStart() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 949, new Class[0],
                boolean.class);
        if (patchResult.handled) {
            return (Boolean) patchResult.value;
        }
        Boolean value = Q1CacheUtils.getSPreferencesData(keyReportOnStart, Boolean.class);
        return value != null && value;
    }

    public void setAuthTipStatus(boolean open) {
        if (PatchDispatcher.dispatch(new Object[]{new Byte(open ? (byte) 1 : (byte) 0)}, this, changeHolder, false, 951,
                new Class[]{boolean.class}, void.class).handled) {
            return;
        }
        UserRepository userRepository = CacheFactory.obtainRepository(UserRepository.class);
        String key = keyAuthTipStatus + userRepository.getCachedUserId();
        Q1CacheUtils.setSPreferencesData(key, open);
    }

    public boolean getAuthTipStatus() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 952, new Class[0],
                boolean.class);
        if (patchResult.handled) {
            return (Boolean) patchResult.value;
        }
        UserRepository userRepository = CacheFactory.obtainRepository(UserRepository.class);
        String key = keyAuthTipStatus + userRepository.getCachedUserId();
        Boolean value = Q1CacheUtils.getSPreferencesData(key, Boolean.class);
        return value != null && value;
    }

    @Override
    public void doMigrate() {
        if (PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 946, new Class[0], void.class).handled) {
            return;
        }
        if (Q1SpUtils.hasAgreePrivacyPolicy()) {
            Q1CacheUtils.setSPreferencesData(keyAgreePrivacy, Boolean.TRUE);
        }

        if (Q1SpUtils.hasPolicy()) {
            Q1CacheUtils.setSPreferencesData(keyCheckedPrivacy, Boolean.TRUE);
        }

        if (Q1SpUtils.shouldShowChannelPrivacyPolicy()) {
            Q1CacheUtils.setSPreferencesData(keyChannelPrivacy, Boolean.TRUE);
        }

        Q1CacheUtils.setSPreferencesData(keyProtocolVersion, Q1SpUtils.getAppVersion());
        if (Q1SpUtils.isReporterOnStart()) {
            Q1CacheUtils.setSPreferencesData(keyReportOnStart, Boolean.TRUE);
        }
        String userId = CacheFactory.obtainRepository(UserRepository.class).getCachedUserId();
        if (Q1SpUtils.hasAuthTipStatus(userId)) {
            Q1CacheUtils.setSPreferencesData(keyAuthTipStatus + userId, Boolean.TRUE);
        }
    }

    // Patch hook consulted at the start of each patchable method.
    public static ChangeToken changeHolder;
}
