/*
 * Age-notice strategy that shows the SDK's notice once per process. onResume posts a task to the
 * current activity's decor view, and that task calls showAge, which sets the static hasShowAge
 * flag and hands display to PopBizUtils. hideAge only hides the notice and leaves the flag set, so
 * later resumes do not show it again.
 */
package com.q1.sdk.pop.strategy;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.ui.PopBizUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

/**
 * desc   : SDK适龄提示
 */
public class AgeFromSdk implements IAgeStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so one flag covers every instance; it is set inside showAge, not when the task is
     * posted.
     */
    private static boolean hasShowAge;

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3115, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Q1LogUtils.i(Q1Tag.Q1_OTHER, "AgeFromSdk onResume");
        if (!hasShowAge) {
            // 每次 onResume 都会走这里，所以只处理一次就可以了
            CacheFactory.obtainRepository(ContextRepository.class).getActivity().getWindow().getDecorView().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3118, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    Q1LogUtils.i(Q1Tag.Q1_OTHER, "AgeFromSdk showAge");
                    AgeFromSdk.this.showAge();
                }
            });
        }
    }

    @Override
    public void showAge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3116, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hasShowAge = true;
        PopBizUtils.showAge();
    }

    @Override
    public void hideAge() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3117, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PopBizUtils.hideAge();
    }
}
