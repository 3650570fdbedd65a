/*
 * Exposes the TapTap SDK's moment, achievement, review, update and share features through the
 * IThird interface, and turns each call into a logged no-op when the feature cannot run. thirdInit
 * must be called first. It probes the classpath for each TapTap module, initialises the core SDK
 * from a ThirdEntity, and sets isInit. Every feature method except setPreferredLanguage checks
 * isInit together with the flag of the module it needs, and otherwise writes one log line. The
 * three callback setters wrap an IQ1ThirdCallback in a TapTap adapter that relays each event with
 * its arguments unchanged.
 */
package com.q1.sdk.core;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.ThirdEntity;
import com.q1.sdk.entity.ThirdShareInfo;
import com.q1.sdk.plugin.callback.IQ1ThirdCallback;
import com.q1.sdk.plugin.interf.IThird;
import com.taptap.sdk.achievement.TapAchievementCallback;
import com.taptap.sdk.achievement.TapTapAchievement;
import com.taptap.sdk.achievement.TapTapAchievementResult;
import com.taptap.sdk.achievement.options.TapTapAchievementOptions;
import com.taptap.sdk.core.TapTapLanguage;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkBaseOptions;
import com.taptap.sdk.core.TapTapSdkOptions;
import com.taptap.sdk.moment.TapTapMoment;
import com.taptap.sdk.moment.model.PublishMetaData;
import com.taptap.sdk.review.TapTapReview;
import com.taptap.sdk.share.TapTapShareBuilder;
import com.taptap.sdk.update.TapTapUpdate;
import com.taptap.sdk.update.TapTapUpdateCallback;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * @describe taptapSDK的调用接口实现
 */
public class Q1TapTapThirdSDK implements IThird {
    /**
     * Every method below first asks PatchProxy. When it reports isSupported, the method
     * returns the dispatched result, or simply returns, and its own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Returned by openShare when the SDK has not been initialised or the share module is absent,
     * in place of the value that share(activity) would return.
     */
    private final int ERROR_NOTSUPPORT = -2;
    /**
     * Only thirdInit sets this, and only after TapTapSdk.init returns; nothing resets it to false.
     * Every feature method except setPreferredLanguage checks it, so any call made before a
     * successful thirdInit only logs.
     */
    private boolean isInit = false;

    // 更新
    private boolean hasTapTapUpdate;
    // 应用评价
    private boolean hasTapTapReview;
    // 成就 分享 动态 需要使用一个核心模块
    private boolean hasTapTapCoreSdk;
    /**
     * Like the three flags above, these are set by hasTapTapSdk only when the matching class
     * loads. Feature methods check them alongside isInit, which itself can only become true when
     * hasTapTapCoreSdk is true.
     */
    private boolean hasTapTapShare;
    private boolean hasTapTapMoment;
    private boolean hasTapTapAchievement;

