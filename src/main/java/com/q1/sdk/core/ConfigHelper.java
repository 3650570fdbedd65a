package com.q1.sdk.core;

import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.constants.Q1Object;

/**
 * Fetches the remote config at SDK init (version check, then the config itself when it changed)
 * and tells the listener how it went.
 */
public class ConfigHelper {

    public void getConfigForSdkInit(final IQ1SdkListener listener) {
        final long startTimestamp = System.currentTimeMillis();
        CacheFactory.obtainUseCase(ConfigUseCase.class).doGetInitConfig(false, new InnerCallback<ConfigEntity>() {
            @Override
            public void onSuccess(ConfigEntity data, String msg) {
                listener.onGetConfigFinish(true, startTimestamp);
            }

            @Override
            public void onFailure(int code, String msg) {
                Q1LogUtils.w(Q1Object.Q1InitObject.getTag(), "getConfigForSdkInit onFailure, code: " + code + ", msg: " + msg);
                listener.onGetConfigFinish(false, startTimestamp);
            }
        });
    }
}
