/*
 * Static entry points that gate the authentication video on two conditions: the Jzvd classes must
 * load, and ConfigUseCase must enable the feature. init probes for cn.jzvd.Jzvd, prepares the
 * video file through VideoSourceManager with the cached activity, and only then sets isInit. show
 * and dismiss check both conditions through isShowAuthenticationVideo, while onBackPressed checks
 * isInit alone, so calling any of them before init does nothing.
 */
package com.q1.sdk.video;

import android.util.Log;

import cn.jzvd.Jzvd;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class VideoHelper {
    // Hot-fix hook: when set, calls may be redirected to a patch.
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once when init finds the player class; nothing resets it.
     */
    private static boolean isInit = false;

    public static void init() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 3373, new Class[0], Void.TYPE).isSupported) {
            try {
                // The video player library is optional; only enable the feature when it is present.
                Class.forName("cn.jzvd.Jzvd");
                // VideoSourceManager.init handles its own IO failures, so isInit becomes true even
                // when no file was written; getVideoPath retries later.
                VideoSourceManager.init(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
                isInit = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public static void show() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 3374, new Class[0], Void.TYPE).isSupported) {
            if (isShowAuthenticationVideo()) {
                // Targets whatever activity ContextRepository currently caches; a null one is
                // logged and ignored by show.
                VideoFragmentManager.instance().show(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
            }

        }
    }

    public static void dismiss() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 3375, new Class[0], Void.TYPE).isSupported) {
            // Uses the same gate as show, so if the config value changes in between, close is
            // skipped.
            if (isShowAuthenticationVideo()) {
                VideoFragmentManager.instance().close();
            }

        }
    }

    public static boolean isShowAuthenticationVideo() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 3376, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isInit) {
            return false;
        } else {
            Log.i("Q1SDK-LDQ", "isShowAuthenticationVideo = " + CacheFactory.obtainUseCase(ConfigUseCase.class).isShowAuthenticationVideo());
            return CacheFactory.obtainUseCase(ConfigUseCase.class).isShowAuthenticationVideo();
        }
    }

    public static boolean isInit() {
        return isInit;
    }

    public static void onBackPressed() {
        if (!PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 3377, new Class[0], Void.TYPE).isSupported) {
            if (!isInit) {
                return;
            }

            // Reached only after init loaded cn.jzvd.Jzvd, so this reference cannot fail with
            // NoClassDefFoundError when the library is absent.
            Jzvd.backPress();
        }
    }

    public VideoHelper() {
    }
}
