/*
 * Forwards every IThird call to the plugins that were registered, in the order they were
 * registered, through one shared instance that getInstance creates on first use. A plugin must be
 * registered before a call for that call to reach it, because earlier calls are not kept and
 * replayed. Each forwarding method gets the list through plugins(), which only adds a warning log
 * when the list is empty. openShare is the only method that returns a value and the only one that
 * can stop before reaching every plugin.
 */
package com.q1.sdk.plugin.manager;

import android.app.Activity;
import android.content.Context;

import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.plugin.callback.IQ1ThirdCallback;
import com.q1.sdk.plugin.interf.IThird;
import com.q1.sdk.plugin.utils.SDKLogUtils;
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.moment.model.PublishMetaData;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the registered third-party platform plugins (Q1TapTapThirdSDK) and hands each call to all
 * of them. With none registered a call is only logged.
 */
public class ThirdManager implements IThird {
    /** What openShare answers when no plugin can share (the same code Q1TapTapThirdSDK uses). */
    private static final int ERROR_NOT_SUPPORT = -2;

    /**
     * Stays null until the first getInstance call.
     */
    private static ThirdManager sInstance;

    /**
     * Plugins are called in the order they were added. Duplicates are not filtered, so a plugin
     * registered twice receives each call twice. No shown code removes an entry.
     */
    private final List<IThird> thirdPlugins = new ArrayList<>();

    public static ThirdManager getInstance() {
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (null == sInstance) {
            synchronized (ThirdManager.class) {
                if (null == sInstance) {
                    sInstance = new ThirdManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * 注册三方插件
     */
    public void registerPlugin(IThird iThird) {
        // Rejecting null here keeps null entries out of the list, since this is the only place
        // that adds to it.
        if (null == iThird) {
            SDKLogUtils.e("registerPlugin third fail, iThird is null.");
            return;
        }
        SDKLogUtils.i("[ThirdManager] registerPlugin() iThird =" + iThird.getClass());
        thirdPlugins.add(iThird);
    }

    /**
     * Returns the live list itself. When the list is empty it is still returned, so the caller's
     * loop runs zero times after the warning.
     */
    private List<IThird> plugins(String method) {
        if (thirdPlugins.isEmpty()) {
            SDKLogUtils.w("[ThirdManager] " + method + "() no third plugin registered.");
        }
        return thirdPlugins;
    }

    @Override
    public void thirdInit(Context context, ThirdEntity entity) {
        for (IThird third : plugins("thirdInit")) {
            third.thirdInit(context, entity);
        }
    }

    /**
     * The first plugin that shares gives the answer; -2 when none can.
     */
    @Override
    public int openShare(Activity activity, ThirdShareInfo thirdShareInfo) {
        // Starting at -2 makes an empty plugin list answer -2.
        int result = ERROR_NOT_SUPPORT;
        for (IThird third : plugins("openShare")) {
            result = third.openShare(activity, thirdShareInfo);
            // Example: plugin A returns -2 and plugin B returns 0, so the result is 0 and plugin C
            // is never asked. If every plugin returns -2, the last -2 is returned.
            if (result != ERROR_NOT_SUPPORT) {
                break;
            }
        }
        return result;
    }

    @Override
    public void setPreferredLanguage(TapTapLanguage language) {
        for (IThird third : plugins("setPreferredLanguage")) {
            third.setPreferredLanguage(language);
        }
    }

    @Override
    public void setAchievementCallback(IQ1ThirdCallback callback) {
        // The same callback object is handed to every registered plugin.
        for (IThird third : plugins("setAchievementCallback")) {
            third.setAchievementCallback(callback);
        }
    }

    @Override
    public void increment(String achievementId, int step) {
        for (IThird third : plugins("increment")) {
            third.increment(achievementId, step);
        }
    }

    @Override
    public void unlock(String achievementId) {
        for (IThird third : plugins("unlock")) {
            third.unlock(achievementId);
        }
    }

    @Override
    public void showAchievements() {
        for (IThird third : plugins("showAchievements")) {
            third.showAchievements();
        }
    }

    @Override
    public void setToastEnable(boolean enable) {
        for (IThird third : plugins("setToastEnable")) {
            third.setToastEnable(enable);
        }
    }

    @Override
    public void setMomentCallback(IQ1ThirdCallback callback) {
        // Like the achievement callback, the same moment callback object goes to each plugin in
        // turn.
        for (IThird third : plugins("setMomentCallback")) {
            third.setMomentCallback(callback);
        }
    }

    @Override
    public void momentOpen() {
        for (IThird third : plugins("momentOpen")) {
            third.momentOpen();
        }
    }

    @Override
    public void publish(PublishMetaData data) {
        for (IThird third : plugins("publish")) {
            third.publish(data);
        }
    }

    @Override
    public void close() {
        for (IThird third : plugins("close")) {
            third.close();
        }
    }

    @Override
    public void closeWithTitle(String title, String content) {
        for (IThird third : plugins("closeWithTitle")) {
            third.closeWithTitle(title, content);
        }
    }

    @Override
    public void openScene(String sceneId) {
        for (IThird third : plugins("openScene")) {
            third.openScene(sceneId);
        }
    }

    @Override
    public void fetchNotification() {
        for (IThird third : plugins("fetchNotification")) {
            third.fetchNotification();
        }
    }

    @Override
    public void openReview() {
        for (IThird third : plugins("openReview")) {
            third.openReview();
        }
    }

    @Override
    public void updateGame(Activity activity, IQ1ThirdCallback callback) {
        // Every plugin receives the same activity and callback, in registration order.
        for (IThird third : plugins("updateGame")) {
            third.updateGame(activity, callback);
        }
    }
}
