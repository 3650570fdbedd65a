/*
 * Loads the Douyin configuration from the config.json asset and answers questions about it, such
 * as the osdk type, union mode and formal or test build. ConfigJson.init parses the file only when
 * the IAwemeService class can be loaded, reading it through readJson and binding it to
 * DouYinConfigEntity with GsonUtils. Its static fields isInit and mDouYinConfig are shared by
 * every query, and each query returns a fixed default until a load succeeds. getAppId is the one
 * query that runs init itself.
 */
package com.q1.sdk.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.GameErrorEnum;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.entity.DouYinConfigEntity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class DouYinConfigInfo {

    public static void init(Context context) {
        ConfigJson.init(context);
    }

    public static class ConfigJson {
        /**
         * Set only after a non-empty file parses to a non-null entity; every failure leaves it
         * false, so a later init call tries again.
         */
        private static boolean isInit = false;
        /**
         * config.json配置文件名称
         */
        private static final String CONFIG_JSON_FILE = "config.json";
        /**
         * douyin_key key
         */
        private static final String KEY_DOUYIN_KEY = "douyin_key";

        private static DouYinConfigEntity mDouYinConfig;

        public static void init(Context context) {
            // Once a load has succeeded, later calls return at once and the asset is never read
            // again.
            if (isInit) {
                return;
            }
            //判断是否有抖音包
            try {
                // Loading the class by name is a presence check; if it is absent, the
                // ClassNotFoundException below is printed and nothing else is reported, leaving
                // every query on its default.
                Class.forName("com.bytedance.ttgame.tob.optional.aweme.api.IAwemeService");
                // readJson returns the empty string both for a missing asset and for a read error,
                // so the empty check below covers both cases.
                String json = readJson(context, CONFIG_JSON_FILE);
                if (TextUtils.isEmpty(json)) {
                    Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PARAM_ERROR, "抖音包必须配置config.json，请检查分包后台是否上传config.json文件");
                    return;
                } else {
                    // A null result from GsonUtils is reported as a badly formatted config.json
                    // and leaves isInit false.
                    mDouYinConfig = GsonUtils.toBean(json, DouYinConfigEntity.class);
                    if (mDouYinConfig == null) {
                        Q1ExceptionManager.getInstance().getExceptionListener().onGameDevException(GameErrorEnum.PARAM_ERROR, "config.json文件配置有误，请检查分包后台上传的config.json文件格式是否正确");
                        return;
                    } else {
                        isInit = true;
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }

        public static boolean isDataLink() {
            if (isInit && mDouYinConfig != null) {
                // Each osdk check compares the configured type string exactly, with
                // TextUtils.equals accepting null, and returns false before a successful init.
                return TextUtils.equals(mDouYinConfig.getOsdk_type(), "Omnichannel_DataLink");
            } else {
                return false;
            }
        }

        public static boolean isActivityLink() {
            if (isInit && mDouYinConfig != null) {
                return TextUtils.equals(mDouYinConfig.getOsdk_type(), "Omnichannel_ActivityLink");
            } else {
                return false;
            }
        }

        public static boolean isAndroidConvert() {
            if (isInit && mDouYinConfig != null) {
                return TextUtils.equals(mDouYinConfig.getOsdk_type(), "Android_Convert");
            } else {
                return false;
            }
        }

        public static boolean isAndroidMerge() {
            if (isInit && mDouYinConfig != null) {
                return TextUtils.equals(mDouYinConfig.getOsdk_type(), "Android_Merge");
            } else {
                return false;
            }
        }

        public static boolean isAndroidGameId() {
            if (isInit && mDouYinConfig != null) {
                return TextUtils.equals(mDouYinConfig.getOsdk_type(), "Android_GameId");
            } else {
                return false;
            }
        }


        public static boolean isAndroidOfficial() {
            if (isInit && mDouYinConfig != null) {
                return TextUtils.equals(mDouYinConfig.getOsdk_type(), "Android_Official");
            } else {
                return false;
            }
        }

        public static boolean isAndroidOmnichannel() {
            return isDataLink() || isActivityLink();
        }

        /**
         * True for any type other than Merge, GameId and Official, including both omnichannel
         * types and the uninitialized state, where all three checks return false.
         */
        public static boolean isAndroidElse() {
            return !isAndroidMerge() && !isAndroidGameId() && !isAndroidOfficial();
        }

        /**
         * 联运类型(0:未配置 1:直播联运 2:CPS联运)
         *
         * @return 0:未配置 1:直播联运 2:CPS联运
         */
        public static int getUnionMode() {
            if (isInit && mDouYinConfig != null) {
                return mDouYinConfig.getUnion_mode();
            } else {
                return 0;
            }
        }

        public static boolean isUnionModeLive() {
            return getUnionMode() == 1;
        }

        public static boolean isUnionModeCps() {
            return getUnionMode() == 2;
        }

        /**
         * 0：正式包
         * 1：测试包
         *
         * @return 类型
         */
        public static int getOsdkPkgType() {
            if (isInit && mDouYinConfig != null) {
                return mDouYinConfig.getOsdk_pkg_type();
            } else {
                // Defaulting to 1 means an uninitialized config reports isTest true and isFormal
                // false.
                return 1;
            }
        }

        /**
         * 是否是正式环境
         *
         * @return 是否是正式环境
         */
        public static boolean isFormal() {
            return getOsdkPkgType() == 0;
        }

        /**
         * 是否是测试环境
         *
         * @return 是否是测试环境
         */
        public static boolean isTest() {
            return getOsdkPkgType() == 1;
        }


        public static String getAppId() {
            // init is run again with the repository's current Activity so the app id is available
            // even if nothing loaded the config earlier; after a success this call returns at
            // once.
            Activity activity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
            init(activity);
            if (isInit && mDouYinConfig != null) {
                return mDouYinConfig.getApp_id();
            } else {
                return "";
            }
        }

        public static String getDouyinClientKey(String defaultKey) {
            if (isInit && mDouYinConfig != null) {
                JSONObject clientKey = mDouYinConfig.getClient_key();
                // A missing client_key object is replaced by an empty one so optString falls back
                // to defaultKey; before init, though, the result is the empty string, not
                // defaultKey.
                return (clientKey == null
                        ? new JSONObject()
                        : clientKey).optString(KEY_DOUYIN_KEY, defaultKey);
            } else {
                return "";
            }
        }
    }

    /**
     * Reads the named asset in a single read into a buffer sized by available() and decodes it as
     * UTF-8; any exception, such as a missing asset, is printed and yields the empty string.
     */
    private static String readJson(Context context, String name) {
        String info = "";
        try (InputStream inputStream = context.getAssets().open(name)) {
            byte[] bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            info = new String(bytes, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return info;
    }
}
