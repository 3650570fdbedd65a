package com.q1.sdk.user.repository;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.base.AbsRepository;
import com.q1.sdk.user.usecase.LoginConfigUseCase;

import hotfix.ChangeToken;
import hotfix.PatchDispatcher;
import hotfix.PatchResult;

public class StateRepository extends AbsRepository {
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
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], this, changeHolder, false, 985, new Class[0],
                boolean.class);
        if (patchResult.handled) {
            return (Boolean) patchResult.value;
        }
        LoginConfigUseCase useCase = CacheFactory.obtainUseCase(LoginConfigUseCase.class);
        return useCase.isLoginLogic3() && initialized;
    }

    // Patch hook consulted at the start of each patchable method.
    public static ChangeToken changeHolder;
}
