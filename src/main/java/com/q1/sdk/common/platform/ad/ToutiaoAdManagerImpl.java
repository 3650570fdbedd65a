/*
 * Connects BaseAdManager's ad-tracking calls to the AppLog analytics library, its conversion SDK
 * and HumeSDK. init must run first. It confirms that InitConfig is on the classpath, starts
 * AppLog, loads a GameReportHelper class by reflection and only then sets mInit, which every
 * reporting and session method checks before it does anything. Events then go out either through
 * AppLog.onEventV3 (onEventTrack) or through reflective GameReportHelper calls, and login,
 * register, purchase and setUserUniqueId also pass through to BaseAdManager. initChannel works on
 * its own: it reads the package channel from HumeSDK and stores it in AdInfoRepository.
 */
package com.q1.sdk.common.platform.ad;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.BDConvert;
import com.bytedance.applog.AppLog;
import com.bytedance.applog.ILogger;
import com.bytedance.applog.InitConfig;
import com.bytedance.hume.readapk.HumeSDK;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.Q1HelperUtils;
import com.q1.common.util.MetaUtils;
import com.q1.common.util.ReflectUtils;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.platform.ad.constants.AdTrackEnum;
import com.q1.sdk.common.platform.ad.constants.AdTypeEnum;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

import org.json.JSONObject;

public class ToutiaoAdManagerImpl extends BaseAdManager {
    public static final String TAG = "Q1SDK-Toutiao";
    /**
     * Key under which init puts the AppLog SDK version in the memory cache. The trailing space is
     * part of the key, so lookups must use this constant.
     */
    public static final String M_KEY_TOUTIAO_VERSION = "TOUTIAO_VERSION ";

    /**
     * Candidate helper class names. initGameReportHelper tries this one first and falls back to
     * GameReportHelperName2 if loading it throws.
     */
    private static final String GameReportHelperName = "com.bytedance.applog.game.GameReportHelper";
    private static final String GameReportHelperName2 = "com.bytedance.applog.GameReportHelper";

    private Application mApplication;
    /**
     * Becomes true only after AppLog.init and the helper lookup both succeed. While false, every
     * event and session method returns at once.
     */
    private boolean mInit = false;
    /**
     * Target of the ReflectUtils calls in login, register and purchase. It stays null unless init
     * reaches the helper lookup and that lookup succeeds.
     */
    private Class<?> mGameReportHelper;
    /**
     * Taken from the Q1_AD_GAME_REPORT meta-data after a successful init. When it is true,
     * createRole reports nothing.
     */
    private boolean isGameReport = false;

    @Override
    public AdTypeEnum adSDKType() {
        return AdTypeEnum.Q1_AD_TYPE_TOUTIAO;
    }

    @Override
    public String adName() {
        return "";
    }

    @Override
    public String adSDKName() {
        return ActionConstants.Q1_NAME_TOUTIAO;
    }

    @Override
    public String adSDKId() {
        return Q1MetaUtils.toutiaoAppId();
    }

    /**
     * Returns the first helper class that loads and records the init message that matches it. If
     * the second Class.forName also fails, the ClassNotFoundException goes up to init's catch. The
     * local variable shadows the field, which init assigns from the return value.
     */
    private Class<?> initGameReportHelper() throws ClassNotFoundException {
        try {
            Class<?> mGameReportHelper = Class.forName(GameReportHelperName);
            mMessage = "头条初始化成功, " + AppLog.getSdkVersion();
            return mGameReportHelper;
        } catch (Exception e) {
            Class<?> mGameReportHelper = Class.forName(GameReportHelperName2);
            mMessage = "头条初始化成功, 5.4.0 ";
            return mGameReportHelper;
        }
    }

