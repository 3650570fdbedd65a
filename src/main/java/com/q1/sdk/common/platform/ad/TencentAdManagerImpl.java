/*
 * Forwards game SDK events to the Tencent GDT action SDK. init() checks that the GDT classes are
 * present, starts GDTAction with the set id and app secret read from manifest metadata, sets mInit
 * and reports the init outcome through the base class. Each event method does nothing until mInit
 * is true. Once it is, the method sends its own GDT action, reports SDK exceptions to
 * Q1ExceptionManager instead of rethrowing, and most then call the matching BaseAdManager method.
 * initChannel() runs separately and stores the channel read by the VasDolly reader in
 * AdInfoRepository.
 */
package com.q1.sdk.common.platform.ad;

import android.app.Application;
import android.text.TextUtils;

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
import com.qq.gdt.action.ActionUtils;
import com.qq.gdt.action.GDTAction;
import com.qq.gdt.action.PrivateController;
import com.tencent.vasdolly.helper.ChannelReaderUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class TencentAdManagerImpl extends BaseAdManager {
    public static final String TAG = "Q1SDK_SDK";

    /**
     * Set only after GDTAction.init returns without throwing; no shown code resets it.
     */
    private boolean mInit = false;

    /**
     * Reporting is skipped only when both the saved-state check for this key and mAction and
     * Q1Utils.checkIdIsNull() return true. Otherwise mAction is saved under the key first and then
     * initReport() runs.
     */
    private void trackGdtSdkInit() {
        if (Q1SpUtils.isNeedReporterADInitState("q1_ad_tencent_init_reporter", mAction) && Q1Utils.checkIdIsNull()) {
            return;
        } else {
            Q1SpUtils.saveReporterAdInitState("q1_ad_tencent_init_reporter", mAction);
        }

        initReport();
    }

    @Override
    public String adName() {
        return Q1MetaUtils.getTencentAppSecret();
    }

    @Override
    public String adSDKId() {
        return Q1MetaUtils.getTencentUserActionSetId();
    }

    @Override
    public String adSDKName() {
        return ActionConstants.Q1_NAME_GDT;
    }

    @Override
    public AdTypeEnum adSDKType() {
        return AdTypeEnum.Q1_AD_TYPE_GDT;
    }

    @Override
    public void createRole(AdParams params) {
        // Like the other event methods, this returns silently before init succeeds, so neither GDT
        // nor the base class sees the call.
        if (!mInit) return;

        // 腾讯SDK接口
        try {
            ActionUtils.onCreateRole(params.roleName);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Tencent, "ActionUtils.onCreateRole(): " + e.toString());
        }

        super.createRole(params);
    }

    @Override
    public void init(Application application) {
        String setId = Q1MetaUtils.getTencentUserActionSetId();
        String appSecret = Q1MetaUtils.getTencentAppSecret();

        try {
            // 判断java层是否集成
            Class.forName("com.qq.gdt.action.GDTAction");
            Class.forName("com.qq.gdt.action.PrivateController");

            // These checks only log and set the failure fields. GDTAction.init still runs with the
            // same values, and if it returns normally the success values below replace them.
            if (TextUtils.isEmpty(setId)) {
                mMessage = "未在AndroidManifest配置 Q1_TENCENT_SET_ID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                Q1LogUtils.d(Q1Tag.Q1_AD, "未在AndroidManifest配置 Q1_TENCENT_SET_ID");
            }
            if (TextUtils.isEmpty(appSecret)) {
                mMessage = "未在AndroidManifest配置 Q1_TENCENT_APP_SECRET";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                Q1LogUtils.d(Q1Tag.Q1_AD, "未在AndroidManifest配置 Q1_TENCENT_APP_SECRET");
            }

            GDTAction.init(application, setId, appSecret);
            mInit = true;
            mMessage = "广点通SDK初始化成功";
            mAction = ActionConstants.Q1_THIRD_INIT_SUC;
            // Called after mAction holds its final value, because trackGdtSdkInit saves and
            // reports mAction.
            trackGdtSdkInit();
            Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
        } catch (Exception | Error e) {
            mMessage = "广点通SDK没有集成, " + e.getMessage();
            Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
            mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
            trackGdtSdkInit();
        }
    }

    @Override
    public void initChannel(Application application) {
        try {
            // Probes for the VasDolly reader so that a missing library fails here and takes the
            // failure-report path in the catch.
            Class.forName("com.tencent.vasdolly.helper.ChannelReaderUtil");
            String radid = ChannelReaderUtil.getChannel(application); // 获取渠道
            Q1LogUtils.d(Q1Tag.Q1_AD, "tencent gdt ChannelId ,radid-->" + radid);
            // The channel value read from the installed package is stored as the radid in the ad
            // info cache.
            CacheFactory.obtainRepository(AdInfoRepository.class).setRadidAndRsid(radid, "");
            adChannelInitMsg = "广点通SDK广告子包初始化成功";
            adChannelInitAction = ActionConstants.Q1_THIRD_AD_CHANNEL_INIT_SUC;
            initChannelReport();
        } catch (Exception exception) {
            adChannelInitMsg = "广点通SDK广告子包初始化失败，广点通SDK子包没有集成";
            adChannelInitAction = ActionConstants.Q1_THIRD_AD_CHANNEL_INIT_FAIL;
            initChannelReport();
            Q1LogUtils.w(Q1Tag.Q1_AD, "tencent gdt ChannelId fail. exception msg:" + exception.toString());
        }
    }

    @Override
    public void levelUp(AdParams params) {
        if (!mInit) return;

        Q1LogUtils.d(Q1Tag.Q1_AD, "tencent ad level up");

        try {
            ActionUtils.onUpdateLevel(params.level);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Tencent, "ActionUtils.onUpdateLevel(): " + e.toString());
        }

        super.levelUp(params);
    }

    @Override
    public void login(AdParams params) {
        if (!mInit) return;

        Q1LogUtils.d(Q1Tag.Q1_AD, "tencent ad login");

        try {
            // The fixed string "sdkLogin" is passed as the login method, together with
            // params.loginResult.
            ActionUtils.onLogin("sdkLogin", params.loginResult);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Tencent, "ActionUtils.onLogin(): " + e.toString());
        }

        super.login(params);
    }

    @Override
    public void track(String sdkType, HashMap<String, Object> infoMap) {

    }

    @Override
    public void onCreate() {

    }

    @Override
    public void onResume() {
        if (!mInit) return;

        try {
            // Logged on every resume while initialized, so each return to the foreground counts as
            // an app start.
            GDTAction.logAction("START_APP");
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Tencent, "GDTAction.logAction(onResume): " + e.toString());
        }
    }

    @Override
    public void purchase(AdParams params) {
        if (!mInit) return;

        Q1LogUtils.d(Q1Tag.Q1_AD, "tencent ad purchase");

        // getPayNum may yield several amounts for one payment; each is handled separately below.
        double[] numbers = getPayNum(params.payNum);
        for (double number : numbers) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "tencent setPurchase： " + params.payNum + ",random Purchase:" + number);

            if (number >= 0) {
                Q1LogUtils.d(Q1Tag.Q1_AD, "setPurchase 满足上报条件： " + params.payNum + ",random Purchase:" + number);
                try {
                    JSONObject jsonObject = new JSONObject();
                    // The amount is multiplied by 100 before sending, for example 6.5 becomes
                    // 650.0.
                    jsonObject.put("value", number * 100);
                    GDTAction.logAction("PURCHASE", jsonObject);
                } catch (JSONException e) {
                    Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Tencent, "GDTAction.logAction(purchase): " + e.toString());
                }
            }
            // Runs for every amount, including negative ones that skipped the GDT report, so the
            // base class sees each value.
            super.purchase(params, number);
        }
    }

    @Override
    public void register(AdParams params) {
        if (!mInit) return;

        Q1LogUtils.d(Q1Tag.Q1_AD, "tencent ad register");

        try {
            JSONObject jsonObject = new JSONObject();
            // The flag is sent as reported by the caller, so failed registrations are also logged
            // as REGISTER actions.
            jsonObject.put("isSuccess", params.registerResult);
            GDTAction.logAction("REGISTER", jsonObject);
        } catch (JSONException e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Tencent, "GDTAction.logAction(register): " + e.toString());
        }

        super.register(params);
    }

    @Override
    public void roleLogin(AdParams params) {
    }

    @Override
    public void setPrivacyStatus(int availableStatus) {
        if (!mInit) return;

        // Only status 1 installs a controller that allows phone-state use. Other values leave the
        // current setting unchanged, and this call has no try/catch.
        if (availableStatus == 1) {
            GDTAction.setPrivateController(new PrivateController() {
                @Override
                public boolean isCanUsePhoneState() {
                    return true;
                }
            });
        }
    }

    @Override
    public void setUserUniqueId(String uuid) {
        if (!mInit) return;

        try {
            // Exceptions are reported, and super.setUserUniqueId still runs afterwards.
            GDTAction.setUserUniqueId(uuid);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.AdModule.Tencent, "GDTAction.setUserUniqueId(): " + e.toString());
        }

        super.setUserUniqueId(uuid);
    }

}
