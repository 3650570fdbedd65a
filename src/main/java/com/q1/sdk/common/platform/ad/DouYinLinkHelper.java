/*
 * Bridges Douyin deep links and launch data to the Bytedance game SDKs, wrapping most SDK calls in
 * a Class.forName probe so that a missing SDK prints a stack trace instead of crashing.
 * handleScheme accepts only the scheme built from the configured app id, then showOAuthAlert shows
 * the Doulink consent prompt. The prompt's result goes to the caller's callback and to the server
 * through douYinJumpGameAuthCallback, and then the cached scheme and intent data are cleared. The
 * server's answer is passed to Doulink through handleOAuthResult, using the context that
 * showOAuthAlert stored in mContext, and a success or failure event is reported.
 */
package com.q1.sdk.common.platform.ad;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.bytedance.ttgame.tob.common.host.api.GBCommonSDK;
import com.bytedance.ttgame.tob.doulink.DoulinkSDK;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.IQ1Callback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.constants.ReportConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.DouYinLinkEntity;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.report.ReportUtils;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.DouYinConfigInfo;

import java.util.HashMap;

public class DouYinLinkHelper {
    /**
     * Written only by showOAuthAlert and read by the server callbacks, so it stays null if
     * douYinJumpGameAuthCallback runs before any alert has been shown.
     */
    private static Context mContext;

    /**
     * Returns true only when GBCommonSDK is on the classpath, data is non-null and the SDK says it
     * handled the URL; a null uri or a missing SDK gives false.
     */
    public static boolean handleOpenURL(Uri data) {
        try {
            // Throws ClassNotFoundException when the SDK is not packaged, which jumps to the catch
            // block and then to return false.
            Class.forName("com.bytedance.ttgame.tob.common.host.api.GBCommonSDK");
            if (data != null) {
                boolean isHandle = GBCommonSDK.handleOpenURL(data.toString());
                Q1LogUtils.d(getTag(), "handleOpenURL ：" + isHandle);
                return isHandle;
            }
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        }
        return false;
    }

    public static void handleScheme(String scheme, String data) {
        try {
            Class.forName("com.bytedance.ttgame.tob.doulink.DoulinkSDK");
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            String douYinAppId = DouYinConfigInfo.ConfigJson.getAppId();
            // For example, an app id of "123" gives "dygame123"; any other scheme falls through
            // silently after the empty checks below.
            String douYinScheme = "dygame" + douYinAppId;
            //本地缓存userId
            String gameUserId = UserData.getInstance().getUserIdOrEmpty();
            // All three values are required, so a user with no cached id stops here with a warning
            // before any prompt is shown.
            if (TextUtils.isEmpty(scheme) || TextUtils.isEmpty(data) || TextUtils.isEmpty(gameUserId)) {
                Q1LogUtils.w(Q1Tag.Q1_OTHER, "跳转抖音scheme失败，scheme数据为空");
                return;
            }
            if (douYinScheme.equals(scheme)) {
                // Both callback methods are empty; the useful work on the user's answer happens
                // inside showOAuthAlert's own OAuth callback.
                showOAuthAlert(activity, gameUserId, data, douYinAppId, new IQ1Callback<DouYinLinkEntity>() {
                    @Override
                    public void onSuccess(DouYinLinkEntity douYinLinkEntity) {
                    }

                    @Override
                    public void onError(int code, String message) {
                    }
                });
            }
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    public static void handleOAuthResult(Context context, boolean agree) {
        try {
            Class.forName("com.bytedance.ttgame.tob.doulink.DoulinkSDK");
            DoulinkSDK.handleOAuthResult(context, agree);
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Returns whatever DoulinkSDK.showOAuthAlert returns; unlike the other entry points there is
     * no class probe here. The callback must be non-null because onResult calls it
     * unconditionally.
     */
    public static boolean showOAuthAlert(Context context, String gameUserId, String data, String douyinAppId, IQ1Callback<DouYinLinkEntity> callback) {
        mContext = context;

       return DoulinkSDK.showOAuthAlert(context, data, new DoulinkSDK.OAuthCallback() {
            @Override
            public void onResult(boolean agree, @NonNull String extraJson) {
                Q1LogUtils.d(getTag(), "将结果透传给游戏server进行处理，需要游戏方进行实现：" + extraJson);
                DouYinLinkEntity douYinLinkEntity = new DouYinLinkEntity();
                douYinLinkEntity.setAgree(agree);
                douYinLinkEntity.setExtraJson(extraJson);
                callback.onSuccess(douYinLinkEntity);
                // The game callback runs first and the server request second; the cache is cleared
                // afterwards whether the user agreed or not.
                douYinJumpGameAuthCallback(agree, gameUserId, extraJson, douyinAppId);
                //回调成功后需要将本地缓存清空
                CacheFactory.obtainRepository(AppRepository.class).setScheme("");
                CacheFactory.obtainRepository(AppRepository.class).setIntentData("");
            }
        });
    }

    private static Q1Tag getTag() {
        return Q1Object.Q1AdObject.getTag();
    }

    /**
     * Sends agree as 1 or 0. A successful request tells Doulink true and reports thirdBindGameSuc
     * with code 0. A failed request tells Doulink false and reports thirdBindGameFailed with the
     * server's error code, whatever the user chose.
     */
    public static void douYinJumpGameAuthCallback(boolean agree, String gameUserId, String extraJson, String douyinAppId) {
        CommonApiRequest.getInstance().douYinJumpGameAuthCallback(douyinAppId, agree ? 1 : 0, gameUserId, extraJson, new InnerCallback<String>() {
            @Override
            public void onSuccess(String s, String msg) {
                Q1LogUtils.i(getTag(), "douYinJumpGameAuthCallback, 游戏内授权后回调抖音游戏接口调用成功：" + msg);
                handleOAuthResult(mContext, true);
                reportThirdAuth("thirdBindGameSuc", 0, msg, ReportConstants.PLATFORM_DOU_YIN);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Q1LogUtils.i(getTag(), "douYinJumpGameAuthCallback, 游戏内授权后回调抖音游戏接口调用失败：errorCode = " + errorCode + ",msg = " + errorMsg);
                handleOAuthResult(mContext, false);
                reportThirdAuth("thirdBindGameFailed", errorCode, errorMsg, ReportConstants.PLATFORM_DOU_YIN);
            }
        });
    }

    private static void reportThirdAuth(String action, int code, String message, String platform) {
        // Code and message are written under both the error and the develop keys, on top of
        // whatever getPropertiesMap already put in the map.
        HashMap<String, Object> property = ReportUtils.getPropertiesMap(message, code);
        property.put("error_code", code);
        property.put("platform", platform);
        property.put("develop_code", code);
        property.put("develop_message", message);
        Q1Logger.report(action, property, Q1Tag.Q1_OTHER);
    }

    /**
     * Returns an empty string when GBCommonSDK is absent, otherwise the SDK value as given, which
     * may itself be null or empty.
     */
    public static String getOpenExtraInfo() {
        try {
            Class.forName("com.bytedance.ttgame.tob.common.host.api.GBCommonSDK");
            String openExtraInfo = GBCommonSDK.getOpenExtraInfo();
            Q1LogUtils.w(Q1Tag.Q1_OTHER, "getOpenExtraInfo 获取抖音的主播信息，抖音SDK返回数据：" + openExtraInfo);
            return openExtraInfo;
        } catch (ClassNotFoundException exception) {
            exception.printStackTrace();
            return "";
        }
    }


}
