/*
 * Keeps login-flow state in plain fields, an int state that starts at 0 and an initialized flag,
 * and reports readiness from that flag together with LoginConfigUseCase.
 */
package com.q1.sdk.user.repository;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.user.usecase.LoginConfigUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class StateRepository extends AbsRepository {
    /**
     * Neither field is written to the cache, so both reset when a new instance is created.
     */
    private int state = 0;
    private boolean initialized;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setInitialized(boolean initialized) {
        this.initialized = initialized;
    }

    public boolean isReady() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 985, new Class[0],
                boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        LoginConfigUseCase useCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
        // The use case is asked first; initialized only matters when isLoginLogic3() is true, so
        // both must hold for isReady to return true.
        return useCase.isLoginLogic3() && initialized;
    }

    // Patch hook consulted at the start of each patchable method.
    public static ChangeQuickRedirect changeQuickRedirect;
}
