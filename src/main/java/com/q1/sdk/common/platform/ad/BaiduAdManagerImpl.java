/*
 * Bridges the SDK's ad-tracking calls to the Baidu action SDK. init first checks that the Baidu
 * class and its native library load, then that the manifest supplies a positive action-set id and
 * a non-empty secret, and only then initialises Baidu and sets mInit. Every outcome sets mAction
 * and mMessage before trackBaiduSdkInit, which may pass them to the base initReport. register,
 * login and purchase log a Baidu action and then call the base report, and they and
 * setPrivacyStatus do nothing until mInit is true; the other events are empty here.
 */
package com.q1.sdk.common.platform.ad;

import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.mobads.action.BaiduAction;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;
import com.q1.sdk.common.platform.ad.constants.AdTypeEnum;
import com.q1.sdk.common.utils.Q1SpUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.entity.AdParams;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BaiduAdManagerImpl extends BaseAdManager {

    public static final String TAG = "Q1SDK_SDK";
    /**
     * Set only after BaiduAction.init returns; it guards every later call into BaiduAction, so
     * none is made after a failed or skipped init.
     */
    private boolean mInit = false;

    @Override
    public AdTypeEnum adSDKType() {
        return AdTypeEnum.Q1_AD_TYPE_BAIDU;
    }

    @Override
    public String adName() {
        return Q1MetaUtils.getBaiduAppSecret();
    }

    @Override
    public String adSDKName() {
        return ActionConstants.Q1_NAME_BAIDU;
    }

    @Override
    public String adSDKId() {
        return String.valueOf(Q1MetaUtils.getBaiduUserActionSetId());
    }

    @Override
    public void init(Application context) {
        long appSetId = Q1MetaUtils.getBaiduUserActionSetId();
        String appSecret = Q1MetaUtils.getBaiduAppSecret();
        try {
            // Class.forName and loadLibrary throw ClassNotFoundException or UnsatisfiedLinkError
            // when the Baidu SDK or its native library is absent; the catch takes Error as well as
            // Exception so both land in the failure branch.
            Class.forName("com.baidu.mobads.action.BaiduAction");
            System.loadLibrary("msaoaidsec");
            // An id of zero or below counts as not configured; the failure is still reported, and
            // init stops with mInit left false.
            if (appSetId <= 0) {
                mMessage = "未在AndroidManifest配置 Q1_BAIDU_SET_ID";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackBaiduSdkInit();
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
                return;
            }
            if (TextUtils.isEmpty(appSecret)) {
                mMessage = "未在AndroidManifest配置 Q1_BAIDU_APP_SECRET";
                mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
                trackBaiduSdkInit();
                Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
                return;
            }
            BaiduAction.init(context, appSetId, appSecret);
            BaiduAction.setActivateInterval(context, 7);
            BaiduAction.setPrintLog(true);
            BaiduAction.enableClip(false);
            // mAction and mMessage are set before trackBaiduSdkInit because initReport reads them
            // from these fields.
            mInit = true;
            mAction = ActionConstants.Q1_THIRD_INIT_SUC;
            mMessage = "[Baidu SDK初始化成功]";
            trackBaiduSdkInit();
            Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
        } catch (Exception | Error e) {
            mMessage = "Baidu SDK没有集成, " + e.getMessage();
            mAction = ActionConstants.Q1_THIRD_INIT_FAILED;
            trackBaiduSdkInit();
            Q1LogUtils.d(Q1Tag.Q1_AD, mMessage);
        }
    }

    @Override
    public void initChannel(Application context) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void register(AdParams param) {
        if (!mInit) {
            return;
        }
        Log.d("Q1SDK_SDK", "baidu ad register");
        try {
            JSONObject json = new JSONObject();
            // registerResult is sent as isSuccess; a JSON failure is caught and forwarded to the
            // SDK exception listener, so the base register report below still runs.
            json.put("isSuccess", param.registerResult);
            BaiduAction.logAction("REGISTER", json);
        } catch (JSONException e) {
            Q1ExceptionManager.getInstance().getExceptionListener()
                    .onSdkUnknownException(UnknownEnum.AdModule.Baidu, "register(): " + e.toString());
        }

        super.register(param);
    }


    @Override
    public void roleLogin(AdParams param) {
    }

    @Override
    public void createRole(AdParams param) {
    }

    @Override
    public void login(AdParams param) {
        if (!mInit) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("isSuccess", param.loginResult);
            BaiduAction.logAction("LOGIN", jsonObject);
        } catch (Exception e) {
            Q1ExceptionManager.getInstance().getExceptionListener()
                    .onSdkUnknownException(UnknownEnum.AdModule.Baidu, "login(): " + e.toString());
        }

        super.login(param);
    }

    @Override
    public void purchase(AdParams param) {
        if (!mInit) {
            return;
        }

        // getPayNum also stores the array in the base class so the base purchase report can
        // include the whole split. Example: for {6.0, -1.0}, Baidu gets one PURCHASE worth 600.0,
        // while super.purchase runs twice, once per element, the negative one included.
        double[] payNums = getPayNum(param.payNum);

        for (double randomPurchase : payNums) {
            Q1LogUtils.d(Q1Tag.Q1_AD, "baidu setPurchase： " + param.payNum + ",random Purchase:" + randomPurchase);

            if (randomPurchase >= 0) {
                Q1LogUtils.i(Q1Tag.Q1_AD, "setPurchase 满足上报条件： " + param.payNum + ",random Purchase:" + randomPurchase);
                try {
                    JSONObject purchaseJson = new JSONObject();
                    // The amount is multiplied by 100 before it goes to Baidu, so 12.5 becomes
                    // 1250.0.
                    purchaseJson.put("purchase_money", randomPurchase * 100);
                    BaiduAction.logAction("PURCHASE", purchaseJson);
                } catch (Exception e) {
                    Q1ExceptionManager.getInstance().getExceptionListener()
                            .onSdkUnknownException(UnknownEnum.AdModule.Baidu, "purchase(): " + e.toString());
                }
            }
            super.purchase(param, randomPurchase);
        }
    }


    @Override
    public void levelUp(AdParams param) {
    }

    @Override
    public void track(String event, HashMap<String, Object> map) {

    }

    @Override
    public void setPrivacyStatus(int status) {
        if (!mInit) {
            return;
        }

        // Only 1 passes through unchanged; any other status, such as 0 or 2, is sent as -1.
        if (status == 1) {
            BaiduAction.setPrivacyStatus(1);
        } else {
            BaiduAction.setPrivacyStatus(-1);
        }
    }

    @Override
    public void setUserUniqueId(String userid) {

    }

    // Reports the init state unless it was already reported and the id check says to skip it.
    private void trackBaiduSdkInit() {
        // Saving and reporting are skipped only when isNeedReporterADInitState and checkIdIsNull
        // both return true; otherwise mAction is saved under this key and initReport sends it.
        if (!Q1SpUtils.isNeedReporterADInitState("q1_ad_baidu_init_reporter", mAction) || !Q1Utils.checkIdIsNull()) {
            Q1SpUtils.saveReporterAdInitState("q1_ad_baidu_init_reporter", mAction);
            initReport();
        }
    }

}
