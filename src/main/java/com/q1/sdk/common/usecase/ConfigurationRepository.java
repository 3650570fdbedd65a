/*
 * Repository that holds one lazily created Q1Configuration: getConfiguration builds it on the
 * first call and returns that same instance afterwards, so all callers share it.
 */
package com.q1.sdk.common.usecase;

import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.entity.Q1Configuration;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class ConfigurationRepository extends AbsRepository {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until the first getConfiguration call.
     */
    private Q1Configuration mConfiguration;

    public Q1Configuration getConfiguration() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{},this, changeQuickRedirect,false,1818, new Class[]{}, Q1Configuration.class);
        if (result.isSupported) {
            return (Q1Configuration) result.result;
        }

        if (mConfiguration == null) {
            mConfiguration = new Q1Configuration();
        }

        return mConfiguration;
    }
}
