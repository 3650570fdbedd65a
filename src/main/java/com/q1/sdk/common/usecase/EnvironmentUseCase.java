/*
 * Handles an environment switch by refetching the init configuration through ConfigUseCase. Only
 * on success does it call BitmapUtils.clear, notify CallbackManager and post a null value on the
 * onChangeEnvironment LiveDataBus channel. A failure is only logged, so no listener is told of the
 * switch in that case. Each method first checks PatchProxy for a replacement.
 */
package com.q1.sdk.common.usecase;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.BitmapUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.callback.CallbackManager;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class EnvironmentUseCase implements IUseCase {
    private final static String TAG = "EnvironmentUseCase.";
    public static ChangeQuickRedirect changeQuickRedirect;

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1867, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * 获取初始化配置
     * 此环境仅限环境切换使用
     */
    public void getConfigForEnvironmentChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1866, new Class[0], void.class).isSupported) {
            return;
        }
        Q1LogUtils.d(getTag(), TAG + "getConfigForEnvironmentChange");
        // The returned ConfigEntity is not used here; only whether the fetch succeeded decides
        // what happens next.
        CacheFactory.obtainUseCase(ConfigUseCase.class).doGetInitConfig(false, new InnerCallback<ConfigEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(ConfigEntity result, String message) {
                if (PatchProxy.proxy(new Object[]{result, message}, this, changeQuickRedirect, false, 1871,
                        new Class[]{ConfigEntity.class, String.class}, void.class).isSupported) {
                    return;
                }
                onChangeEnvironment();
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 1872,
                        new Class[]{int.class, String.class}, void.class).isSupported) {
                    return;
                }
                // Failure stops the switch: the environment-change notifications in
                // onChangeEnvironment are not sent.
                Q1LogUtils.e(getTag(), TAG + "getConfigForEnvironmentChange() doGetInitConfig onFailure, msg: " + msg);
            }
        });
    }

    private void onChangeEnvironment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1868, new Class[0], void.class).isSupported) {
            return;
        }
        BitmapUtils.clear();
        CallbackManager.getInstance().onChangeEnvironment();
        // Posts null as the value, so observers react to the event itself rather than to a
        // payload.
        LiveDataBus.get().with(BusForeverConstant.Config.onChangeEnvironment).setValue(null);
    }

}