    /**
     * Borrows the login object's tag, so every log line and the init report from this class share
     * it.
     */
    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2856, new Class[0], Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }
        return Q1Object.Q1LoginObject.getTag();
    }

    /**
     * Probes each optional TapTap module by loading one class per module with Class.forName. A
     * ClassNotFoundException only prints its trace and leaves that flag false, so a missing module
     * disables its own feature methods instead of failing init. The flags are only ever set to
     * true, so calling this again cannot clear one.
     */
    private void hasTapTapSdk() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2854, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            Class.forName("com.taptap.sdk.core.TapTapSdk");
            hasTapTapCoreSdk = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        try {
            Class.forName("com.taptap.sdk.update.TapTapUpdate");
            hasTapTapUpdate = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        try {
            Class.forName("com.taptap.sdk.review.TapTapReview");
            hasTapTapReview = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }
        try {
            Class.forName("com.taptap.sdk.share.TapTapShare");
            hasTapTapShare = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }

        try {
            Class.forName("com.taptap.sdk.moment.TapTapMoment");
            hasTapTapMoment = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }

        try {
            Class.forName("com.taptap.sdk.achievement.TapTapAchievement");
            hasTapTapAchievement = true;
        } catch (ClassNotFoundException e) {
            e.printStackTrace();

        }

    }

    /**
     * Gated on isInit and hasTapTapMoment, as are closeWithTitle, openScene and publish.
     */
    @Override
    public void close() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2867, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapMoment) {
            TapTapMoment.close();
        } else {
            Q1LogUtils.i(getTag(), "taptap 内嵌动态SDK不存在");
        }
    }

    @Override
    public void closeWithTitle(String title, String content) {
        if (PatchProxy.proxy(new Object[]{title, content}, this, changeQuickRedirect, false, 2866, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapMoment) {
            TapTapMoment.closeWithTitle(title, content);
        } else {
            Q1LogUtils.i(getTag(), "taptap 内嵌动态SDK不存在");
        }
    }

    /**
     * Uses the same moment-module gate as close; when the gate fails it only logs.
     */
    @Override
    public void fetchNotification() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapMoment) {
            TapTapMoment.fetchNotification();
        } else {
            Q1LogUtils.i(getTag(), "taptap 内嵌动态SDK不存在");
        }
    }

    /**
     * The id and step count are passed to TapTap as given. When the SDK is not initialised or the
     * achievement module is missing, the call only logs.
     */
    @Override
    public void increment(String achievementId, int steps) {
        if (PatchProxy.proxy(new Object[]{achievementId, new Integer(steps)}, this, changeQuickRedirect, false, 2863, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapAchievement) {
            TapTapAchievement.increment(achievementId, steps);
        } else {
            Q1LogUtils.i(getTag(), "taptap 成就系统SDK不存在");
        }
    }

    @Override
    public void momentOpen() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2857, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapMoment) {
            TapTapMoment.open();
        } else {
            Q1LogUtils.i(getTag(), "taptap 内嵌动态SDK不存在");
        }
    }

    @Override
    public void openReview() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2860, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapReview) {
            TapTapReview.openReview();
        } else {
            Q1LogUtils.i(getTag(), "taptap 游戏评价SDK不存在");
        }
    }

    @Override
    public void openScene(String sceneId) {
        if (PatchProxy.proxy(new Object[]{sceneId}, this, changeQuickRedirect, false, 2865, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapMoment) {
            TapTapMoment.openScene(sceneId);
        } else {
            Q1LogUtils.i(getTag(), "taptap 内嵌动态SDK不存在");
        }
    }

    /**
     * Builds one share request from the title, content, hashtag ids, group label id and footer
     * image URLs, and returns whatever share(activity) returns. thirdShareInfo must be non-null on
     * this path, because its getters are called directly. If the gate fails, the method logs and
     * returns -2.
     */
    @Override
    public int openShare(final Activity activity, ThirdShareInfo thirdShareInfo) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{activity, thirdShareInfo}, this, changeQuickRedirect, false, 2861, new Class[]{Activity.class, ThirdShareInfo.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        if (isInit && hasTapTapShare) {
            return (new TapTapShareBuilder())
                    .addTitle(thirdShareInfo.getTitle())
                    .addContents(thirdShareInfo.getContent())
                    .addHashtagIds(thirdShareInfo.getHashtag_ids())
                    .addGroupLabelId(thirdShareInfo.getGroup_label_id())
                    .addFooterImageUrls(thirdShareInfo.getFooter_image_urls())
                    .build().share(activity);
        }

        Q1LogUtils.i(getTag(), "taptap 分享SDK不存在");

        return ERROR_NOTSUPPORT;
    }

    @Override
    public void publish(PublishMetaData publishMetaData) {
        if (PatchProxy.proxy(new Object[]{publishMetaData}, this, changeQuickRedirect, false, 2868, new Class[]{PublishMetaData.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapMoment) {
            TapTapMoment.publish(publishMetaData);
        } else {
            Q1LogUtils.i(getTag(), "taptap 内嵌动态SDK不存在");
        }
    }

    /**
     * Registers an adapter that forwards both achievement events to callback. The adapter captures
     * callback, so later events reach this same instance.
     */
    @Override
    public void setAchievementCallback(final IQ1ThirdCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2872, new Class[]{IQ1ThirdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapAchievement) {
            TapTapAchievement.registerCallback(new TapAchievementCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAchievementFailure(@NonNull String achievementId, int errorCode, @NonNull String errorMsg) {
                    if (PatchProxy.proxy(new Object[]{achievementId, new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 2876, new Class[]{String.class, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The failure path passes the id, TapTap's error code and its message straight
                    // through.
                    callback.onAchievementFailure(achievementId, errorCode, errorMsg);
                }

                @Override
                public void onAchievementSuccess(int achievementErrorType, @Nullable TapTapAchievementResult result) {
                    if (PatchProxy.proxy(new Object[]{new Integer(achievementErrorType), result}, this, changeQuickRedirect, false, 2875, new Class[]{Integer.TYPE, TapTapAchievementResult.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The success path carries an error-type int and a result that may be null,
                    // both passed on unchanged, so callback must accept a null result.
                    callback.onAchievementSuccess(achievementErrorType, result);
                }
            });
        } else {
            Q1LogUtils.i(getTag(), "taptap 成就系统SDK不存在");
        }
    }

    /**
     * Installs a moment callback that relays each result code and its nullable uri to callback.
     * Like the other moment calls, it is gated on isInit and hasTapTapMoment.
     */
    @Override
    public void setMomentCallback(final IQ1ThirdCallback callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 2871, new Class[]{IQ1ThirdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapMoment) {
            TapTapMoment.setCallback(new TapTapMoment.TapTapMomentCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCallback(int resultCode, @Nullable String uri) {
                    if (PatchProxy.proxy(new Object[]{new Integer(resultCode), uri}, this, changeQuickRedirect, false, 2874, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onCallback(resultCode, uri);
                }
            });
        } else {
            Q1LogUtils.i(getTag(), "taptap 内嵌动态SDK不存在");
        }
    }

    /**
     * Unlike the other feature methods, this calls TapTapSdk directly with no isInit or module
     * check, so it runs even before thirdInit.
     */
    @Override
    public void setPreferredLanguage(TapTapLanguage tapTapLanguage) {
        if (PatchProxy.proxy(new Object[]{tapTapLanguage}, this, changeQuickRedirect, false, 2869, new Class[]{TapTapLanguage.class}, Void.TYPE).isSupported) {
            return;
        }
        TapTapSdk.setPreferredLanguage(tapTapLanguage);
    }

    /**
     * Gated on the achievement module. The toast setting chosen at init through
     * TapTapAchievementOptions can be overridden here afterwards.
     */
    @Override
    public void setToastEnable(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 2870, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapAchievement) {
            TapTapAchievement.setToastEnable(enable);
        } else {
            Q1LogUtils.i(getTag(), "taptap 成就系统SDK不存在");
        }
    }

    @Override
    public void showAchievements() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2864, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapAchievement) {
            TapTapAchievement.showAchievements();
        } else {
            Q1LogUtils.i(getTag(), "taptap 成就系统SDK不存在");
        }
    }

    /**
     * Proceeds only if the core class exists and thirdEntity is non-null. It then builds options
     * from the entity's client id and token with SDK logging switched off, and initialises TapTap,
     * adding achievement options when isTapAchievement is set. After that, isInit becomes true and
     * an init event is reported. Otherwise only a log line is written, and every gated method
     * stays a no-op that logs.
     */
    @Override
    public void thirdInit(Context application, ThirdEntity thirdEntity) {
        if (PatchProxy.proxy(new Object[]{application, thirdEntity}, this, changeQuickRedirect, false, 2858, new Class[]{Context.class, ThirdEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The module flags must be set before anything below reads hasTapTapCoreSdk, and before
        // any later gated call.
        hasTapTapSdk();
        if (hasTapTapCoreSdk && thirdEntity != null) {
            TapTapSdkOptions options = new TapTapSdkOptions(thirdEntity.getClientId(), thirdEntity.getClientToken(), 0);
            options.setEnableLog(false);
            if (thirdEntity.isTapAchievement()) {
                // The achievement options carry the entity's toast flag, so achievement toasts
                // follow configuration from the first unlock.
                TapTapSdk.init(application, options, new TapTapSdkBaseOptions[]{new TapTapAchievementOptions(thirdEntity.isEnableToast())});
            } else {
                TapTapSdk.init(application, options);
            }
            // Set after either init branch returns, but the module flags still gate each feature
            // separately. For example, initialising with the achievement module present but the
            // moment module absent leaves close() only logging.
            isInit = true;
            // Reports one event under Q1_TAPTAP_SDK with stream_event set to init for each
            // successful initialisation.
            HashMap<String, Object> map = new HashMap<>();
            map.put("stream_event", "init");
            Q1Logger.report("Q1_TAPTAP_SDK", map, getTag());
        } else {
            Q1LogUtils.i(getTag(), "taptap SDK不存在");
        }
    }

    /**
     * Unlocks an achievement by id under the same gate as increment.
     */
    @Override
    public void unlock(String achievementId) {
        if (PatchProxy.proxy(new Object[]{achievementId}, this, changeQuickRedirect, false, 2862, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapAchievement) {
            TapTapAchievement.unlock(achievementId);
        } else {
            Q1LogUtils.i(getTag(), "taptap 成就系统SDK不存在");
        }
    }

    /**
     * Starts TapTap's update flow on activity and forwards only onCancel to callback. Because the
     * update module has its own flag, this works whenever init ran and that module is present,
     * whatever other modules are missing.
     */
    @Override
    public void updateGame(Activity activity, final IQ1ThirdCallback callback) {
        if (PatchProxy.proxy(new Object[]{activity, callback}, this, changeQuickRedirect, false, 2859, new Class[]{Activity.class, IQ1ThirdCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isInit && hasTapTapUpdate) {
            TapTapUpdate.updateGame(activity, new TapTapUpdateCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2873, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    callback.onCancel();
                }
            });
        } else {
            Q1LogUtils.i(getTag(), "taptap 更新唤起单独初始化SDK不存在");
        }

    }
}
