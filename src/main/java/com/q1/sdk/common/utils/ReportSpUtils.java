/*
 * Keeps report counters and the parameters of the latest image selection in SpUtils, through
 * static accessors that hold no state of their own. saveLoginNum stores an integer under any key
 * the caller gives, and getLoginNum reads it back. saveSelectImageParameter writes the image
 * fields together, one getter reads each of them back, and clearImageId resets only the image id.
 */
package com.q1.sdk.common.utils;

import com.q1.common.util.SpUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 保存上报 Sp 的一些字段（目前是图片上传）
 */
public class ReportSpUtils {

    /**
     * These public keys fit the key parameter of saveLoginNum and getLoginNum, which store and
     * read an int under whatever string they are given.
     */
    public static final String KEY_IS_FIRST = "report_is_first";//首次登陆
    public static final String SP_NAME_USER_ID = "report_user_id";//Sp名
    public static final String KEY_LOGIN_SUCCESS_NUM = "report_login_success_num";//登陆成功次数
    public static final String KEY_LOGIN_FAIL_NUM = "report_login_fail_num";//登陆失败次数
    public static final String KEY_START_NUM = "report_start_num";//启动次数


    /**
     * Private keys, written only by saveSelectImageParameter, with KEY_IMAGE_ID also written by
     * clearImageId; each getter below reads exactly one of them.
     */
    private static final String KEY_GAME_ID = "image_game_id";//玩家游戏 id(图片上传)
    private static final String KEY_CHANNEL_ID = "image_channel_id";//玩家渠道 id
    private static final String KEY_WORLD_ID = "image_world_id";//玩家 world id
    private static final String KEY_ACTOR_ID = "image_actor_id";//玩家 id
    private static final String KEY_ACTOR_NAME = "image_actor_name";//玩家名
    /**
     * Holds an int, while KEY_IS_CROP holds a boolean and the rest hold strings; getImageSize
     * reads it back.
     */
    private static final String KEY_ACTOR_lIMII_MEMORY_SIZE = "image_limit_memory_size";//图片大小限制
    private static final String KEY_IMAGE_ID = "image_id";//图片id
    private static final String KEY_IS_CROP = "is_crop";

    /**
     * Redirect handle passed into every PatchProxy.proxy call of this class; nothing in this class
     * assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Serves success, failure and start counts alike, since the key is the caller's choice. A
     * second call with the same key replaces the earlier value rather than adding to it, so
     * counting means reading with getLoginNum, adding one and saving again.
     */
    public static void saveLoginNum(String key, int num) {
        // Every method in these files opens this way: the arguments go to PatchProxy boxed,
        // along with the method's number and signature. When the result reports isSupported, the
        // rest of the body is skipped, and a returning method hands back the dispatcher's result
        // instead.
        if (PatchProxy.proxy(new Object[]{key, new Integer(num)}, null, changeQuickRedirect, true, 2283,
                new Class[]{String.class, int.class}, void.class).isSupported) {
            return;
        }
        SpUtils.putInt(key, num);
    }

    public static int getLoginNum(String key) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key}, null, changeQuickRedirect, true, 2284,
                new Class[]{String.class}, int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Passes 0 as the default argument to SpUtils.getInt, unlike getImageSize, which uses the
        // one-argument form.
        return SpUtils.getInt(key, 0);
    }

    public static void saveSelectImageParameter(String gameId, String channelId, String worldId, String actorId, String actorName, int limitMemory, String imageId, boolean isCrop) {
        // isCrop reaches the dispatcher boxed as a Byte of 1 or 0, while its parameter type is
        // still listed as boolean.class.
        if (PatchProxy.proxy(new Object[]{gameId, channelId, worldId, actorId, actorName, new Integer(limitMemory),
                        imageId, new Byte(isCrop ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 2285,
                new Class[]{String.class, String.class, String.class, String.class, String.class, int.class,
                        String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Eight separate puts, one per argument, in parameter order. Each overwrites the value
        // left by the previous selection, and the strings are passed on as given.
        SpUtils.putString(KEY_GAME_ID, gameId);
        SpUtils.putString(KEY_CHANNEL_ID, channelId);
        SpUtils.putString(KEY_WORLD_ID, worldId);
        SpUtils.putString(KEY_ACTOR_ID, actorId);
        SpUtils.putString(KEY_ACTOR_NAME, actorName);
        SpUtils.putInt(KEY_ACTOR_lIMII_MEMORY_SIZE, limitMemory);
        SpUtils.putString(KEY_IMAGE_ID, imageId);
        SpUtils.putBoolean(KEY_IS_CROP, isCrop);
    }

    /**
     * 游戏ID
     */
    public static String getGameId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2286,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        // Returns the gameId from the latest saveSelectImageParameter call; the string getters
        // below follow the same pattern, each with its own key.
        return SpUtils.getString(KEY_GAME_ID);
    }

    /**
     * 渠道ID
     */
    public static String getChannelId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2287,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return SpUtils.getString(KEY_CHANNEL_ID);
    }

    /**
     * 游戏world
     */
    public static String getWorld() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2288,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return SpUtils.getString(KEY_WORLD_ID);
    }

    /**
     * 玩家id
     */
    public static String getActorId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2289,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return SpUtils.getString(KEY_ACTOR_ID);
    }

    /**
     * 玩家名
     */
    public static String getActorName() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2290,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return SpUtils.getString(KEY_ACTOR_NAME);
    }

    /**
     * 图片上报大小限制
     */
    public static int getImageSize() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2291,
                new Class[0], int.class);
        if (patchResult.isSupported) {
            return (Integer) patchResult.result;
        }
        // Reads the limitMemory value saved by saveSelectImageParameter, with no explicit default.
        return SpUtils.getInt(KEY_ACTOR_lIMII_MEMORY_SIZE);
    }

    /**
     * 图片Id
     */
    public static String getImageId() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2292,
                new Class[0], String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        return SpUtils.getString(KEY_IMAGE_ID);
    }

    /**
     * 图片是否进行剪辑
     */
    public static boolean isCrop() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2293,
                new Class[0], boolean.class);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Returns the isCrop flag saved with the last selection.
        return SpUtils.getBoolean(KEY_IS_CROP);
    }


    /**
     * 清除图片ID
     */
    public static void clearImageId() {
        if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 2294, new Class[0],
                void.class).isSupported) {
            return;
        }
        // Overwrites the image id with an empty string instead of removing the key, and leaves the
        // other seven image fields as they were.
        SpUtils.putString(KEY_IMAGE_ID, "");
    }
}
