/*
 * Adapts Kuaishou's TurboAgent to BaseAdManager. init reads the app id and name from manifest
 * metadata, builds a TurboConfig and sets mInit, and records the outcome in the inherited mMessage
 * and mAction fields before reporting it. Each event method that forwards to TurboAgent
 * (createRole, levelUp, purchase, register, onPause and onResume) returns early while mInit is
 * false. It sends SDK exceptions to the Q1ExceptionManager listener instead of throwing.
 * initChannel works independently of mInit and stores the channel id from TurboHelper in
 * AdInfoRepository, while the login, lifecycle and track hooks not listed above do nothing.
 */
package com.q1.sdk.common.platform.ad;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.monitor.log.TurboAgent;
import com.kwai.monitor.log.TurboConfig;
import com.kwai.monitor.payload.TurboHelper;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.platform.ad.constants.AdTypeEnum;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

public class KuaishouAdManagerImpl extends BaseAdManager {

    /**
     * Used only by the android Log call for a missing app name; the other logs go through
     * Q1LogUtils.
     */
    public static final String TAG = "Q1SDK_SDK";

    /**
     * Becomes true only after TurboAgent.init returns without throwing, and nothing here resets
     * it.
     */
    private boolean mInit = false;

    @Override
    public String adName() {
        return Q1MetaUtils.getKuaishouAppName();
    }

    @Override
    public String adSDKId() {
        return Q1MetaUtils.getKuaishouAppId();
    }

    @Override
    public String adSDKName() {
        return ActionConstants.Q1_NAME_KUAISHOU;
    }

    @Override
    public AdTypeEnum adSDKType() {
        return AdTypeEnum.Q1_AD_TYPE_KUAISHOU;
    }

    @Override
    public void createRole(AdParams params) {
        // While uninitialised this skips super.createRole as well, so the base class never sees
        // the event; it is also the only guard here that logs a warning.
        if (!mInit) {
            Q1LogUtils.w(Q1Tag.Q1_AD, "快手 初始化 " + mInit);
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_AD, "kuaishou ad create role");
        try {
            TurboAgent.onGameCreateRole(params.roleName);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().
                    getExceptionListener().
                    onSdkUnknownException(UnknownEnum.AdModule.Kuaishou,
                            "TurboAgent.onGameCreateRole(): " + e.toString());
        }
        // Reached even when TurboAgent threw, because the exception is only passed to the
        // listener.
        super.createRole(params);
    }

    @Override
    public void init(Application application) {
        String appId = adSDKId();
        String appName = adName();
        try {
            // If TurboAgent is not packaged, this throws ClassNotFoundException, which the catch
            // below reports as "not integrated".
            Class.forName("com.kwai.monitor.log.TurboAgent");
            // The app id is checked before the name; either one missing ends with
            // Q1_THIRD_INIT_FAILED reported and mInit still false.
            if (TextUtils.isEmpty(appId)) {
                mMessage = "未在AndroidManifest配置 Q1_KUAISHOU_APPID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackKuaiShouSdkInit();
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
                return;
            }
            if (TextUtils.isEmpty(appName)) {
                mMessage = "未在AndroidManifest配置 Q1_KUAISHOU_APPNAME";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                Log.d(TAG, "未在AndroidManifest配置 Q1_KUAISHOU_APPNAME");
                trackKuaiShouSdkInit();
                return;
            }

            // The channel is fixed to "kuaishou" and debug mode is always on, whatever the build
            // type.
            TurboConfig config = TurboConfig.TurboConfigBuilder.create(application)
                    .setAppId(appId)
                    .setAppName(appName)
                    .setAppChannel("kuaishou")
                    .setEnableDebug(true) //此处建议Debug模式下设置为true
                    .build();
            TurboAgent.init(config);
            mInit = true;
            mMessage = "快手SDK初始化成功";
            mAction = ActionConstants.Q1_THIRD_INIT_SUC;
            trackKuaiShouSdkInit();
            Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
        } catch (Exception | Error e) {
            mMessage = "快手SDK没有集成, " + e.getMessage();
            mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
            trackKuaiShouSdkInit();
            Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
        }
    }

