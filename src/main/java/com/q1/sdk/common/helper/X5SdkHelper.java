/*
 * Starts the Tencent X5 web engine and records in a static flag whether it came up, then uses that
 * flag to pick the browser screen. initX5SDK() hands initialization to QbSdk, and its callbacks
 * set mInitX5 later. Each openUrl variant opens X5WebActivity only when the game config's web
 * loading type is 1 and X5 reported success, and otherwise opens GamesWebActivity.
 */
package com.q1.sdk.common.helper;

import android.app.Activity;
import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.common.webview.GamesWebActivity;
import com.q1.sdk.common.webview.X5WebActivity;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 描述: X5 SDK帮助类
 */
public class X5SdkHelper {

    /**
     * 是否X5 初始化成功
     */
    private static boolean mInitX5 = false;

    /**
     * X5 SDK预初始化
     */
    public static void initX5SDK() {
        try {
            // Probes for the X5 class by name; if the library is not on the classpath this throws
            // ClassNotFoundException, which the Exception handler logs.
            Class<?> forName = Class.forName("com.tencent.smtt.sdk.QbSdk");
            QbSdk.setDownloadWithoutWifi(true);
            // Results come back through the callbacks, which may run after this method has
            // returned.
            QbSdk.initX5Environment(CacheFactory.obtainRepository(ContextRepository.class).getApplicationContext(), new QbSdk.PreInitCallback() {

                @Override
                public void onCoreInitFinished() {
                    Q1LogUtils.i(Q1Tag.Q1_OTHER, "QbSdk X5SDK内核初始化完成");
                }

                @Override
                public void onViewInitFinished(boolean isX5) {
                    //x5內核内核初始化是否成功，isX5=true为使用X5内核
                    mInitX5 = isX5;
                    Q1LogUtils.i(Q1Tag.Q1_OTHER, "QbSdk X5SDK预初始化结束 isX5:" + isX5);
                }
            });
        } catch (Exception e) {
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "QbSdk X5SDK集成异常, " + e.getMessage());
        } catch (Error e) {
            // Errors such as NoClassDefFoundError from a missing or mismatched library are logged
            // here and not rethrown.
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "QbSdk X5SDK集成错误, " + e.getMessage());
        }
    }

    /**
     * 根据配置文件决定是否使用 X5 WebView加载页面
     */
    public static void openUrl(String url, boolean isUp, int orientation) {
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        int webLoadingType = CacheFactory.obtainRepository(GameConfigRepository.class).getSdkConfig().getWebLoadingType();
        Log.e("Q1SDK_SDK", "openUrl webLoadingType:" + webLoadingType + ",mInitX5:" + mInitX5);
        // Any other loading type, or an X5 init that has failed or not yet finished, leads to
        // GamesWebActivity.
        if (webLoadingType == 1 && mInitX5) {
            X5WebActivity.launch(activity, url, isUp, orientation);
        } else {
            GamesWebActivity.launch(activity, url, isUp, orientation);
        }
    }

    /**
     * 根据配置文件决定是否使用 X5 WebView加载页面
     *
     * @param isSite true时不使用X5 WebView
     */
    public static void openUrl(String url, boolean isUp, boolean isVisible,
                               int orientation, int cover, boolean isSite) {
        Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // If isSite is true, GamesWebActivity is always used; isVisible and cover reach only that
        // branch, and the X5 launch does not take them.
        if (CacheFactory.obtainRepository(GameConfigRepository.class).getSdkConfig().getWebLoadingType() == 1 && mInitX5 && !isSite) {
            X5WebActivity.launch(activity, url, isUp, orientation);
        } else {
            GamesWebActivity.launch(activity, url, isUp, isVisible, orientation, cover);
        }
    }

}
