/*
 * Holds the string keys that the SDK uses for action names, event names and data field names. They
 * are grouped by area: login and roles, real-name checks, payment, config fetching, updates,
 * helper tools, init stages, third-party ad channels, device info and lifecycle. Each value is
 * compared as an exact, case-sensitive string, so two components match only when they use the same
 * literal; the field name itself never takes part. The keys from the first part of the class up to
 * Q1_SDK_INIT are final constants, while from the third-party block onward most fields are static
 * but not final.
 */
package com.q1.sdk.common.constants;

public class ActionConstants {

    public static final String SELECT_SERVER = "selectServer";
    public static final String ROLE_INFO_CHANGE = "roleInfoChange";

    public static final String REQUEST_INFO = "requestInfo";
    //thinking
    public static final String SDK_DATA = "sdkdata";
    /**
     * The THINKING_ prefix exists only in the field names: THINKING_UPDATE_NAME holds just
     * "updateName", so any matching is done on the bare value.
     */
    public static final String THINKING_UPDATE_NAME = "updateName";
    public static final String THINKING_UPDATE_TOTAL_REVENUE = "updateTotalRevenue";
    public static final String THINKING_VIP_LEVEL_UP = "vipLevelUp";

    //role profile
    public static final String ROLE_NAME_UPDATE = "roleNameUpdate";
    public static final String USER_ACTION = "userAction";
    /**
     * ROLE_LOGIN and ROLE_LOGOUT hold the short values "login" and "logout", not their field
     * names, so a consumer must compare against these literals.
     */
    public static final String ROLE_LOGIN = "login";
    public static final String ROLE_LOGOUT = "logout";
    public static final String ROLE_LOGIN_ERROR = "loginError";
    public static final String REGISTER_LOGIN_ERROR = "registerLoginError";
    public static final String LOGIN_BEGIN = "loginBegin";
    public static final String USER_LOGIN = "userLogin";
    /**
     * The field name splits the word as APP_LET, but the value is the single word "appletLogin".
     */
    public static final String APP_LET_LOGIN = "appletLogin";
    public static final String SDK_REGISTER = "sdkRegister";
    public static final String USER_LOGIN_ERROR = "userLoginError";
    public static final String SDK_LOGIN = "sdkLogin";
    public static final String SDK_LOGIN_ERROR = "sdkLoginError";
    public static final String SIMULATOR_LOGIN_ERROR = "simulatorLoginError";
    public static final String ONLINE_TIME = "onlineTime";

    //realname authen
    public static final String REAL_NAME_BEGIN = "realNameBegin";
    /**
     * This value spells "realname" in lowercase, while REAL_NAME_BEGIN holds "realNameBegin";
     * string equality is case-sensitive, so code that builds these keys by hand must copy each
     * casing exactly.
     */
    public static final String REAL_NAME_AUTHEN_ERROR = "realnameAuthenError";

    //Pay
    public static final String PAY_BEGIN = "payBegin";
    public static final String PAY_CANCEL = "payCancel";
    public static final String PAY_ORDER_START = "payOrderStart";
    public static final String PAY_ORDER_OK = "payOrderOk";
    public static final String PAY_ORDER_ERROR = "payOrderError";
    public static final String PAY_ERROR = "payError";
    public static final String PAY_END = "payEnd";
    public static final String PAY_CODE_SHOW = "payCodeShow";
    public static final String PAY_CODE_CLOSE = "payCodeClose";

    /**
     * The Q1_ and GET parts of these field names are not all in the values: Q1_GET_CONFIG_SUC is
     * "getConfigSuc", and Q1_GET_DEVELOPER_CONFIG_SUC drops both to give "developerConfigSuc".
     */
    public static final String Q1_GET_CONFIG_SUC = "getConfigSuc";
    public static final String Q1_GET_CONFIG_ERROR = "getConfigError";
    public static final String Q1_GET_DEVELOPER_CONFIG_SUC = "developerConfigSuc";
    public static final String Q1_GET_DEVELOPER_CONFIG_ERROR = "developerConfigError";

    //update
    public static final String UPDATE_BEGIN = "updateBegin";
    public static final String UPDATE_ERROR = "updateError";
    public static final String UPDATE_END = "updateEnd";

    //hotfix
    public static final String HOTFIX = "hotfix";

    //user center total
    public static final String OPEN_SDK = "openSDK";
    /**
     * The casing differs inside this pair: OPEN_SDK holds "openSDK" but OPEN_SDK_ERROR holds
     * "openSdkError".
     */
    public static final String OPEN_SDK_ERROR = "openSdkError";

    //h5
    public static final String H5_OPEN = "h5Open";
    public static final String H5_LOADING_FAIL = "h5LoadingFail";

    //level up
    public static final String LEVEL_UP = "upgrade";

    public static final String EXIT = "exit";
    /**
     * CREATE_ROLE is "create", which is a different key from CREATE further down, whose value is
     * "onCreate"; swapping the two changes which event is matched.
     */
    public static final String CREATE_ROLE = "create";

