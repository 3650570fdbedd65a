/*
 * Builds diagnostic snapshots of the SDK's state as org.json values and keeps an in-memory log of
 * Unity SDK events. Each snapshot method collects key/value pairs or SdkKeyInfo records from
 * repositories, use cases and manifest metadata, then serializes them through dataToJson or
 * dataToJsonArray. Those two helpers go from Gson text back to JSONObject or JSONArray. The event
 * list is static state shared by the two setters and getUnitySDKEventInfo. Entries are only ever
 * added here, at the front, and only when Q1MetaUtils.isUnitySDK() is true.
 */
package com.q1.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.CommConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ConfigEntity;
import com.q1.sdk.common.entity.Q1HelperEntity;
import com.q1.sdk.common.entity.SdkKeyInfo;
import com.q1.sdk.common.entity.UnitySDKEventEntity;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ConfigRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.ConfigUseCase;
import com.q1.sdk.common.usecase.DevelopConfigUseCase;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.usecase.OnlineTimeManager;
import com.q1.sdk.common.usecase.PermissionUseCase;
import com.q1.sdk.common.utils.device.DeviceHelper;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.UserInfo;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.MatcherUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Q1HelperUtils {

    /**
     * Code reported by the getters that build a fresh entity; getSdkLocalInfo never sets it.
     */
    private static final String SUCCESS_CODE = "0";
    /**
     * Permission values in getSdkPermissionInfo are 1 when granted and 2 when not, so a missing
     * entry is never confused with a denial reported as 0.
     */
    private static final int HAS_PERMISSION = 1;
    private static final int NOT_PERMISSION = 2;

    /**
     * String flags used for every boolean field in the snapshots, so consumers always see "1" or
     * "0" rather than JSON booleans.
     */
    private static final String BOOL_ONE = "1";
    private static final String BOOL_ZERO = "0";

    //Unity SDK 事件类型
    private static final  int UNITY_EVENT_TYPE = 2;
    /**
     * Newest entry sits at index 0, because both setters insert at the front; nothing in this
     * class clears or trims the list.
     */
    private static List<UnitySDKEventEntity> sEventEntities = new ArrayList<>();

    /**
     * Serializes with Gson to a JSON string and re-parses it into an org.json object. On a parse
     * failure it logs, prints the stack trace and returns null. Every public snapshot getter
     * returns this value directly, so their callers must handle null too.
     */
    public static JSONObject dataToJson(Object o) {
        try {
            return new JSONObject(GsonUtils.toJson(o));
        } catch (JSONException e) {
            Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "dataToJson() 数据解析转化异常");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same round trip as dataToJson, but the Gson output must be a JSON array, so pass a
     * collection or array; a plain object fails to parse and yields null.
     */
    public static JSONArray dataToJsonArray(Object o) {
        try {
            return new JSONArray(GsonUtils.toJson(o));
        } catch (JSONException e) {
            Q1LogUtils.w(Q1Tag.Q1_JS_BRIDGE, "dataToJsonArray() 数据解析转化异常");
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Reports manifest and game configuration values; the app key, coupon key and upload image key
     * go through StringUtil.desensitizeStr first.
     */
    public static JSONObject getSdkLocalInfo() {
        List<Q1HelperEntity.Data> result = new ArrayList<>();
        result.add(new Q1HelperEntity.Data("Q1_APPID", Q1MetaUtils.appId()));
        result.add(new Q1HelperEntity.Data("Q1_APPKEY", StringUtil.desensitizeStr(Q1MetaUtils.appKey())));
        result.add(new Q1HelperEntity.Data("Q1_PID", CacheFactory.obtainRepository(GameConfigRepository.class).getPid()));
        result.add(new Q1HelperEntity.Data("Q1_HOST_PRO_URL", Q1MetaUtils.hostProUrl()));
        // The environment value is turned into a string by concatenation, so the Data value is
        // always text.
        result.add(new Q1HelperEntity.Data("Q1_ENVIRONMENT", CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment() + ""));
        result.add(new Q1HelperEntity.Data("Q1_RADID", Q1MetaUtils.radid()));
        result.add(new Q1HelperEntity.Data("Q1_RSID", Q1MetaUtils.rsid()));
        result.add(new Q1HelperEntity.Data("Q1_COUPON_KEY", StringUtil.desensitizeStr(Q1MetaUtils.couponKey())));
        result.add(new Q1HelperEntity.Data("Q1_UPLOAD_IMAGE_KEY", StringUtil.desensitizeStr(Q1MetaUtils.uploadImageKey())));
        result.add(new Q1HelperEntity.Data("Q1_VISITOR_UPGRADE", Q1MetaUtils.getVisitorUpgrade() + ""));
        // The flag is inverted relative to the call: isPermanentRefusalPer() returning true
        // reports "0", and false reports "1".
        result.add(new Q1HelperEntity.Data("Q1_PERMISSION_STATUS", Q1MetaUtils.isPermanentRefusalPer() ? BOOL_ZERO : BOOL_ONE));  //true 是拒绝权限
        result.add(new Q1HelperEntity.Data("Q1_NO_SHOW_PERMISSION", Q1MetaUtils.isNotShowPermission() ? BOOL_ONE : BOOL_ZERO)); //true 是不展示权限
        result.add(new Q1HelperEntity.Data("Q1_OPEN_PASTE", Q1MetaUtils.isOpenPaste() ? BOOL_ONE : BOOL_ZERO));
        result.add(new Q1HelperEntity.Data("Q1_SDKTYPE","Android"));

        // Unlike the other getters, this starts from the cached config result entity, so that
        // entity's own code and message are carried into the output and only its data list is
        // replaced. With no cached entity a blank one is used, and code and message stay unset.
        Q1HelperEntity entity = CacheFactory.obtainRepository(ConfigRepository.class).getConfigResultEntity();
        if(entity==null){
            entity = new Q1HelperEntity();
        }
        entity.setData(result);
        return dataToJson(entity);
    }

    /**
     * Each entry asks PermissionUseCase about one permission group and maps the answer to 1 or 2.
     */
    public static JSONObject getSdkPermissionInfo() {
        List<Q1HelperEntity.Data> result = new ArrayList<>();
        // Both storage entries check the same PERMISSIONS_ARR_SDCARD group, so they always report
        // the same value.
        result.add(new Q1HelperEntity.Data("READ_EXTERNAL_STORAGE",CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(CommConstants.PERMISSIONS_ARR_SDCARD) ? HAS_PERMISSION: NOT_PERMISSION));
        result.add(new Q1HelperEntity.Data("WRITE_EXTERNAL_STORAGE", CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(CommConstants.PERMISSIONS_ARR_SDCARD) ? HAS_PERMISSION : NOT_PERMISSION));
        result.add(new Q1HelperEntity.Data("CAMERA", CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(CommConstants.PERMISSIONS_ARR_CAMERA) ? HAS_PERMISSION : NOT_PERMISSION));
        result.add(new Q1HelperEntity.Data("READ_PHONE_STATE", CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(CommConstants.PERMISSIONS_ARR_READ_PHONE_STATE) ? HAS_PERMISSION : NOT_PERMISSION));
        result.add(new Q1HelperEntity.Data("RECORD_AUDIO", CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(CommConstants.PERMISSIONS_ARR_RECORD_AUDIO) ? HAS_PERMISSION : NOT_PERMISSION));
        result.add(new Q1HelperEntity.Data("ACCESS_NOTIFICATION_POLICY", CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(CommConstants.PERMISSIONS_ARR_NOTIFICATION) ? HAS_PERMISSION :NOT_PERMISSION));

        Q1HelperEntity entity = new Q1HelperEntity();
        entity.setCode(SUCCESS_CODE);
        entity.setMessage("获取成功");
        entity.setData(result);
        return dataToJson(entity);
    }

    /**
     * Reports third-party keys and identifiers; the ids, names and secrets are passed through
     * StringUtil.desensitizeStr before reporting, while the host, identify flag, version and OAID
     * are sent as read.
     */
    public static JSONObject getSdkThirdInfo(){
        List<Q1HelperEntity.Data> result = new ArrayList<>();
        result.add(new Q1HelperEntity.Data("Q1_THINKING_APPID", StringUtil.desensitizeStr(Q1MetaUtils.thinkingAppId())));
        result.add(new Q1HelperEntity.Data("Q1_THINKING_Host",Q1MetaUtils.thinkingHost()));
        result.add(new Q1HelperEntity.Data("Q1_THINKING_IDENTIFY",Q1MetaUtils.getThinkingIdentify()+""));
        result.add(new Q1HelperEntity.Data("Q1_QQ_APPID",StringUtil.desensitizeStr(Q1MetaUtils.getQqAppId())));

        // Concatenating with "" turns a null result into the text "null" before it is
        // desensitized, so this entry is never null.
        result.add(new Q1HelperEntity.Data("Q1_WEIXIN_APPID",StringUtil.desensitizeStr(Q1MetaUtils.getWxAppId()+"")));
        result.add(new Q1HelperEntity.Data("Q1_WEIXIN_SECRET",StringUtil.desensitizeStr(Q1MetaUtils.getWxSecret())));
        result.add(new Q1HelperEntity.Data("Q1_TOUTIAO_APPID",StringUtil.desensitizeStr(Q1MetaUtils.toutiaoAppId())));
        result.add(new Q1HelperEntity.Data("Q1_TOUTIAO_VERSION", Q1CacheUtils.getMemoryData("TOUTIAO_VERSION ",String.class)));
        result.add(new Q1HelperEntity.Data("Q1_KUAISHOU_APPID",StringUtil.desensitizeStr(Q1MetaUtils.getKuaishouAppId())));
        result.add(new Q1HelperEntity.Data("Q1_KUAISHOU_APPNAME",StringUtil.desensitizeStr(Q1MetaUtils.getKuaishouAppName())));

        result.add(new Q1HelperEntity.Data("Q1_BAIDU_SET_ID",StringUtil.desensitizeStr(Q1MetaUtils.getBaiduUserActionSetId()+"")));
        result.add(new Q1HelperEntity.Data("Q1_BAIDU_APP_SECRET",StringUtil.desensitizeStr(Q1MetaUtils.getBaiduAppSecret()+"")));
        result.add(new Q1HelperEntity.Data("Q1_TENCENT_SET_ID",StringUtil.desensitizeStr(Q1MetaUtils.getTencentUserActionSetId()+"")));
        result.add(new Q1HelperEntity.Data("Q1_TENCENT_APP_SECRET",StringUtil.desensitizeStr(Q1MetaUtils.getTencentAppSecret()+"")));

        result.add(new Q1HelperEntity.Data("Q1_UC_APPID",StringUtil.desensitizeStr(Q1MetaUtils.getUcAppId())));
        result.add(new Q1HelperEntity.Data("Q1_UC_APPNAME",StringUtil.desensitizeStr(Q1MetaUtils.getUcAppName())));
        result.add(new Q1HelperEntity.Data("Q1_ZHUOXIN_CHANNELID",StringUtil.desensitizeStr(Q1MetaUtils.getZXChannelLId())));
        result.add(new Q1HelperEntity.Data("Q1_ZHUOXIN_APPID",StringUtil.desensitizeStr(Q1MetaUtils.getZXAppId())));

        // The OAID is fetched with the synchronous call, so this getter waits for that lookup
        // before returning.
        result.add(new Q1HelperEntity.Data("Q1_OAID",CacheFactory.obtainUseCase(DeviceUseCase.class).getOaidSync()));
        Q1HelperEntity entity = new Q1HelperEntity();
        entity.setCode(SUCCESS_CODE);
        entity.setMessage("获取成功");
        entity.setData(result);
        return dataToJson(entity);
    }

    /**
     * Short snapshot of the current environment, domain and company, wrapped with the success
     * code.
     */
    public static JSONObject getSdkEnvironmInfo() {
        List<Q1HelperEntity.Data> result = new ArrayList<>();
        result.add(new Q1HelperEntity.Data("Q1_ENVIRONMENT", CacheFactory.obtainRepository(GameConfigRepository.class).getEnvironment() + ""));
        result.add(new Q1HelperEntity.Data("Q1_DOMAIN", CacheFactory.obtainUseCase(ConfigUseCase.class).getDomain()));
        result.add(new Q1HelperEntity.Data("Q1_COMPANY", CacheFactory.obtainUseCase(ConfigUseCase.class).getCompany()));

        Q1HelperEntity entity = new Q1HelperEntity();
        entity.setCode(SUCCESS_CODE);
        entity.setMessage("获取成功");
        entity.setData(result);
        return dataToJson(entity);
    }

    /**
     * Produces a five-element array in fixed order: app, user, device, config and developer
     * config. A missing activity does not drop an element; the affected fields are just left
     * unset.
     */
    public static JSONArray getSdkKeyInfo() {
        List<SdkKeyInfo> result = new ArrayList<>();
        Activity currentActivity = CacheFactory.obtainRepository(ContextRepository.class).getActivity();
        // The activity's package name is passed as the first argument; with no current activity
        // both the name and the context are null.
        SdkKeyInfo appInfo = getAppInfo(currentActivity != null ? currentActivity.getPackageName() : null, currentActivity);
        result.add(appInfo);
        SdkKeyInfo userInfo = getSdkUserInfo();
        result.add(userInfo);
        SdkKeyInfo deviceInfo = getDeviceInfo(currentActivity);
        result.add(deviceInfo);
        SdkKeyInfo configInfo = getConfigInfo();
        result.add(configInfo);

        SdkKeyInfo devConfigInfo = getDevConfigINfo();
        result.add(devConfigInfo);
        return dataToJsonArray(result);
    }

    /**
     * Fills package, app name, version name (read via the given context), build number and SDK
     * version into one record.
     */
    private static SdkKeyInfo getAppInfo(String processName, Context context){
        SdkKeyInfo keyInfo = new SdkKeyInfo();
        keyInfo.setPackagename(processName);
        keyInfo.setBundlename(Q1Utils.getAppName());
        keyInfo.setAppversion(Q1Utils.getAppVerName(context));
        keyInfo.setAppbuild(Q1Utils.getAppVer());
        keyInfo.setSdkversion(AppUtils.getVersion());
        return keyInfo;
    }

    /**
     * User fields are filled only when a non-empty user id exists and UserData returns a user
     * object. The uuid and role fields are set in every case.
     */
    private static SdkKeyInfo getSdkUserInfo(){
        SdkKeyInfo keyInfo = new SdkKeyInfo();
        if(!TextUtils.isEmpty(UserData.getInstance().getUserIdOrEmpty())){
            //已经获取成功用户信息
            UserInfo userInfo = UserData.getInstance().getUserInfo();
            if(userInfo!=null){
                // An eleven-digit username is treated as a phone number and replaced with
                // StringUtil.getStarMobile's output. Any other username is copied unchanged.
                if(MatcherUtils.isNumber11(userInfo.getUserName())) {
                    keyInfo.setUsername(StringUtil.getStarMobile(userInfo.getUserName()));
                } else {
                    keyInfo.setUsername(userInfo.getUserName());
                }
                keyInfo.setUserid(userInfo.getUserId());
                // Status numbers and booleans are stored as text: the real-name status by
                // concatenation, bind and new-user as "1" or "0".
                keyInfo.setRealNameStatus(userInfo.getReadNameStatus()+"");
                keyInfo.setIsbind(userInfo.isBindMobile()?BOOL_ONE:BOOL_ZERO);
                keyInfo.setIsnewuser(userInfo.isNewUser()?BOOL_ONE:BOOL_ZERO);
            }
        }
        keyInfo.setUuid(CacheFactory.obtainUseCase(DeviceUseCase.class).getUuid());
        keyInfo.setRoleid(GameDataManager.getInstance().getRoleId());
        keyInfo.setRolename(GameDataManager.getInstance().getRoleName());
        keyInfo.setRolelevel(GameDataManager.getInstance().getRoleLevel()+"");
        keyInfo.setServerId(GameDataManager.getInstance().getServerId()+"");
        return keyInfo;
    }

    /**
     * Fields that need no activity are always set, and those that do are set only inside the null
     * check. CPU usage, gyroscope and connection name are always sent as empty strings.
     */
    private static SdkKeyInfo getDeviceInfo(Activity activity){
        SdkKeyInfo keyInfo = new SdkKeyInfo();
        keyInfo.setStartNum(""+ CacheFactory.obtainRepository(AppRepository.class).getStartAppTimes());
        keyInfo.setApponlinetime(""+OnlineTimeManager.getInstance().getAppOnlineTimeTotal());//应用在线时长
        keyInfo.setGameonlinetime(""+ OnlineTimeManager.getInstance().getGameOnlineTimeTotal());//游戏时长
        // The package's first-install timestamp is formatted by StringUtil.timeStampDate before
        // reporting.
        keyInfo.setInstalltime(StringUtil.timeStampDate(Q1Utils.getPackageFirstInstallTime()));
        keyInfo.setIsSimulator(CacheFactory.obtainRepository(DeviceRepository.class).isEmulator()?BOOL_ONE:BOOL_ZERO);
        keyInfo.setCpuCore(DeviceHelper.getCpuCores()+"");
        keyInfo.setCpuUsage("");
        keyInfo.setGyroscopeMotion("");//陀螺仪姿态
        keyInfo.setNetconnName("");
        // Tab-separated model string. For example, brand B, model M and release 12 give
        // "B\tM\t\tAndroid12", with two tabs before the OS part.
        keyInfo.setDeviceModel(Q1Utils.getPhoneBrand()+"\t"+Q1Utils.getPhoneModel()+"\t\t"+"Android"+Q1Utils.getVersionRelease());
        // Memory, screen, battery, update-date, bar heights and user agent all need a live
        // activity or its application, so they stay unset when no activity is current.
        if(activity!=null){
            keyInfo.setRam(DeviceHelper.getSdCardMemoryTotal(activity.getApplication()));
            keyInfo.setFreeRam(DeviceHelper.getSdCardMemoryAvailable(activity.getApplication()));
            keyInfo.setScreenResolution(DeviceHelper.getScreenResolution(activity));
            keyInfo.setScreenOrientation(DeviceHelper.getScreenOrientation(activity.getApplication()));
            keyInfo.setBatteryLevel(DeviceHelper.getProperty(activity.getApplication()));
            keyInfo.setAppUpdateDate(DeviceHelper.getPackageLaseInstallTime(activity.getApplication()));

            keyInfo.setStatusBarHeight(DeviceHelper.getStatusBarHeight(activity));
            keyInfo.setNavigationBarHeight(DeviceHelper.getNavigationBarHeight(activity));
            keyInfo.setUa(DeviceHelper.getDefaultUserAgent(activity));
        }
        return keyInfo;
    }

    /**
     * Copies name, id, time window and update time from the init config. When the repository has
     * none, an empty record is still returned so the array keeps its five positions.
     */
    private static SdkKeyInfo getConfigInfo(){
        SdkKeyInfo keyInfo = new SdkKeyInfo();
        ConfigEntity configEntity = CacheFactory.obtainRepository(ConfigRepository.class).getInitConfigEntity();
        if(configEntity!= null){
            keyInfo.setName(configEntity.getName());
            keyInfo.setId(configEntity.getId());
            keyInfo.setStartTime(configEntity.getStartTime());
            keyInfo.setEndTime(configEntity.getEndTime());
            keyInfo.setUpdateTime(configEntity.getUpdateTime());
        }
        return keyInfo;
    }

    /**
     * Reports developer switches as "1"/"0" along with the two configured helper paths.
     */
    private static SdkKeyInfo getDevConfigINfo(){
        SdkKeyInfo keyInfo = new SdkKeyInfo();
        DevelopConfigUseCase configUseCase = CacheFactory.obtainUseCase(DevelopConfigUseCase.class);
        keyInfo.setIsOpenCustomKeyboard(configUseCase.isOpenCustomKeyboard() ? BOOL_ONE : BOOL_ZERO);
        keyInfo.setIsOpenServiceFeedback(configUseCase.isOpenServiceFeedback()?BOOL_ONE:BOOL_ZERO);
        keyInfo.setQ1helperSdkConfigPath(configUseCase.getQ1helperSdkConfigPath());
        keyInfo.setQ1helperAccessPath(configUseCase.getQ1helperAccessPath());
        return keyInfo;
    }

    /**
     * Serializes the current event list, newest first; an empty list gives an empty array.
     */
    public static JSONArray getUnitySDKEventInfo() {
        return dataToJsonArray(sEventEntities);
    }

    /**
     * Wraps an SDK log line as a Unity event of type 2 and stores it only when running as a Unity
     * SDK. Otherwise the message is dropped.
     */
    public static void setSDKLogToUnitySDKEvent(String logMessage){
        if (Q1MetaUtils.isUnitySDK()){
            UnitySDKEventEntity unitySDKEventEntity = new UnitySDKEventEntity();
            unitySDKEventEntity.setEventType(UNITY_EVENT_TYPE);
            // Log entries use -1 for both the event id and the callback id and empty data fields,
            // so only the time and message vary between them.
            unitySDKEventEntity.setEventId(-1);
            unitySDKEventEntity.setCallbackId(-1L);
            // The current time is converted to whole seconds before formatting; for example
            // 1700000000123 ms becomes 1700000000.
            unitySDKEventEntity.setDateString(TimeUtils.conversionTime(System.currentTimeMillis() / 1000L));
            unitySDKEventEntity.setResultMessage(logMessage);
            unitySDKEventEntity.setDataClassName("");
            unitySDKEventEntity.setDataString("");
            // Inserting at index 0 keeps newest-first order and shifts every existing entry back
            // by one.
            sEventEntities.add(0, unitySDKEventEntity);
        }
    }

    /**
     * Stores a caller-built event as given, with no field defaults applied, and again only when
     * running as a Unity SDK.
     */
    public static void setUnitySDKEvent(UnitySDKEventEntity unitySDKEventEntity){
        if (Q1MetaUtils.isUnitySDK()){
            sEventEntities.add(0, unitySDKEventEntity);
        }
    }
}
