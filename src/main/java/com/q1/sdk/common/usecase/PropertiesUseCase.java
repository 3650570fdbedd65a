/*
 * Reads optional SDK settings from q1sdk.properties in the app's external cache directory and
 * derives the log level and the track-log switch from them. A debug environment overrides both
 * settings. init must run first to load the file; until then mProperties is null and the getters
 * fall back to defaults. init also applies the computed level to Q1Logger. The log cache path is
 * built from the same directory.
 */
package com.q1.sdk.common.usecase;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.logsys.Q1Logger;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.ParseUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.Properties;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class PropertiesUseCase implements IUseCase {
    // 热修复补丁入口，每个方法先交给补丁处理
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until init runs. After init it holds the file's keys, or it is empty if loading failed.
     */
    private Properties mProperties;

    public void init() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1991, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // This is assigned before loading because getLogLevel, which is called below, reads this
        // field.
        mProperties = new Properties();
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
        try {
            // A missing or unreadable file throws into the catch, which leaves an empty
            // Properties, so init itself never fails.
            File file = new File(context.getExternalCacheDir(), "q1sdk.properties");
            // try-with-resources closes the stream even when load throws.
            try (FileInputStream fileInputStream = new FileInputStream(file)) {
                mProperties.load(fileInputStream);
            }

            // Runs only after a successful load, because any exception above skips it; after a
            // failure the logcat level is left unchanged.
            Q1Logger.setLogcatLevel(getLogLevel());
        } catch (Exception e) {
            mProperties = new Properties();
        }
    }

    public String getLogCachePatch() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1992, new Class[]{}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext();
        // Points to log.cache in the same directory that init reads from; nothing is created or
        // checked here.
        File root = context.getExternalCacheDir();
        File file = new File(root, "log.cache");
        return file.getAbsolutePath();
    }

    /**
     * The level is chosen in this order: a debug environment gives 1, then a positive offline log
     * level, then q1sdk_log_level from the file, and finally 1024 before init. A missing key gives
     * 1024, and stringToInt gets 0 as its fallback. For example, a release build with no offline
     * level and q1sdk_log_level=3 in the file returns 3.
     */
    public int getLogLevel() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1993, new Class[]{}, Integer.TYPE);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        if (CacheFactory.obtainRepository(GameConfigRepository.class).isDebugEnvironment()) {
            return 1;
        }
        int utils = Q1LogUtils.getOfflineLogLevel();
        if (utils > 0) {
            return utils;
        }
        if (mProperties != null) {
            return ParseUtils.stringToInt(mProperties.getProperty("q1sdk_log_level", "1024"), 0);
        }
        return 1024;
    }

    /**
     * Returns true in a debug environment. Otherwise only q1sdk_enable_track_log decides, and the
     * result is false when init has not run or the key is missing or empty.
     */
    public boolean enableTrackLog() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1994, new Class[]{}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        if (CacheFactory.obtainRepository(GameConfigRepository.class).isDebugEnvironment()) {
            return true;
        }
        if (mProperties == null) {
            return false;
        }
        String s = mProperties.getProperty("q1sdk_enable_track_log", "");
        if (TextUtils.isEmpty(s)) {
            return false;
        }
        return ParseUtils.stringToBool(s, false);
    }


    public boolean isInit() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1995, new Class[]{}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Reports the SDK init flag from GameConfigRepository, not whether init here has loaded
        // the file.
        return CacheFactory.obtainRepository(GameConfigRepository.class).isSdkInit();
    }

    public PropertiesUseCase() {
    }

}