    /**
     * Unlike the camelCase keys around it, this value is in snake_case.
     */
    public static final String Q1ADS_SESSION_LOGIN = "q1ads_session_login";

    public static final String FEEDBACK = "feedback";
    public static final String FEEDBACK_RESULT = "feedbackResult";

    /**
     * Q1_SDK_HELPER holds "enterQ1helpType", and its name does not show that value; the
     * Q1_SDK_HELPER_ keys after it hold short camelCase values such as "sdkConfig".
     */
    public static final String Q1_SDK_HELPER = "enterQ1helpType";

    public static final String Q1_SDK_HELPER_SDK_CONFIG = "sdkConfig";
    public static final String Q1_SDK_HELPER_SDK_LOG = "sdkLog";
    public static final String Q1_SDK_HELPER_CHECK_INTEGRATE = "checkIntegrate";//验证集成状态
    public static final String Q1_SDK_HELPER_UNITY_EVENT = "unitySdkEventList";//验证unity 事件调用
    public static final String Q1_SDK_HELPER_DEBUG_DEVICE = "debugDevice";//遥测设备
    public static final String Q1_SDK_HELPER_TRACK_TEST= "trackTest";//适配检测
    public static final String Q1_SDK_HELPER_THINK_MOD= "thinkMod";//切换数数环境
    /**
     * 初始化
     */
    public static final String Q1_SDK_INIT = "q1SdkInit";
    /**
     * The init stage values are snake_case ("init_config", "init_error" and so on), while
     * Q1_SDK_INIT above and INIT_THINKING_DATA below are camelCase.
     */
    public static final String Q1_SDK_INIT_CONFIG = "init_config";
    public static final String Q1_SDK_INIT_ERROR = "init_error";
    public static final String Q1_SDK_INIT_AD = "init_ad";
    public static final String Q1_SDK_INIT_Q1 = "init_q1";
    public static final String Q1_SDK_INIT_THIRD = "init_third";
    public static final String Q1_SDK_INIT_FINISH = "init_finish";
    public static final String INIT_THINKING_DATA = "initThinkingData";

    /**
     * 渠道第三方数据
     */

    public static String EVENT_ID = "eventid";
    /**
     * 头条
     */
    public static String Q1_NAME_TOUTIAO = "q1_thirdsdk_toutiao";
    /**
     * 广点通
     */
    public static String Q1_NAME_GDT = "q1_thirdsdk_gdt";
    /**
     * 快手
     */
    public static String Q1_NAME_KUAISHOU = "q1_thirdsdk_kuaishou";
    /**
     * UC
     */
    public static String Q1_NAME_UC = "q1_thirdsdk_uc";
    /**
     * 百度
     */
    public static String Q1_NAME_BAIDU = "q1_thirdsdk_baidu";

    /**
     * 抖音
     */
    public static String Q1_NAME_DOUYIN = "q1_thirdsdk_douyin";

    /**
     * 自定义
     */

    public static String Q1_THIRD_CREATE_ROLE = "q1_thirdsdk_create_role";
    /**
     * These fields are static but not final, so any code can reassign them at runtime. Because
     * they are not compile-time constants, they cannot be used as switch case labels, and callers
     * read the current value instead of having it inlined.
     */
    public static String Q1_THIRD_LEVEL_UP = "q1_thirdsdk_level_up";
    public static String Q1_THIRD_LOGIN = "q1_thirdsdk_login";
    public static String Q1_THIRD_PURCHASE = "q1_thirdsdk_purchase";
    public static String Q1_THIRD_REGISTER = "q1_thirdsdk_register";
    public static String Q1_THIRD_ROLE_LOGIN = "q1_thirdsdk_role_login";
    /**
     * This key, "q1_thirdsdk_user_uniqueid", is separate from Q1_THIRD_USERUNIQUEID, which holds
     * "userUniqueId"; the two similar names point to different strings.
     */
    public static String Q1_THIRD_USER_UNIQUE_ID = "q1_thirdsdk_user_uniqueid";
    /**
     * 统一数据
     */
    public static String Q1_THIRD_APP_ID = "thirdAppId";
    /**
     * The field is spelled Q1_THIRD_APP_NANE, but its value is "thirdAppName".
     */
    public static String Q1_THIRD_APP_NANE = "thirdAppName";
    public static String Q1_THIRD_APP_SECRET = "thirdAppSecret";
    public static String Q1_THIRD_LOGIN_LEVEL = "thirdsdkLevel";
    public static String Q1_THIRD_LOGIN_SUCCESS = "thirdsdkLoginSuccess";
    /**
     * Q1_THIRD_MSG is the generic "msg", while MESSAGE further down holds "message"; they are
     * distinct keys.
     */
    public static String Q1_THIRD_MSG = "msg";
    public static String Q1_THIRD_PAYNUM = "thirdsdkPayNum";
    public static String Q1_THIRD_REGISTER_SUCCESS = "thirdsdkRegisterSuccess";
    public static String Q1_THIRD_ROLE_NAME = "thirdsdkRoleName";
    public static String Q1_THIRD_ROLE_ID = "thirdsdkRoleId";
    /**
     * 统一数据
     */
    public static String Q1_THIRD_SDK_ORDER_NO = "q1_thirdsdk_sdk_order_id";
    public static String Q1_THIRD_SPLIT_PAYNUMS = "thirdAppSplitPayNums";
    public static String Q1_THIRD_USERUNIQUEID = "userUniqueId";
    /**
     * Q1_THIRD_ORDER_NO ("q1_thirdsdk_order_id") and Q1_THIRD_SDK_ORDER_NO
     * ("q1_thirdsdk_sdk_order_id") differ only by the "sdk_" segment, so mixing them up selects a
     * different field.
     */
    public static String Q1_THIRD_ORDER_NO = "q1_thirdsdk_order_id";
    public static String Q1_THIRD_RANDOM_PAYNUM = "thirdAppRandomPayNum";
    public static String Q1_THIRD_SDK_NAME = "thirdsdkName";
    /**
     * The ad-track result values carry no q1_thirdsdk_ prefix, unlike the channel init keys that
     * follow.
     */
    public static String Q1_THIRD_SDK_AD_TRACK_SUCCESS = "adTrackSuccess";
    public static String Q1_THIRD_SDK_AD_TRACK_FAIL = "adTrackFail";
    public static String Q1_THIRD_AD_CHANNEL_INIT_SUC = "q1_thirdsdk_ad_channel_init_suc";
    public static String Q1_THIRD_AD_CHANNEL_INIT_FAIL = "q1_thirdsdk_ad_channel_init_fail";
    public static String Q1_THIRD_INIT_SUC = "q1_thirdsdk_init_suc";
    public static String Q1_THIRD_INIT_FAILED = "q1_thirdsdk_init_failed";
    /**
     * 设备基础信息
     */

