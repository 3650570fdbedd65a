/*
 * Configures ThinkingStrategy for the SDK target: identify is always on, init success is
 * published, and each event gets SDK-level dynamic properties. On init success, the two-argument
 * constructor's listener first marks Thinking as initialized in ReportRepository and then posts
 * true on the thinkingInitSuc bus channel. getDynamicProperties delegates to
 * getSdkDynamicProperties, which reads device, package, role, user, patch, ad and sensor values on
 * each call.
 */
package com.q1.sdk.common.report.strategy.thinking;

import android.content.Context;

import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.utils.TimeUtils;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.ZXIDEntity;
import com.q1.sdk.common.report.ReportRepository;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.mender.MenderUtils;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.report.InitConfig;
import com.q1.sdk.utils.SensorHelper;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingSDKStrategy extends ThinkingStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The no-argument form supplies no listener, so nothing sets the init flag or posts the bus
     * value through it.
     */
    public ThinkingSDKStrategy() {
    }

    public ThinkingSDKStrategy(Context context, InitConfig reporterConfig) {
        super(context, reporterConfig, new ThinkingListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInitSuc() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1044, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The flag is written before the post, so it already reads true when the bus value
                // reaches observers.
                CacheFactory.obtainRepository(ReportRepository.class).setThinkingInit(true);
                LiveDataBus.get().with(BusForeverConstant.Report.thinkingInitSuc, Boolean.class).postValue(true);
            }
        });
    }

    @Override
    public boolean isSetIdentify() {
        // Always true, unlike ThinkingGameStrategy, where it depends on the identify meta value
        // being 1 or 2.
        return true;
    }

    @Override
    public JSONObject getDynamicProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1042, new Class[0], JSONObject.class);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        return getSdkDynamicProperties();
    }

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_SDK;
    }

    private JSONObject getSdkDynamicProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1043, new Class[0], JSONObject.class);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        // Unlike the game target, roleId goes in as the string GameDataManager returns rather than
        // a parsed long. The user id comes from UserData, falling back to an empty value, and
        // there is no game_user_id key.
        JSONObject params = new JSONObject();
        try {
            params.put("uuid", CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
            params.put("packageName", AppUtils.getPackName());
            params.put("sdkVer", AppUtils.getVersion());
            // localTime is captured once, when this object is built.
            params.put("localTime", TimeUtils.currentTime());
            params.put("roleId", GameDataManager.getInstance().getRoleId());
            params.put("roleName", GameDataManager.getInstance().getRoleName());
            params.put("roleLevel", GameDataManager.getInstance().getRoleLevel());
            params.put("serverid", GameDataManager.getInstance().getServerId());
            params.put("userid", UserData.getInstance().getUserIdOrEmpty());
            params.put("radid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid());
            params.put("sdkType", "Android");
            params.put("patch_version", MenderUtils.patchVersion());
            params.put("patchInstalled", MenderUtils.isMenderInstalled());
            params.put("drmid", CacheFactory.obtainRepository(DeviceRepository.class).getDrmId());

            ZXIDEntity zxidEntity = CacheFactory.obtainRepository(DeviceRepository.class).getZXIDEntity();
            if (zxidEntity != null){
                params.put("zx_id",zxidEntity.getZxid());
                params.put("zx_aaid",zxidEntity.getAaid());
                params.put("zx_vaid",zxidEntity.getVaid());
                params.put("zx_expired_time",zxidEntity.getExpiredTime());
            }

            // The four attitude entries come last and read both the last and the current gyroscope
            // and accelerometer values held by SensorHelper.
            params.put(ActionConstants.LAST_GYRO_ATTITUDE, SensorHelper.getInstance().getLastGyroAttitude());
            params.put(ActionConstants.LAST_ACC_ATTITUDE, SensorHelper.getInstance().getLastAccAttitude());
            params.put(ActionConstants.NOW_ACC_ATTITUDE, SensorHelper.getInstance().getNowAccAttitude());
            params.put(ActionConstants.NOW_GYRO_ATTITUDE, SensorHelper.getInstance().getNowGyroAttitude());
        } catch (JSONException e) {
            // The failing put and every key after it are skipped. The object is returned with only
            // the earlier keys.
            e.printStackTrace();
        }
        return params;
    }

}
