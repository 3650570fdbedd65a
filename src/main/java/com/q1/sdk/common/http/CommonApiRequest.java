/*
 * Builds and sends the SDK's common backend requests: config and developer-config fetches with
 * their version checks, a debug-code check, a mini-game auth callback, game push reports, VIP
 * config, server time, and image upload and review-status queries. Most instance methods start
 * from getPublicParams and add their own fields. They pass the map to putSignParams, resolve the
 * endpoint with Router.makeUrl, and hand everything to getJson, postJson or a Q1 response callback
 * that delivers the reply to an InnerCallback. The two image methods are static and instead
 * compute a SHA-256 sign from Q1MetaUtils.uploadImageKey, which is sent apart from the query
 * fields. Instances come from the lazily created getInstance singleton.
 */
package com.q1.sdk.common.http;

import android.text.TextUtils;

import com.google.gson.internal.LinkedTreeMap;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.net.httpconnection.callback.UploadCallback;
import com.q1.common.net.okhttp.parser.StringParserAdapter;
import com.q1.common.util.HttpUtils;
import com.q1.common.util.OkHttpUtils;
import com.q1.common.util.SpUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.entity.DeveloperConfigEntity;
import com.q1.sdk.common.entity.VipEntity;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.helper.HMACSHA256Helper;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.ImageStatusEntity;
import com.q1.sdk.entity.UploadEntity;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonApiRequest extends BaseApiRequest {
    /**
     * Single shared instance, created on the first getInstance call and returned on every later
     * one.
     */
    private static CommonApiRequest commonApiRequest;

    public static CommonApiRequest getInstance() {
        if (commonApiRequest == null) {
            commonApiRequest = new CommonApiRequest();
        }
        return commonApiRequest;
    }

    /**
     * Queries the review state of an uploaded image, giving the callback its URL before the GET is
     * sent.
     */
    public static void getImageReviewStatus(String imageId, DefaultResponseCallback<ImageStatusEntity> callback) {
        Map<String, Object> sigParams = new HashMap<>();
        String key = Q1MetaUtils.uploadImageKey();
        // One timestamp feeds both the hash and the time field, so the sign is computed over
        // exactly the time value that is sent.
        String now = TimeUtils.getNowTimeStamp();
        // Sign input is the timestamp followed by the upload key, hashed through getSHA256StrJava;
        // the key itself is never placed in params.
        String signParams = now + key;
        signParams = HMACSHA256Helper.getSHA256StrJava(signParams);
        Q1LogUtils.i(Q1Tag.Q1_OTHER, "signParams end:" + signParams);
        sigParams.put("sign", signParams);
        Q1LogUtils.i(Q1Tag.Q1_OTHER, "getImageReviewStatus" + imageId);
        // LinkedTreeMap keeps insertion order, so imageId comes before time in the query.
        Map<String, Object> params = new LinkedTreeMap<>();
        params.put("imageId", imageId);
        params.put("time", now);
        String url = Router.makeUrl(Router.Cmd.GET_IMAGE_REVIEW_STATUS);
        callback.setUrl(url);
        // The sign travels in its own map, separate from the query params.
        HttpUtils.get(url, params, sigParams, callback);

    }

    /**
     * Uploads the file at folder as a role's image; a non-empty imageId switches to the by-id
     * endpoint instead of the plain upload one.
     */
    public static void uploadImage(String gameId, String channelId,String worldId, String roleId, String roleName, String imageId, String folder, UploadCallback<UploadEntity> callback) {
        String url;
        Map<String, Object> sigParams = new HashMap<>();
        String key = Q1MetaUtils.uploadImageKey();
        // Sign input concatenates gameId, worldId, roleId, roleName, channelId and then the key,
        // in that order, using the raw roleName before URL encoding; reordering or encoding first
        // would give a different hash.
        String signParams = gameId + worldId + roleId + roleName + channelId + key;
        signParams = HMACSHA256Helper.getSHA256StrJava(signParams);
        sigParams.put("sign", signParams);
        // roleName is URL-encoded only for the sent field; if encoding throws, the error goes to
        // the exception listener and the unencoded name is sent.
        try {
            roleName = URLEncoder.encode(roleName, "UTF-8");
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.OtherModule.Image, e.toString());
        }
        Map<String, Object> params = new HashMap<>();
        params.put("gameId", gameId);
        params.put("worldId", worldId);
        // Server field names differ from the argument names: roleId is sent as actorId and
        // roleName as actorName.
        params.put("actorId", roleId);
        params.put("actorName", roleName);
        params.put("channelId", channelId);
        Q1LogUtils.i(Q1Tag.Q1_OTHER, "sign:" + signParams);
        Q1LogUtils.i(Q1Tag.Q1_OTHER, "path:" + folder);
        url = Router.makeUrl(Router.Cmd.UPLOAD_IMAGE);
        // imageId is added to params but is not part of the sign input.
        if (!TextUtils.isEmpty(imageId)) {
            params.put("imageId", imageId);
            url = Router.makeUrl(Router.Cmd.UPLOAD_IMAGE_BY_ID);
        }
        HttpUtils.upload(url, folder, sigParams, params, callback);
    }

    /**
     * Overrides BaseApiRequest with a constant empty token.
     */
    @Override
    public String accessToken() {
        return "";
    }

    /**
     * 获取后台配置
     */
    public void getConfig(boolean isRetrying,InnerCallback<ConfigEntity> innerCallback) {
        Map<String, Object> params = getPublicParams();
        // When the "q1_debug" preference is true, the request carries isInternalTest=1.
        if (SpUtils.getBoolean("q1_debug")) {
            params.put("isInternalTest", 1);
        }
        String url = Router.makeUrl(Router.Cmd.GET_APPSETTING_ENCRYPT);
        // Like every other call to putSignParams here, this one runs only after all extra fields
        // are already in the map.
        putSignParams(params,null);

        // Unlike the other config calls, this one uses Q1EncryptResponseCallback and an OkHttp GET
        // with a StringParserAdapter rather than HttpUtils or getJson.
        Q1BaseResponseCallback callback = new Q1EncryptResponseCallback.Builder().url(url).isRetrying(isRetrying).showLoading(false)
                .method("get").callback(innerCallback).viewId(viewID).params(params).build();

        OkHttpUtils.get().url(url)
                .params(params)
                .build().setAdapter(new StringParserAdapter()).execute(callback);
    }

    /**
     * 获取后台版本号配置
     */
    public void getConfigVersion(boolean isRetrying,InnerCallback<String> innerCallback) {
        Map<String, Object> params = getPublicParams();
        String url = Router.makeUrl(Router.Cmd.GET_APPSETTING_CONFIG_VERSION);
        putSignParams(params,null);

        // GET_APPSETTING_CONFIG_VERSION is one of the endpoints whose empty data
        // Q1BaseResponseCallback logs only as a warning.
        HttpUtils.get(url, params, new Q1ResponseCallback.Builder().url(url).isRetrying(isRetrying).showLoading(false)
                .method("get").callback(innerCallback).viewId(viewID).params(params).build());
    }

    /**
     * 获取开发配置
     */
    public void getDeveloperConfig(String sdkVserion, int sdkType, InnerCallback<DeveloperConfigEntity> innerCallback) {
        // Sends the same sdkver and sdktype fields as getDeveloperConfigVersion; only the endpoint
        // differs.
        Map<String, Object> params = getPublicParams();
        params.put("sdkver", sdkVserion);
        params.put("sdktype", sdkType);
        String url = Router.makeUrl(Router.Cmd.GET_APPSETTING_DEVELOPER);
        putSignParams(params,null);
        getJson(url,false, params, innerCallback);
    }

    /**
     * 获取开发配置版本号
     */
    public void getDeveloperConfigVersion(String sdkVserion, int sdkType, InnerCallback<String> innerCallback) {
        Map<String, Object> params = getPublicParams();
        params.put("sdkver", sdkVserion);
        params.put("sdktype", sdkType);
        String url = Router.makeUrl(Router.Cmd.DEVELOPER_CONFIG_VERSION);
        putSignParams(params,null);
        getJson(url,false, params, innerCallback);
    }

    /**
     * 检验是否镜像包
     */
    public void checkDebugCode(String debugCode, InnerCallback<Boolean> innerCallback) {
        Map<String, Object> params = getPublicParams();
        params.put("detectioncode", debugCode);
        String url = Router.makeUrl(Router.Cmd.DEBUG_AUDIT_DETECTION_CODE);
        putSignParams(params,null);
        getJson(url,false, params, innerCallback);
    }

    /**
     * 抖音小游戏，回调授权
     */
    public void douYinJumpGameAuthCallback(String tmpOpenAppId, int authResult, String role_id, String extrajson, InnerCallback<String> innerCallback) {
        Map<String, Object> params = getPublicParams();
        params.put("openappid", tmpOpenAppId);
        params.put("isagree", authResult);
        params.put("gameuserid", role_id);
        params.put("extrajson", extrajson);
        putSignParams(params,null);
        String url = Router.makeUrl(Router.Cmd.JUMP_GAME_AUTH_CALLBACK);
        // The only getJson call in this class that passes true as its second argument.
        getJson(url,true, params, innerCallback);
    }

    /**
     * 游戏调用的消息上报
     *
     * @param appId    应用id
     * @param roleId   角色id
     * @param userId   角色用户id
     * @param eventKey extinfo 中的键
     * @param cbTaskId extinfo 中的值
     */
    public void gamePushUpload(String appId, String roleId, String userId, String eventKey, String cbTaskId, InnerCallback<String> innerCallback) {
        // Unlike the other methods, this one builds its map from scratch, without getPublicParams
        // or putSignParams, and sends it by POST.
        try {
            Map<String, Object> params = new LinkedTreeMap<>();
            params.put("appid", appId);
            params.put("actorid", roleId);
            params.put("user", userId);
            JSONObject extra = new JSONObject();
            // extinfo is a one-entry JSON object string; for example, eventKey "task" and cbTaskId
            // "7" give {"task":"7"}.
            extra.put(eventKey, cbTaskId);
            params.put("extinfo", extra.toString());
            String url = Router.makeUrl(Router.Cmd.GAME_PUSH_UPLOAD);
            postJson(url,false, params, innerCallback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * vip配置
     */
    public void getVipConfig(String channelUserId, InnerCallback<VipEntity.ResultBean> callback) {
        // A null or empty channelUserId ends the call with a warning, and the callback is never
        // invoked.
        if (TextUtils.isEmpty(channelUserId)) {
            Q1LogUtils.w(Q1Tag.Q1_HTTP, "get vip info userId is null:" + channelUserId);
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_HTTP, "get user vip:" + channelUserId);
        Map<String, Object> params = getPublicParams();
        // isemulator comes from the cached DeviceRepository and version from AppUtils.getVersion.
        params.put("isemulator", CacheFactory.obtainRepository(DeviceRepository.class).isEmulator());
        params.put("channeluserid", channelUserId);
        params.put("version", AppUtils.getVersion());
        String url = Router.makeUrl(Router.Cmd.GET_VIP_APPSETTING);
        putSignParams(params,null);
        getJson(url,false, params, callback);

    }

    /**
     * 获取服务器时间
     */
    public void getTime(InnerCallback<Long> callback) {
        // Sends only the public params after they pass through putSignParams.
        Map<String, Object> params = getPublicParams();
        String url = Router.makeUrl(Router.Cmd.GET_TIME);
        putSignParams(params,null);
        getJson(url,false, params, callback);
    }
}