    @Override
    public void init(Application application) {
        mApplication = application;
        String aid = Q1MetaUtils.toutiaoAppId();

        try {
            // Checks that the library is present. If it is absent, ClassNotFoundException or
            // NoClassDefFoundError lands in the catch below instead of failing later inside AppLog
            // calls.
            Class.forName("com.bytedance.applog.InitConfig");

            // Without an app id nothing is started and mInit stays false. The failure is still
            // recorded through trackTouTiaoSdkInit.
            if (TextUtils.isEmpty(aid)) {
                mMessage = "未在AndroidManifest配置 Q1_TOUTIAO_APPID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackTouTiaoSdkInit();
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
            } else {
                Q1LogUtils.d(Q1Tag.Q1_AD, "initTouTiao aid:" + aid);
                InitConfig initConfig = new InitConfig(aid, "toutiao");
                initConfig.setUriConfig(0);
                initConfig.setLogger(new ILogger() {
                    @Override
                    public void log(String s, Throwable throwable) {
                        Q1LogUtils.d(Q1Tag.Q1_AD, "[AppLog]->" + s + ", " + throwable);
                    }
                });
                initConfig.setEnablePlay(true);
                initConfig.setAbEnable(true);
                initConfig.setAutoStart(true);
                initConfig.setMacEnable(false);
                initConfig.setImeiEnable(false);
                // The conversion SDK is handed the AppLog instance and is initialised before
                // AppLog.init runs.
                BDConvert.getInstance().init(mApplication, AppLog.getInstance()); /*初始化 转化SDK*/
                AppLog.init(mApplication, initConfig);
                Q1CacheUtils.setMemoryData(M_KEY_TOUTIAO_VERSION, AppLog.getSdkVersion());
                // If neither helper class loads, this line throws after AppLog has already
                // started. mInit then stays false and the catch records a failed init.
                mGameReportHelper = initGameReportHelper();
                mInit = true;
                mAction = ActionConstants.Q1_THIRD_INIT_SUC;
                trackTouTiaoSdkInit();

                isGameReport = MetaUtils.getBoolean("Q1_AD_GAME_REPORT");
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
            }

        } catch (Exception | Error e) {
            // Error is caught as well as Exception, so linkage errors from an absent library are
            // also turned into a failed-init report rather than a crash.
            mInit = false;
            mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
            mMessage = "头条[toutiao SDK] 没有集成, " + e.getMessage();
            Log.i("Q1SDK_TOUTIAO_AD", mMessage);
            trackTouTiaoSdkInit();
            Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
        }
    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
        // AppLog session tracking runs only after a successful init, with the Application stored
        // by init.
        if (!mInit) return;
        AppLog.onResume(mApplication);
    }

    @Override
    public void onPause() {
        if (!mInit) return;
        AppLog.onPause(mApplication);
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void setUserUniqueId(String userId) {
        if (!mInit) return;
        // An AppLog failure goes to the exception listener, and the id is still passed to the base
        // class afterwards.
        try {
            AppLog.setUserUniqueID(userId);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Toutiao, "AppLog.setUserUniqueID(): " + e.toString());
        }
        super.setUserUniqueId(userId);
    }

    @Override
    public void setPrivacyStatus(int status) {

    }


    /**
     * 上报事件
     *
     * @param adTrackEnum 事件名
     * @param properties  事件参数
     * @param isPlatform  上报成功后是否回调 adTrackSuc
     */
    private void onEventTrack(String adTrackEnum, HashMap<String, Object> properties, boolean isPlatform) {
        // An empty event name is logged as an error and reported nowhere, with no success or
        // failure callback.
        if (TextUtils.isEmpty(adTrackEnum)) {
            Q1LogUtils.e(Q1Tag.Q1_AD, "toutiao onEventTrack event is empty.");
            return;
        }
        // The base class maps the generic event name to the name this SDK expects.
        String adSdkTrackEvent = getAdSdkTrackEvent(adTrackEnum);

        JSONObject eventParam = null;
        if (properties != null) {
            eventParam = Q1HelperUtils.dataToJson(properties);
        }
        // A null properties map, or a null result from dataToJson, becomes an empty JSON object,
        // so AppLog never receives null.
        if (eventParam == null) {
            eventParam = new JSONObject();
        }
        try {
            Q1LogUtils.d(Q1Tag.Q1_AD, "toutiao onEventTrack：" + adSdkTrackEvent + "; param：" + eventParam);
            AppLog.onEventV3(adSdkTrackEvent, eventParam);
            // Success is reported to the platform only when isPlatform is true, but an exception
            // always reaches adTrackFail with the serialized params.
            if (isPlatform) adTrackSuc(adTrackEnum, eventParam.toString());
        } catch (Exception e) {
            adTrackFail(adTrackEnum, eventParam.toString(), e.getMessage());
        }
    }


    /**
     * 埋点事件
     *
     * @param eventName 事件名称
     * @param eventData 事件数据
     */
    @Override
    public void track(String eventName, HashMap<String, Object> eventData) {
        // Arbitrary events are forwarded with the success callback enabled.
        if (!mInit) return;
        onEventTrack(eventName, eventData, true);
    }

    @Override
    public void createRole(AdParams info) {
        if (!mInit) return;
        if(isGameReport) return;
        HashMap<String, Object> p = new HashMap<>();
        // For example, roleId "1001" is sent as a create event with
        // {"gamerole_id":"1001","gamerole_sum":1}.
        p.put("gamerole_id", info.roleId);
        p.put("gamerole_sum", 1);
        onEventTrack(AdTrackEnum.create.name(), p, true);

    }

