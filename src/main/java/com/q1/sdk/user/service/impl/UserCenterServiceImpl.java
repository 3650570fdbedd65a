/*
 * Decides whether the user center float button is offered and what page type and size it gets.
 * isReady needs the init config's user center flag to equal 1 and at least one float button entry,
 * either an H5 URL or a scheme id. getPageType packs the H5, native and red packet states into a
 * number, and getPercentage maps that number to a size. fetchHostMenu loads the native menu, whose
 * percentage getPercentage prefers for levels 2 and 6.
 */
package com.q1.sdk.user.service.impl;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.user.api.UserApi;
import com.q1.sdk.user.entity.UserCenterMenuEntity;
import com.q1.sdk.user.event.login.RedPacketState;
import com.q1.sdk.user.listener.LoginResultCallback;
import com.q1.sdk.user.repository.UserCenterMenuUtils;
import com.q1.sdk.user.service.UserCenterService;
import com.q1.sdk.user.service.ServiceFactory;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class UserCenterServiceImpl implements UserCenterService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private boolean hasFloatBtnEntry() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1055, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // The H5 URL comes through ConfigUseCase, while the scheme id is read straight from the
        // init config entity.
        String h5Url = CacheFactory.obtainUseCase(ConfigUseCase.class).getFloatBtnH5Url();
        String schemeId = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity().getFloatBtnSchemeId();
        // Either value alone is enough; if both are null or empty the result is false.
        return !TextUtils.isEmpty(h5Url) || !TextUtils.isEmpty(schemeId);
    }

    @Override
    public boolean isReady() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1052, new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        // Any feature value other than 1 turns the user center off, whatever entries exist.
        return CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity()
                .getIsUserCenterFeature() == 1 && hasFloatBtnEntry();
    }

    @Override
    public int getPageType() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1053, new Class[0], int.class);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // level is the sum of 1 for H5 with a URL, 2 for native and 4 for an open red packet
        // activity. For example, H5 with a URL plus native while OPEN gives 1 + 2 + 4 = 7.
        int level = 0;
        String h5Url = CacheFactory.obtainUseCase(ConfigUseCase.class).getFloatBtnH5Url();
        RedPacketState subState = ServiceFactory.getRedPacketService().getRedPacketState();
        // GAME_RED returns 4 at once, the same value as a red packet alone, and the H5 and native
        // flags are not checked.
        if (subState == RedPacketState.GAME_RED) {
            return 4;
        }
        // isFloatBtnH5 adds nothing when the H5 URL is empty, so an H5 setup without a URL and
        // with no other state gives 0.
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).isFloatBtnH5() && !TextUtils.isEmpty(h5Url)) {
            level += 1;
        }
        if (CacheFactory.obtainUseCase(ConfigUseCase.class).isFloatBtnNative()) {
            level += 2;
        }
        if (subState == RedPacketState.OPEN) {
            level += 4;
        }
        return level;
    }

    @Override
    public double getPercentage(int level) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, 1054, new Class[]{int.class}, double.class);
        if (patchResult.isSupported) {
            return ((Double) patchResult.result).doubleValue();
        }
        // Levels 1 and 5 use the configured percentage, 4 uses the red packet service's
        // percentage, and 2 and 6 prefer the host menu's; 0, 3, 7 and any other value get 80.
        switch (level) {
            case 1:
                return CacheFactory.obtainUseCase(ConfigUseCase.class).getFloatBtnPercentage();
            case 2:
            case 6:
                UserCenterMenuEntity menuEntity = UserCenterMenuUtils.menuEntity;
                // Falls back to the red-packet service's percentage while the host menu has not been
                // loaded.
                return menuEntity != null ? menuEntity.getPercentage() : ServiceFactory.getRedPacketService().getFloatBtnPercentage();
            case 4:
                return ServiceFactory.getRedPacketService().getFloatBtnPercentage();
            case 5:
                return CacheFactory.obtainUseCase(ConfigUseCase.class).getFloatBtnPercentage();
            default:
                return 80.0d;
        }
    }

    @Override
    public void fetchHostMenu(LoginResultCallback<String> callback) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 1051, new Class[]{LoginResultCallback.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }
        // The host menu is requested only when isReady holds and the native float button is
        // enabled; otherwise the method logs a line and fails the callback at once.
        if (isReady() && CacheFactory.obtainUseCase(ConfigUseCase.class).isFloatBtnNative()) {
            UserApi.getInstance().getHostMenu(new InnerCallback<UserCenterMenuEntity>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(UserCenterMenuEntity data, String rawData) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, rawData}, this, changeQuickRedirect, false, 1058, new Class[]{Object.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    handleSuccess(data, rawData);
                }

                @Override
                public void onFailure(int errorCode, String e) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{new Integer(errorCode), e}, this, changeQuickRedirect, false, 1057, new Class[]{int.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    // The request's error code and message are not passed on; the callback only
                    // ever sees an empty string, as on every other path here.
                    if (callback != null) {
                        callback.onFailure("");
                    }
                }

                public void handleSuccess(UserCenterMenuEntity data, String rawData) {
                    PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{data, rawData}, this, changeQuickRedirect, false, 1056, new Class[]{UserCenterMenuEntity.class, String.class}, void.class);
                    if (patchResult.isSupported) {
                        return;
                    }
                    if (data != null) {
                        // The menu is kept in UserCenterMenuUtils.menuEntity, which getPercentage
                        // reads for levels 2 and 6.
                        UserCenterMenuUtils.menuEntity = data;
                        if (callback != null) {
                            callback.onSuccess("");
                        }
                    } else if (callback != null) {
                        // A success that carries no menu counts as a failure and leaves any
                        // earlier menuEntity in place.
                        callback.onFailure("");
                    }
                }
            }, false);
            return;
        }
        Q1LogUtils.i(Q1Tag.Q1_USER_CENTER, "不需请求获取悬浮球方案");
        if (callback != null) {
            callback.onFailure("");
        }
    }
}
