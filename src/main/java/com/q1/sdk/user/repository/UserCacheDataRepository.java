/*
 * Decides at start-up, using a Boolean flag persisted in shared preferences, whether stored user
 * data must first be migrated. On the first run the flag is absent or false, so onStart migrates
 * the addiction, login and user repositories and then sets the flag. On later runs it pre-reads
 * the account, login and user repositories instead. The flag is written only after migrateOldData
 * returns, so if migration throws, the flag stays unset and migration runs again on the next
 * start; the run that migrates does not also pre-read.
 */
package com.q1.sdk.user.repository;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * 用户缓存数据仓库：启动时迁移旧数据或预读取数据
 */
public class UserCacheDataRepository extends AbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG_PREFIX = "UserCacheDataRepository.";

    private static final String CACHE_KEY_PREFIX = "UserCacheDataRepository_";
    private static final String MIGRATE_SWITCH_KEY = CACHE_KEY_PREFIX + "MigrateOldDataSwitch";

    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 995, new Class[0], void.class).isSupported)return;

        // A missing value (null) counts as false, the same as an explicit false.
        Boolean aBoolean = Q1CacheUtils.getSPreferencesData(MIGRATE_SWITCH_KEY, Boolean.class);
        if (aBoolean != null && aBoolean) {
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, TAG_PREFIX + "onStart() 已完成用户数据迁移，直接预读取数据");
            preReadData();
        } else {
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, TAG_PREFIX + "onStart() 执行旧版用户数据迁移");
            migrateOldData();
            Q1CacheUtils.setSPreferencesData(MIGRATE_SWITCH_KEY, Boolean.TRUE);
        }
    }


    private void migrateOldData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 996, new Class[0], void.class).isSupported)return;

        CacheFactory.obtainRepository(AddictionRepository.class).doMigrate();
        CacheFactory.obtainRepository(LoginRepository.class).doMigrate();
        CacheFactory.obtainRepository(UserRepository.class).doMigrate();
    }

    private void preReadData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 997, new Class[0], void.class).isSupported)return;

        CacheFactory.obtainRepository(AccountRepository.class).doPreRead();
        CacheFactory.obtainRepository(LoginRepository.class).doPreRead();
        CacheFactory.obtainRepository(UserRepository.class).doPreRead();
    }
}
