/*
 * Connects BaseAdManager's ad-tracking calls to GismSDK. init reads the app id and name from
 * manifest meta-data and the pid from GameConfigRepository, starts GismSDK only when all three are
 * non-empty, and then sets mInit. onCreate, onDestroy, levelUp, register and purchase return at
 * once while mInit is false. Each forwarded event is built with GismEventBuilder, SDK exceptions
 * go to the exception listener, and levelUp, register and purchase then continue into
 * BaseAdManager. The remaining lifecycle, user and event hooks are empty.
 */
package com.q1.sdk.common.platform.ad;

import android.app.Application;
import android.text.TextUtils;

import com.gism.sdk.GismConfig;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.platform.ad.constants.AdTypeEnum;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

public class UcAdManagerImpl extends BaseAdManager {
    /**
     * Set only after GismSDK.init returns, and never reset.
     */
    private boolean mInit = false;
    public static final String TAG = "Q1SDK_SDK";

    @Override
    public AdTypeEnum adSDKType() {
        return AdTypeEnum.Q1_AD_TYPE_UC;
    }

    @Override
    public String adName() {
        return Q1MetaUtils.getUcAppName();
    }

    @Override
    public String adSDKName() {
        return ActionConstants.Q1_NAME_UC;
    }

    @Override
    public String adSDKId() {
        return Q1MetaUtils.getUcAppId();
    }

    @Override
    public void init(Application application) {
        String app_id = Q1MetaUtils.getUcAppId();
        String app_name = Q1MetaUtils.getUcAppName();
        // The pid becomes the Gism app channel and is required for init.
        String pid = CacheFactory.obtainRepository(GameConfigRepository.class).getPid();

        try {
            // If GismSDK is not on the classpath, this throws and the catch records a failed init.
            Class.forName("com.gism.sdk.GismSDK");

            // Values are checked in order: id, name, pid. Only the first empty one is named in the
            // message. For example, with an id set and an empty name, the Q1_UC_APPNAME message is
            // used and the pid is not checked.
            if (TextUtils.isEmpty(app_id)) {
                mMessage = "未在AndroidManifest配置 Q1_UC_APPID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackUcSdkInit(app_id, app_name);
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);

            } else if (TextUtils.isEmpty(app_name)) {
                mMessage = "未在AndroidManifest配置 Q1_UC_APPNAME";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackUcSdkInit(app_id, app_name);
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);

            } else if (TextUtils.isEmpty(pid)) {
                mMessage = "未在AndroidManifest配置 Q1_Pid";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackUcSdkInit(app_id, app_name);
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);

            } else {
                GismSDK.init(GismConfig.newBuilder(application).appID(app_id).appName(app_name).appChannel(pid).build());
                mInit = true;
                mMessage = "UC SDK初始化成功";
                mAction = ActionConstants.Q1_THIRD_INIT_SUC;
                trackUcSdkInit(app_id, app_name);
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
            }

        } catch (Exception | Error e) {
            // Error is caught too, which covers linkage errors from an absent library. mInit stays
            // false because it is set only after GismSDK.init succeeds.
            mMessage = "UC SDK没有集成, " + e.getMessage();
            mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
            trackUcSdkInit(app_id, app_name);
            Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
        }
    }

    @Override
    public void initChannel(Application context) {
    }

    @Override
    public void onCreate() {
        if (!mInit) return;
        Q1LogUtils.d(Q1Tag.Q1_AD, "uc ad onCreate");
        try {
            // Together with onExitApp in onDestroy, this brackets the app session for GismSDK.
            GismSDK.onLaunchApp();
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.UC, "GismSDK.onLaunchApp(): " + e.toString());
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        // Skipped when init failed, so GismSDK.onExitApp is only called after a successful init.
        if (!mInit) return;
        Q1LogUtils.d(Q1Tag.Q1_AD, "uc ad onDestroy");
        try {
            GismSDK.onExitApp();
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.UC, "GismSDK.onExitApp(): " + e.toString());
        }
    }

    @Override
    public void setUserUniqueId(String userId) {
    }

    @Override
    public void setPrivacyStatus(int status) {
    }

    @Override
    public void levelUp(AdParams events) {
        if (!mInit) return;
        Q1LogUtils.d(Q1Tag.Q1_AD, "uc ad level up");
        try {
            // Sends AdParams.level as an upgrade event, then passes the call to the base class
            // even if GismSDK threw.
            GismSDK.onEvent(GismEventBuilder.onUpgradeEvent().level(events.level).build());
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.UC, "levelUp(): " + e.toString());
        }
        super.levelUp(events);
    }

    @Override
    public void login(AdParams events) {
    }

    @Override
    public void createRole(AdParams info) {
    }

    @Override
    public void roleLogin(AdParams info) {
    }

    @Override
    public void register(AdParams events) {
        if (!mInit) return;
        Q1LogUtils.d(Q1Tag.Q1_AD, "uc ad register");
        try {
            // Reports the register result with the fixed register type "q1sdk".
            GismSDK.onEvent(GismEventBuilder.onRegisterEvent().isRegisterSuccess(events.registerResult).registerType("q1sdk").build());
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.UC, "register(): " + e.toString());
        }
        super.register(events);
    }

    @Override
    public void purchase(AdParams purchase) {
        if (!mInit) return;
        Q1LogUtils.d(Q1Tag.Q1_AD, "uc ad purchase");

        // Each amount from getPayNum is handled separately. Amounts of 0 or more are sent to
        // GismSDK, and every amount, negative ones included, goes to super.purchase.
        double[] randomReportPay = getPayNum(purchase.payNum);
        for (double pay : randomReportPay) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "uc setPurchase： " + purchase.payNum + ",random Purchase:" + pay);
            if (pay >= 0) {
                Q1LogUtils.d(Q1Tag.Q1_AD, "setPurchase 满足上报条件： " + purchase.payNum + ",random Purchase:" + pay);
                try {
                    // The double becomes a Float through its string form, for example 6.0 to "6.0"
                    // to 6.0f, and is always marked as a successful payment.
                    GismSDK.onEvent(GismEventBuilder.onPayEvent().payAmount(Float.valueOf(pay + "")).isPaySuccess(true).build());
                } catch (Exception e) {
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.UC, "purchase(): " + e.toString());
                }
            }
            super.purchase(purchase, pay);
        }
    }

    @Override
    public void track(String eventName, HashMap<String, Object> eventData) {
    }

    private void trackUcSdkInit(String app_id, String app_name) {
        // Same gating as the other ad managers: it returns without reporting only when both checks
        // hold. Otherwise it stores mAction under this key and calls initReport with the mAction
        // and mMessage the caller set.
        if (Q1SpUtils.isNeedReporterADInitState("q1_ad_uc_init_reporter", mAction) && Q1Utils.checkIdIsNull()) return;
        Q1SpUtils.saveReporterAdInitState("q1_ad_uc_init_reporter", mAction);
        initReport();
    }

}
