/*
 * Persists a developer configuration entity and its version string in shared-preferences storage
 * through Q1CacheUtils, using keys built from a common prefix. Each method first asks PatchProxy
 * whether a replacement is active and, if so, returns that replacement's result instead.
 * getCustomParamsMapByKey reads the stored entity back and looks one key up in its
 * custom-parameter map. It returns null when either the entity or the map is absent.
 */
package com.q1.sdk.common.usecase;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.entity.DeveloperConfigEntity;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class DeveloperConfigRepository extends AbsRepository {
    private static final String TAG = "DeveloperConfigRepository.";
    /**
     * Both preference keys are built from this prefix, so changing it leaves values stored under
     * the old keys unreadable through this class.
     */
    private static final String KEY_PRE = "DeveloperConfigRepository_";

    // Q1InitConfigEntity
    private static final String SP_KEY_DEVELOPER_CONFIG_ENTITY = KEY_PRE + "InitConfigEntity";
    // 开发者配置版本
    private static final String SP_KEY_DEVELOPER_CONFIG_VERSION = KEY_PRE + "DeveloperConfigVersion";

    /**
     * Patch hook that every method here passes to PatchProxy.proxy; when a patch is installed, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1854, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * Synchronized, so concurrent readers deserialize the stored entity one at a time.
     * getCustomParamsMapByKey treats a null result as nothing stored.
     */
    public synchronized DeveloperConfigEntity getDeveloperConfigEntity() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1850, new Class[0],
                DeveloperConfigEntity.class);
        if (patchResult.isSupported) {
            return (DeveloperConfigEntity) patchResult.result;
        }
        return Q1CacheUtils.getSPreferencesData(SP_KEY_DEVELOPER_CONFIG_ENTITY, DeveloperConfigEntity.class);
    }

    public void setDeveloperConfigEntity(DeveloperConfigEntity developerConfigEntity) {
        if (PatchProxy.proxy(new Object[]{developerConfigEntity}, this, changeQuickRedirect, false, 1849,
                new Class[]{DeveloperConfigEntity.class}, void.class).isSupported) {
            return;
        }
        // A null entity is ignored rather than written, so any entity saved earlier is kept.
        if (null != developerConfigEntity) {
            Q1CacheUtils.setSPreferencesData(SP_KEY_DEVELOPER_CONFIG_ENTITY, developerConfigEntity);
        }
    }

    public void setDeveloperConfigVersion(String version) {
        if (PatchProxy.proxy(new Object[]{version}, this, changeQuickRedirect, false, 1851, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        // Unlike the entity setter, this has no null check, so a null or empty version is handed
        // straight to the cache.
        Q1CacheUtils.setSPreferencesData(SP_KEY_DEVELOPER_CONFIG_VERSION, version);
    }

    public String getDeveloperConfigVersion() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1852, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String version = Q1CacheUtils.getSPreferencesData(SP_KEY_DEVELOPER_CONFIG_VERSION, String.class);
        // Normalises a null or empty stored value to "", so callers can compare versions without a
        // null check.
        return TextUtils.isEmpty(version) ? "" : version;
    }

    public Object getCustomParamsMapByKey(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, this, changeQuickRedirect, false, 1853, new Class[]{String.class},
                Object.class);
        if (patchResult.isSupported) {
            return patchResult.result;
        }
        // Re-reads the entity from storage on every call; this class keeps no in-memory copy.
        DeveloperConfigEntity developerConfigEntity = getDeveloperConfigEntity();
        if (null == developerConfigEntity) {
            Q1LogUtils.w(getTag(), TAG + "获取失败，developerConfigEntity is null");
            return null;
        }

        Map<String, Object> customParamsMap = developerConfigEntity.getCustomParamsMap();
        if (null == customParamsMap) {
            Q1LogUtils.w(getTag(), TAG + "获取失败，customParamsMap is null");
            return null;
        }

        // Returns null both for a missing key and for a key mapped to null; only the two earlier
        // failures are logged.
        return customParamsMap.get(key);
    }

}
