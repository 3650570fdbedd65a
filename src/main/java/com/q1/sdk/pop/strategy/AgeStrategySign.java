/*
 * Picks one age-notice strategy at construction from the init config's age-appropriate show
 * moment, then forwards onResume, showAge and hideAge to it. A value of 1 selects AgeFromSdk.
 * Values 2, 0 and anything else select the no-op AgeFromGame, and only values other than 0, 1 and
 * 2 log an error.
 */
package com.q1.sdk.pop.strategy;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * desc   : 适龄弹窗策略标识类
 */
public class AgeStrategySign {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 关闭适龄提示
     */
    private static final int CLOSE = 0;
    /**
     * Q1SDK渠道进行适龄提示
     */
    private static final int SDK_SHOW = 1;
    /**
     * 游戏自行适龄提示
     */
    private static final int GAME_SHOW = 2;

    /**
     * Final and chosen once in the constructor, so a config change after construction is not seen
     * by this instance.
     */
    private final IAgeStrategy mAgeStrategy;

    public AgeStrategySign() {
        int age = CacheFactory.obtainRepository(ConfigRepository.class)
                .getInitConfigEntity()
                .getAgeAppropriateShowMoment();
        switch (age) {
            case SDK_SHOW:
                mAgeStrategy = new AgeFromSdk();
                break;
            case GAME_SHOW:
                mAgeStrategy = new AgeFromGame();
                break;
            // Example: a config value of 3 gives AgeFromGame plus an error log ending in code:3,
            // while 0 gives AgeFromGame with no log.
            default:
                mAgeStrategy = new AgeFromGame();
                if (age != CLOSE) {
                    Q1LogUtils.e(Q1Tag.Q1_OTHER, "适龄配置未知错误，code:" + age);
                }
                break;
        }
    }

    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.i(Q1Tag.Q1_OTHER, "AgeStrategySign onResume");
        mAgeStrategy.onResume();
    }

    public void showAge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mAgeStrategy.showAge();
    }

    public void hideAge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mAgeStrategy.hideAge();
    }
}
