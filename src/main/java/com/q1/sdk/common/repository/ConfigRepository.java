/*
 * Keeps the SDK's server config in the cache behind Q1CacheUtils: domain, host type, mender flag,
 * config result, config version, success flag and the initial ConfigEntity, all under keys that
 * start with "ConfigRepository_". A "finish" flag is kept in the memory store instead. doMigrate
 * copies older values from Q1SpUtils and CacheDataSource into these keys, and doPreRead triggers a
 * read of the initial entity. getDomain falls back to the manifest value and caches it. setDomain
 * announces a changed domain on LiveDataBus. getInitConfigEntity never returns null, and its
 * empty-entity report depends on the finish flag having been set.
 */
package com.q1.sdk.common.repository;

import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.entity.Q1HelperEntity;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.repository.cache.CacheDataSource;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ConfigRepository extends AbsRepository {

    /**
     * Every key in this class gets this prefix, so SP_KEY_DOMAIN becomes "ConfigRepository_Domain"
     * and cannot collide with GameConfigRepository's "GameConfigRepository_" keys. Changing the
     * prefix makes values already stored under the old keys unreachable.
     */
    private static final String KEY_PRE = "ConfigRepository_";
    private static final String SP_KEY_DOMAIN = KEY_PRE + "Domain";
    private static final String SP_KEY_HOST_TYPE = KEY_PRE + "HostType";
    private static final String SP_KEY_MENDER = KEY_PRE + "Mender";

    // 配置结果实体
    private static final String SP_KEY_CONFIG_RESULT = KEY_PRE + "ConfigResult";

    /**
     * Read back by getConfigVersion as "" when the key is missing or its value is empty.
     */
    private static final String SP_KEY_CONFIG_VERSION = KEY_PRE + "ConfigVersion";
    // 是否配置成功
    private static final String SP_KEY_CONFIG_SUCCESS = KEY_PRE + "ConfigSuccess";
    // 初始化配置的缓存
    private static final String SP_KEY_INIT_CONFIG_ENTITY = KEY_PRE + "InitConfigEntity";
    // 是否读取配置完成
    private static final String M_KEY_GET_CONFIG_FINISH = KEY_PRE + "GetConfigFinish";

    /**
     * Every method first hands its arguments to PatchProxy with this token. When the result
     * is supported, the method returns that value and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Limits the empty-config report in getInitConfigEntity to one per instance. The flag is not
     * persisted, so a new instance or a new process can report again.
     */
    private boolean configEntityEmptyReported = false;

    @Override
    public void doMigrate() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1104, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 迁移 SP 缓存
        Q1CacheUtils.setSPreferencesData(SP_KEY_DOMAIN, Q1SpUtils.getDomain());
        // Each migrated value overwrites whatever this class's key already holds. Run it only when
        // the older store is the source of truth.
        Q1CacheUtils.setSPreferencesData(SP_KEY_HOST_TYPE, Q1SpUtils.getHostType());
        Q1CacheUtils.setSPreferencesData(SP_KEY_MENDER, Q1SpUtils.needMender());
        // setInitConfigEntity ignores null, so a missing legacy entity leaves any entity already
        // stored here untouched.
        setInitConfigEntity(CacheDataSource.getCacheConfigEntity());
    }

    /**
     * 预读取与sdk相关的初始化等缓存
     */
    @Override
    public void doPreRead() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1105, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The result is discarded. The call runs for its side effects, which include the one-time
        // empty-entity report when loading has finished and nothing is stored.
        getInitConfigEntity();
    }

    /**
     * 获取域名
     */
    public String getDomain() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1107, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // A stored domain always wins. Otherwise the manifest value from hostProUrl is returned
        // and saved, so the next call hits the cache. An empty manifest value is returned unsaved,
        // so the lookup repeats on each call.
        String domain = Q1CacheUtils.getSPreferencesData(SP_KEY_DOMAIN, String.class);
        if (!TextUtils.isEmpty(domain)) {
            Q1LogUtils.i(getTag(), "config save alldomain:" + domain);
            return domain;
        }
        domain = Q1MetaUtils.hostProUrl();
        if (!TextUtils.isEmpty(domain)) {
            Q1CacheUtils.setSPreferencesData(SP_KEY_DOMAIN, domain);
            Q1LogUtils.i(getTag(), "not find host,display manifest:" + domain);
        }
        return domain;
    }

    /**
     * 设置域名
     */
    public void setDomain(String domain) {
        if (PatchProxy.proxy(new Object[]{domain}, this, changeQuickRedirect, false, 1106, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null or empty input is dropped, keeping the current domain.
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        // 更新域名
        if (!domain.equals(getDomain())) {
            // Only a value that differs from getDomain() is broadcast and stored; an equal one
            // does nothing. getDomain() may have just seeded the domain from the manifest. The bus
            // is posted before the write, so the stored value and the broadcast can briefly
            // disagree.
            LiveDataBus.get().with(BusForeverConstant.Config.updateDomain, String.class)
                    .postValue(domain);
            Q1CacheUtils.setSPreferencesData(SP_KEY_DOMAIN, domain);
        }
    }

    /**
     * 地址类型
     */
    public int getHostType() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        Integer integer = Q1CacheUtils.getSPreferencesData(SP_KEY_HOST_TYPE, Integer.class);
        // A host type that was never set reads as 0.
        return integer != null ? integer : 0;
    }

    /**
     * 设置地址类型
     */
    public void setHostType(int hostType) {
        if (PatchProxy.proxy(new Object[]{new Integer(hostType)}, this, changeQuickRedirect, false, 1108, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_HOST_TYPE, hostType);
    }

    public boolean isNeedMender() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1110, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        Boolean mender = Q1CacheUtils.getSPreferencesData(SP_KEY_MENDER, Boolean.class);
        // A mender flag that was never set counts as true, so only an explicit
        // setNeedMender(false) turns it off.
        return mender == null || mender;
    }

    public void setNeedMender(boolean needMender) {
        if (PatchProxy.proxy(new Object[]{new Byte(needMender ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1111, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_MENDER, needMender);
    }

    public Q1HelperEntity getConfigResultEntity() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1113, new Class[0], Q1HelperEntity.class);
        if (patchResult.isSupported) {
            return (Q1HelperEntity) patchResult.result;
        }
        // Returns whatever is stored, which can be null when nothing was saved. Unlike
        // getInitConfigEntity, there is no default object here.
        return Q1CacheUtils.getSPreferencesData(SP_KEY_CONFIG_RESULT, Q1HelperEntity.class);
    }

    public void setConfigResultEntity(Q1HelperEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1112, new Class[]{Q1HelperEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity only logs a warning, so the previously stored result stays in place.
        if (entity != null) {
            Q1CacheUtils.setSPreferencesData(SP_KEY_CONFIG_RESULT, entity);
        } else {
            Q1LogUtils.w(getTag(), "存储的 Q1HelperEntity 失败， Q1HelperEntity对象为空");

        }
    }

    public String getConfigVersion() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1115, new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String version = Q1CacheUtils.getSPreferencesData(SP_KEY_CONFIG_VERSION, String.class);
        return TextUtils.isEmpty(version) ? "" : version;
    }

    public void setConfigVersion(String version) {
        if (PatchProxy.proxy(new Object[]{version}, this, changeQuickRedirect, false, 1114, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stored exactly as given, null or empty included. The getter still turns an empty value
        // into "".
        Q1CacheUtils.setSPreferencesData(SP_KEY_CONFIG_VERSION, version);
    }

    public boolean getConfigSuc() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1116, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        Boolean configSuccess = Q1CacheUtils.getSPreferencesData(SP_KEY_CONFIG_SUCCESS, Boolean.class);
        // A missing flag reads as false, so the config counts as unsuccessful until
        // setConfigSuc(true).
        return configSuccess != null && configSuccess;
    }

    public void setConfigSuc(boolean configSuc) {
        if (PatchProxy.proxy(new Object[]{new Byte(configSuc ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1117, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setSPreferencesData(SP_KEY_CONFIG_SUCCESS, configSuc);
    }

    /**
     * 是否读取配置完成
     */
    public boolean isGetConfigFinish() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1119, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // Read from the memory store, not from the persisted keys above. It reads false until
        // setConfigFinish has run in this process.
        Boolean finish = Q1CacheUtils.getMemoryData(M_KEY_GET_CONFIG_FINISH, Boolean.class);
        return finish != null && finish;
    }

    /**
     * 读取配置完成
     */
    public void setConfigFinish(boolean finish) {
        if (PatchProxy.proxy(new Object[]{new Byte(finish ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1118, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Q1CacheUtils.setMemoryData(M_KEY_GET_CONFIG_FINISH, true);
    }

    /**
     * 获取初始化配置
     *
     * 如不能正确获取配置等，则直接返回new ConfigEntity()
     *
     * @return ConfigEntity
     */
    public synchronized ConfigEntity getInitConfigEntity() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1121, new Class[0], ConfigEntity.class);
        if (patchResult.isSupported) {
            return (ConfigEntity) patchResult.result;
        }
        // The method is synchronized, so checking and setting configEntityEmptyReported cannot
        // race between threads.
        ConfigEntity configEntity = Q1CacheUtils.getSPreferencesData(SP_KEY_INIT_CONFIG_ENTITY, ConfigEntity.class);
        if (configEntity == null) {
            // The fallback entity is not saved, so each call builds a new one until
            // setInitConfigEntity stores a real one.
            configEntity = new ConfigEntity();
            // 配置读取完成后仍取不到实体，只上报一次
            if (isGetConfigFinish() && !configEntityEmptyReported) {
                // The flag is set before reporting, so a second call cannot report again even if
                // reporting throws.
                configEntityEmptyReported = true;
                Q1Logger.report(ReportConstants.CONFIG_FROM_NEW_CONFIG_ENTITY, null, getTag());
                Q1LogUtils.e(getTag(), "配置获取错误，new ConfigEntity()取值");
            } else {
                // This branch is taken before loading has finished, or after the one report has
                // been sent, and it only logs a warning.
                Q1LogUtils.w(getTag(), "配置configEntity为空，new ConfigEntity()取值");
            }
        }
        return configEntity;
    }

    /**
     * 设置初始化配置
     *
     * @param entity 配置对象
     */
    public void setInitConfigEntity(ConfigEntity entity) {
        if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 1120, new Class[]{ConfigEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A null entity is ignored and the stored entity is kept.
        if (entity != null) {
            Q1CacheUtils.setSPreferencesData(SP_KEY_INIT_CONFIG_ENTITY, entity);
        }
    }

    @Override
    public Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1122, new Class[0], Q1Tag.class);
        // The tag is shared with the init object, so this repository's logs and reports appear
        // under that tag.
        return patchResult.isSupported ? (Q1Tag) patchResult.result : Q1Object.Q1InitObject.getTag();
    }
}