    @Override
    public void initChannel(Application application) {
        try {
            Class.forName("com.kwai.monitor.payload.TurboHelper");
            // The channel id becomes the radid with an empty rsid. Only Exception is caught here,
            // unlike init, which also catches Error.
            String radId = TurboHelper.getChannel(application);
            Q1LogUtils.d(Q1Tag.Q1_AD, "kuaishou ChannelId ,radid-->" + radId);
            CacheFactory.obtainRepository(AdInfoRepository.class).setRadidAndRsid(radId, "");
            adChannelInitMsg = "快手SDK广告子包初始化成功";
            adChannelInitAction = ActionConstants.Q1_THIRD_AD_CHANNEL_INIT_SUC;
            initChannelReport();
        } catch (Exception e) {
            adChannelInitMsg = "快手SDK广告子包初始化失败，快手SDK子包没有集成";
            adChannelInitAction = ActionConstants.Q1_THIRD_AD_CHANNEL_INIT_FAIL;
            initChannelReport();
            Q1LogUtils.w(Q1Tag.Q1_AD, "kuaishou ChannelId fail. exception msg:" + e.toString());
        }
    }

    @Override
    public void levelUp(AdParams params) {
        if (!mInit) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_AD, "kuaishou ad level up");
        try {
            TurboAgent.onGameUpgradeRole(params.level);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().
                    getExceptionListener().
                    onSdkUnknownException(UnknownEnum.AdModule.Kuaishou,
                            "TurboAgent.onGameUpgradeRole(): " + e.toString());
        }
        super.levelUp(params);
    }

    @Override
    public void login(AdParams params) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
        if (!mInit) {
            return;
        }
        try {
            TurboAgent.onPagePause();
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().
                    getExceptionListener().
                    onSdkUnknownException(UnknownEnum.AdModule.Kuaishou,
                            "TurboAgent.onPagePause(): " + e.toString());
        }
    }

    @Override
    public void onResume() {
        if (!mInit) {
            return;
        }
        try {
            TurboAgent.onPageResume();
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().
                    getExceptionListener().
                    onSdkUnknownException(UnknownEnum.AdModule.Kuaishou,
                            "TurboAgent.onPageResume(): " + e.toString());
        }
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void purchase(AdParams params) {
        if (!mInit) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_AD, "kuaishou ad purchase");
        // getPayNum turns one amount into an array of values. For example, {30.0, -1.0} calls
        // onPay(30.0) once but super.purchase twice, because negative entries skip only the
        // TurboAgent call.
        double[] randomPurchaseArray = getPayNum(params.payNum);
        for (double purchase : randomPurchaseArray) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "kuaishou setPurchase： " + params.payNum + ",random Purchase:" + purchase);
            if (purchase >= 0) {
                Q1LogUtils.d(Q1Tag.Q1_AD, "setPurchase 满足上报条件： " + params.payNum + ",random Purchase:" + purchase);
                try {
                    TurboAgent.onPay(purchase);
                } catch (Exception e) {
                    Q1ExceptionManager.getInstance().
                            getExceptionListener().
                            onSdkUnknownException(UnknownEnum.AdModule.Kuaishou,
                                    "TurboAgent.onPay(): " + e.toString());
                }
            }
            super.purchase(params, purchase);
        }
    }

    @Override
    public void register(AdParams params) {
        if (!mInit) {
            return;
        }
        Q1LogUtils.d(Q1Tag.Q1_AD, "kuaishou ad register");
        try {
            TurboAgent.onRegister();
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().
                    getExceptionListener().
                    onSdkUnknownException(UnknownEnum.AdModule.Kuaishou,
                            "TurboAgent.onRegister(): " + e.toString());
        }
        super.register(params);
    }

    @Override
    public void roleLogin(AdParams params) {
    }

    @Override
    public void setUserUniqueId(String userUniqueId) {
    }

    @Override
    public void track(String eventName, HashMap<String, Object> params) {

    }

    /**
     * When isNeedReporterADInitState is true for this key and action and checkIdIsNull is also
     * true, the method returns without saving or reporting. In every other case it saves mAction
     * under the key and then calls initReport.
     */
    private void trackKuaiShouSdkInit() {
        if (Q1SpUtils.isNeedReporterADInitState("q1_ad_kuaishou_init_reporter", mAction)) {
            if (Q1Utils.checkIdIsNull()) {
                return;
            }
        }
        Q1SpUtils.saveReporterAdInitState("q1_ad_kuaishou_init_reporter", mAction);
        initReport();
    }

}
