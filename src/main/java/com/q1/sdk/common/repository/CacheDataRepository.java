/*
 * Runs once at startup to move data from the older storage into the repositories, guarded by a
 * saved flag. On the first start it calls doMigrate on four repositories and then sets the flag.
 * On later starts it only pre-reads ConfigRepository.
 */
package com.q1.sdk.common.repository;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

public class CacheDataRepository extends AbsRepository {

    private static final String TAG = "CacheDataRepository.";

    private static final String KEY_PRE = "CacheDataRepository_";

    private static final String SP_KEY_MIGRATE_DONE = KEY_PRE + "MigrateOldDataSwitch";

    /**
     * The migrations run in this order: ad info, app, device, then config.
     */
    private void doMigrateOldData() {
        CacheFactory.obtainRepository(AdInfoRepository.class).doMigrate();
        CacheFactory.obtainRepository(AppRepository.class).doMigrate();
        CacheFactory.obtainRepository(DeviceRepository.class).doMigrate();
        CacheFactory.obtainRepository(ConfigRepository.class).doMigrate();
    }

    private void doPreReadData() {
        CacheFactory.obtainRepository(ConfigRepository.class).doPreRead();
    }

    @Override
    public void onStart() {
        // A null flag means migration has never finished and is handled like false.
        Boolean migrateDone = Q1CacheUtils.getSPreferencesData(SP_KEY_MIGRATE_DONE, Boolean.class);

        if (migrateDone != null && migrateDone) {
            // 数据迁移已做完，不需要再做
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, TAG + "onStart() 已完成数据迁移，直接预读取数据");
            doPreReadData();
        } else {
            Q1LogUtils.d(Q1Tag.Q1_LOGIN, TAG + "onStart() 执行旧版数据迁移");
            // 迁移老版的数据
            doMigrateOldData();
            // The flag is set only after every migration returns, so an exception during migration
            // leaves it unset and migration runs again on the next start.
            Q1CacheUtils.setSPreferencesData(SP_KEY_MIGRATE_DONE, true);
        }
    }
}