    public static String PID = "PID";
    /**
     * The device and session field keys use PascalCase or upper-case values such as "ActorID",
     * "ServerID" and "UUID", unlike the camelCase event names above.
     */
    public static String ACTOR_ID = "ActorID";
    public static String ACTOR_LEVEL = "ActorLevel";// 角色等级
    public static String LOGIN_TIME = "LoginTime";//登录时间戳
    public static String SERVER_ID = "ServerID";//区服id
    public static String UUID = "UUID";//guid
    public static String USER = "User";// 用户id userId
    public static String NOW_ACC_ATTITUDE = "nowAccAttitude";
    public static String LAST_ACC_ATTITUDE = "lastAccAttitude";
    public static String NOW_GYRO_ATTITUDE = "nowGyroAttitude";
    public static String LAST_GYRO_ATTITUDE = "lastGyroAttitude";
    public static final String PRIVACY_AGREE = "privacyAgree";//隐私政策同意
    public static final String PRIVACY_NOT_AGREE = "privacyNotAgree";//隐私政策不同意
    public static String APP_ID = "APPID";


    /**
     * Four of these values match Android Activity lifecycle callback names; "onChangeUuid" is
     * added alongside them but is not a lifecycle callback.
     */
    public static final String CREATE = "onCreate";
    public static final String PAUSE = "onPause";
    public static final String RESUME = "onResume";
    public static final String START = "onStart";
    public static final String CHANGE_UUID = "onChangeUuid";

    public static final String AD_CHECK = "adCheck";
    //数据写入本地
    public static final String LOCAL_ACTION = "localAtion";
    public static final String TYPE_NAME = "TypeName";
    public static final String Q1_OFF_LINE = "offline";
    public static final String SDK_DATA_LOG = "SdkDataLog";
    public static final String SDK_BIND_ERROR = "bindError";
    public static final String SDK_AUTH_ERROR = "authError";
    public static final String REPORT_ERROR = "reportError";
    public static final String Q1_SDK_OAID_EFFICACY = "OAIDEfficacy";
    public static String MESSAGE = "message";
    /**
     * EVENT_TYPE is final, while its neighbours MESSAGE and IMEI1 can be reassigned.
     */
    public static final String EVENT_TYPE = "eventType";
    public static final String Q1_SDK_ACCOUNT_DELETE_ERROR = "AccountDeleteError";
    /**
     * The device identifier keys mix casing: "imei1", "oaid" and "android_id" are lower case,
     * "MAC", "OS", "VER", "MOD", "RADID" and "RSID" are upper case, and "ConnType" and "Location"
     * are PascalCase.
     */
    public static String IMEI1 = "imei1";
    public static String OA_ID = "oaid";
    public static String ANDROID_ID = "android_id";
    public static String MAC = "MAC";
    public static String OS = "OS";
    public static String VER = "VER";
    public static String MOD = "MOD";
    public static String RAD_ID = "RADID";
    public static String RS_ID = "RSID";
    public static String CONN_TYPE = "ConnType";
    public static String LOCATION = "Location";
    public static String START_TIME = "StartTime";
    /**
     * OLD_UUID's value is the same as its field name, and it is separate from the event key
     * CHANGE_UUID ("onChangeUuid").
     */
    public static String OLD_UUID = "OLD_UUID";
    public static String ACTOR_NAME = "ActorName";
}
