/*
 * Stores privacy-consent flags and the last seen protocol version in shared preferences through
 * Q1CacheUtils. It also keeps a flag in the memory store that tells whether the latest
 * setProtocolVersionUpdate call saw a newer version. The boolean getters treat a missing value the
 * same as false. doMigrate copies three older flags from Q1SpUtils into these keys.
 * setProtocolVersionUpdate links the parts: a version above the stored one is saved and clears
 * both the agreement and checked flags, so consent must be given again.
 */
package com.q1.sdk.common.repository;

import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.core.module.privacy.PrivacyContext;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PrivacyRepository extends AbsRepository {
    // Hot-patch hook: when a patch handles a call, its result is returned instead.
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PrivacyRepository.";
    /**
     * Prefix shared by every key below; changing it makes previously saved preferences unreachable
     * through this class.
     */
    private static final String KEY_PRE = "AddictionRepository_";

    private static final String SP_KEY_CHECKED_PRIVACY = KEY_PRE + "CheckedPrivacy";
    private static final String SP_KEY_AGREE_PRIVACY = KEY_PRE + "AgreePrivacy";
    private static final String SP_KEY_PROTOCOL_VERSION = KEY_PRE + "ProtocolVersion";
    private static final String SP_KEY_CHANNEL_PRIVACY = KEY_PRE + "ChannelPrivacy";
    private static final String SP_KEY_REPORT_ONSTART = KEY_PRE + "ReportOnStart";

    /**
     * Kept in the memory store rather than preferences, and rewritten on every
     * setProtocolVersionUpdate call.
     */
    private static final String M_KEY_PROTOCOL_VERSION_UPDATE = KEY_PRE + "ProtocolVersionUpdate";


    /**
     * A missing preference reads as 0, so any first version above 0 counts as an update.
     */
    private long getProtocolVersion() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1207, new Class[0], long.class);
        if (result.isSupported) {
            return ((Long) result.result).longValue();
        }
        Long version = Q1CacheUtils.getSPreferencesData(SP_KEY_PROTOCOL_VERSION, Long.class);
        if (version == null) {
            return 0;
        }
        return version.longValue();
    }

    private void setProtocolVersion(long version) {
        if (PatchProxy.proxy(new Object[]{new Long(version)}, this, changeQuickRedirect, false, 1208, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_PROTOCOL_VERSION, version);
    }

    /**
     * Overwrites the agree, checked and channel flags with the values from Q1SpUtils; the
     * report-on-start flag and the protocol version are left untouched.
     */
    @Override
    public void doMigrate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1200, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_AGREE_PRIVACY, Boolean.valueOf(Q1SpUtils.hasAgreePrivacyPolicy()));
        Q1CacheUtils.setSPreferencesData(SP_KEY_CHECKED_PRIVACY, Boolean.valueOf(Q1SpUtils.hasPolicy()));
        Q1CacheUtils.setSPreferencesData(SP_KEY_CHANNEL_PRIVACY, Boolean.valueOf(Q1SpUtils.shouldShowChannelPrivacyPolicy()));
    }

    public boolean isAgreePrivacyPolicy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1201, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Both null and false read as false, so a user who never answered counts as not agreed.
        Boolean agree = Q1CacheUtils.getSPreferencesData(SP_KEY_AGREE_PRIVACY, Boolean.class);
        if (agree != null && agree.booleanValue()) {
            return true;
        }
        return false;
    }

    public boolean isCheckedPrivacy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1203, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Boolean has = Q1CacheUtils.getSPreferencesData(SP_KEY_CHECKED_PRIVACY, Boolean.class);
        if (has != null && has.booleanValue()) {
            return true;
        }
        return false;
    }

    /**
     * True only when the most recent setProtocolVersionUpdate call found a newer version; false
     * before any call.
     */
    public boolean isProtocolVersionUpdate() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1209, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Boolean has = Q1CacheUtils.getMemoryData(M_KEY_PROTOCOL_VERSION_UPDATE, Boolean.class);
        if (has != null && has.booleanValue()) {
            return true;
        }
        return false;
    }

    public boolean isReportOnStart() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1211, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }

        Boolean has = Q1CacheUtils.getSPreferencesData(SP_KEY_REPORT_ONSTART, Boolean.class);
        if (has != null && has.booleanValue()) {
            return true;
        }
        return false;
    }

    public boolean isShowChannelPrivacy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1205, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        Boolean has = Q1CacheUtils.getSPreferencesData(SP_KEY_CHANNEL_PRIVACY, Boolean.class);
        if (has != null && has.booleanValue()) {
            return true;
        }
        return false;
    }

    public void setAgreePrivacyPolicy(boolean agree) {
        // The boolean is passed to the proxy as a Byte 1 or 0, while the declared parameter class
        // is Boolean.TYPE.
        if (PatchProxy.proxy(new Object[]{new Byte(agree ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1202, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_AGREE_PRIVACY, Boolean.valueOf(agree));
    }

    public void setCheckedPrivacy(boolean agree) {
        if (PatchProxy.proxy(new Object[]{new Byte(agree ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1204, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_CHECKED_PRIVACY, Boolean.valueOf(agree));
    }

    /**
     * Example: stored 3, called with 5, stores 5, clears the agree and checked flags and sets the
     * update flag true; calling again with 5 fails 5 > 3 being replaced by 5 > 5, keeps the flags
     * and sets the update flag false. An equal or lower version never changes the stored one.
     */
    public void setProtocolVersionUpdate(long version) {
        boolean updateVersion;
        if (PatchProxy.proxy(new Object[]{new Long(version)}, this, changeQuickRedirect, false, 1210, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (version > getProtocolVersion()) {
            updateVersion = true;
        } else {
            updateVersion = false;
        }
        if (updateVersion) {
            // The new version is saved before the flags are cleared; all three writes go to shared
            // preferences.
            setProtocolVersion(version);
            setAgreePrivacyPolicy(false);
            setCheckedPrivacy(false);
        }
        // Written on every call, so a later call with the same version replaces an earlier true
        // with false.
        Q1CacheUtils.setMemoryData(M_KEY_PROTOCOL_VERSION_UPDATE, Boolean.valueOf(updateVersion));
    }

    public void setReporterOnStart(boolean reportOnStart) {
        if (PatchProxy.proxy(new Object[]{new Byte(reportOnStart ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1212, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_REPORT_ONSTART, Boolean.valueOf(reportOnStart));
    }

    public void setShowChannelPrivacy(boolean agree) {
        if (PatchProxy.proxy(new Object[]{new Byte(agree ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1206, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_CHANNEL_PRIVACY, Boolean.valueOf(agree));
    }

    public boolean shouldAgreePrivacyPolicy() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1213, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // Ignores this repository's stored flags; the answer comes entirely from PrivacyContext.
        return PrivacyContext.getInstance().shouldAgreePrivacyPolicy();
    }
}
