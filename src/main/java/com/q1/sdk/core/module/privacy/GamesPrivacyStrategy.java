/*
 * Privacy strategy that PrivacyContext picks for the games and U8 privacy types. Whether agreement
 * is required depends only on the stored agreement flag, with no config check. On agree or refuse
 * it runs the base handling and then records whether the channel privacy should be shown. Its
 * checkPrivacyPolicy is empty, so this strategy never opens a dialog itself.
 */
package com.q1.sdk.core.module.privacy;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class GamesPrivacyStrategy extends IPrivacyStrategy{
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public boolean shouldAgreePrivacyPolicy() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2917,
                new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        //是否同意隐私协议
        boolean isAgree = CacheFactory.obtainRepository(PrivacyRepository.class).
                isAgreePrivacyPolicy();
        Q1LogUtils.d(Q1Tag.Q1_LOGIN,"GamesPrivacyStrategy isAgreePrivacyPolicy:" + isAgree);
        // The flag is inverted: a stored agreement of false returns true, meaning agreement is
        // still required.
        return !isAgree;
    }


    @Override
    public void onRefused() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2916, new Class[0], void.class).isSupported) {
            return;
        }
        // The base handling (LiveData state and plugin callback) runs before the channel flag is
        // written.
        super.onRefused();
        CacheFactory.obtainRepository(PrivacyRepository.class).setShowChannelPrivacy(false);
    }

    @Override
    public void onAgreed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2915, new Class[0], void.class).isSupported) {
            return;
        }
        super.onAgreed();
        // The channel privacy flag follows the decision: true after agreement, false after
        // refusal.
        CacheFactory.obtainRepository(PrivacyRepository.class).setShowChannelPrivacy(true);
    }

    @Override
    public void checkPrivacyPolicy() {

    }
}
