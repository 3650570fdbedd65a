package com.q1.sdk.video;

import android.util.Log;

import cn.jzvd.Jzvd;

import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;

import patch.ChangeToken;
import patch.PatchDispatcher;
import patch.PatchResult;

public class VideoHelper {
    // Hot-fix hook: when set, calls may be redirected to a patch.
    public static ChangeToken changeQuickRedirect;
    /**
     * Becomes true only after the player class was found and VideoSourceManager.init returned.
     * Every other entry point checks it, so no Jzvd code runs when the library is absent.
     */
    private static boolean isInit = false;

    public static void init() {
        if (!PatchDispatcher.dispatch(new Object[0], (Object) null, changeQuickRedirect, true, 3373, new Class[0], Void.TYPE).intercepted) {
            try {
                // The video player library is optional; only enable the feature when it is present.
                Class.forName("cn.jzvd.Jzvd");
                VideoSourceManager.init(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
                isInit = true;
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }

        }
    }

    public static void show() {
        if (!PatchDispatcher.dispatch(new Object[0], (Object) null, changeQuickRedirect, true, 3374, new Class[0], Void.TYPE).intercepted) {
            if (isShowAuthenticationVideo()) {
                VideoFragmentManager.instance().show(CacheFactory.obtainRepository(ContextRepository.class).getActivity());
            }

        }
    }

    public static void dismiss() {
        if (!PatchDispatcher.dispatch(new Object[0], (Object) null, changeQuickRedirect, true, 3375, new Class[0], Void.TYPE).intercepted) {
            if (isShowAuthenticationVideo()) {
                VideoFragmentManager.instance().close();
            }

        }
    }

    /**
     * Returns false until init() has succeeded. After that it returns the config flag, which is
     * read again on each call.
     */
    public static boolean isShowAuthenticationVideo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], (Object) null, changeQuickRedirect, true, 3376, new Class[0], Boolean.TYPE);
        if (result.intercepted) {
            return (Boolean) result.value;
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
        if (!PatchDispatcher.dispatch(new Object[0], (Object) null, changeQuickRedirect, true, 3377, new Class[0], Void.TYPE).intercepted) {
            if (!isInit) {
                return;
            }

            // The player gets the back key only once the library is known to be loaded.
            Jzvd.backPress();
        }
    }

    public VideoHelper() {
    }
}
