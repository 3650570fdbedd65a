/*
 * Each method has a same-named counterpart that PluginManager calls on ThirdManager with the same
 * arguments.
 */
package com.q1.sdk.plugin.interf;

import android.app.Activity;
import android.content.Context;

import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.plugin.callback.IQ1ThirdCallback;
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.moment.model.PublishMetaData;

/**
 * Third-party platform plugin (TapTap: init, share, achievements, moments, review, update),
 * registered in ThirdManager.
 */
public interface IThird {

    /**
     * Takes a Context, while PluginManager.thirdInit receives an Activity from the game.
     */
    void thirdInit(Context context, ThirdEntity entity);

    /**
     * The int result reaches the game through PluginManager.openShare, which returns
     * ThirdManager's answer unchanged.
     */
    int openShare(Activity activity, ThirdShareInfo thirdShareInfo);

    void setPreferredLanguage(TapTapLanguage language);

    /**
     * Achievement and moment results each have their own callback setter, and PluginManager
     * exposes both.
     */
    void setAchievementCallback(IQ1ThirdCallback callback);

    void increment(String achievementId, int step);

    void unlock(String achievementId);

    void showAchievements();

    void setToastEnable(boolean enable);

    void setMomentCallback(IQ1ThirdCallback callback);

    void momentOpen();

    void publish(PublishMetaData data);

    void close();

    void closeWithTitle(String title, String content);

    void openScene(String sceneId);

    void fetchNotification();

    void openReview();

    void updateGame(Activity activity, IQ1ThirdCallback callback);
}