    @Override
    public void login(AdParams info) {
        if (!mInit) return;
        Q1LogUtils.d(Q1Tag.Q1_AD, "toutiao login");
        try {
            // Failure of the reflective onEventRegister call is only reported to the exception
            // listener. super.login and the AppLog event below still run.
            ReflectUtils.reflect(mGameReportHelper).method("onEventRegister", AdTrackEnum.sdkLogin.name(), info.loginResult);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Toutiao, "GameReportHelper.onEventRegister(sdkLogin): " + e.toString());
        }
        super.login(info);
        // isPlatform is false here, so login never triggers adTrackSuc, unlike register.
        onEventTrack(AdTrackEnum.sdkLogin.name(), null, false);
    }

    @Override
    public void roleLogin(AdParams info) {

    }

    @Override
    public void levelUp(AdParams info) {
    }

    @Override
    public void register(AdParams info) {
        if (!mInit) return;
        Q1LogUtils.d(Q1Tag.Q1_AD, "toutiao register");
        try {
            // The register result goes to the same reflective onEventRegister method as login,
            // under the sdkRegister event name.
            ReflectUtils.reflect(mGameReportHelper).method("onEventRegister", AdTrackEnum.sdkRegister.name(), info.registerResult);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Toutiao, "GameReportHelper.onEventRegister(sdkRegister): " + e.toString());
        }
        super.register(info);
        onEventTrack(AdTrackEnum.sdkRegister.name(), null, true);

    }

    /**
     * 充值上报
     *
     * @param purchase 充值参数
     */
    @Override
    public void purchase(AdParams purchase) {
        if (!mInit) return;
        // Each amount from the base class's getPayNum is handled separately. Amounts of 0 or more
        // go to the helper, and every amount, negative ones included, is passed to super.purchase.
        double[] randomReportPay = getPayNum(purchase.payNum);
        for (double pay : randomReportPay) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "toutiao setPurchase： " + purchase.payNum + ",random Purchase:" + pay);
            if (pay >= 0) {
                Q1LogUtils.d(Q1Tag.Q1_AD, "setPurchase 满足上报条件： " + purchase.payNum + ",random Purchase:" + pay);
                try {
                    // The amount is truncated to int before reporting (6.9 becomes 6). The other
                    // arguments are fixed: blanks, a count of 1, the ¥ symbol and a success flag.
                    ReflectUtils.reflect(mGameReportHelper).method("onEventPurchase", "", "", "", 1, "", "¥", true, (int) pay);
                } catch (Exception e) {
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Toutiao, "GameReportHelper.onEventPurchase(): " + e.toString());

                }
            }
            super.purchase(purchase, pay);
        }
    }

    @Override
    public void initChannel(Application context) {
        try {
            // If HumeSDK is absent, this throws ClassNotFoundException and the failure branch
            // reports the channel init as failed.
            Class.forName("com.bytedance.hume.readapk.HumeSDK");

            String radid = HumeSDK.getChannel(context);
            String version = HumeSDK.getVersion();
            Q1LogUtils.d(Q1Tag.Q1_AD, "getHumeSdkChannelInfo ,radid-->" + radid + ",version-->" + version);
            // The Hume channel is stored as radid, with an empty rsid.
            CacheFactory.obtainRepository(AdInfoRepository.class).setRadidAndRsid(radid, "");

            adChannelInitMsg = "头条SDK广告子包初始化成功";
            adChannelInitAction = ActionConstants.Q1_THIRD_AD_CHANNEL_INIT_SUC;
            initChannelReport();

        } catch (Exception e) {
            adChannelInitMsg = "头条SDK广告子包初始化失败,头条子包HumeSDK没有集成";
            adChannelInitAction = ActionConstants.Q1_THIRD_AD_CHANNEL_INIT_FAIL;
            initChannelReport();
            Q1LogUtils.w(Q1Tag.Q1_AD, "Report Toutiao ChannelId fail. exception msg:" + e.getMessage());
        }
    }

    private void trackTouTiaoSdkInit() {
        // Returns without reporting only when isNeedReporterADInitState and checkIdIsNull are both
        // true for this key and action. Otherwise it saves the action and calls initReport, so
        // callers must set mAction and mMessage first.
        if (Q1SpUtils.isNeedReporterADInitState("q1_ad_toutiao_init_reporter", mAction) && Q1Utils.checkIdIsNull()) return;
        Q1SpUtils.saveReporterAdInitState("q1_ad_toutiao_init_reporter", mAction);
        initReport();
    }

}
