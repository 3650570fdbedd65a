/*
 * Use case holding the ISingletContainerListener; SingleFragmentContainer stores itself here when
 * showing, so code that obtains this use case through CacheFactory can reach it.
 */
package com.q1.sdk.pop;

import com.q1.sdk.common.usecase.interf.IUseCase;

public class EventServiceUserCase implements IUseCase {
    public static final String TAG = "EventServiceImpl";

    private ISingletContainerListener mSingletContainerListener;

    public ISingletContainerListener getSingletContainerListener() {
        return mSingletContainerListener;
    }

    public void setSingletContainerListener(ISingletContainerListener listener) {
        this.mSingletContainerListener = listener;
    }
}
