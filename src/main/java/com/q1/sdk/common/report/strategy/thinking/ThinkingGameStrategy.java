/*
 * Configures ThinkingStrategy for the game target. It decides from meta data whether identify is
 * set and supplies per-event dynamic properties about the game user, role, ad source and device.
 * getDynamicProperties delegates to getGameDynamicProperties, which reads GameDataManager and the
 * cached repositories on every call. The two-argument constructor passes a listener whose
 * onInitSuc does nothing.
 */
package com.q1.sdk.common.report.strategy.thinking;

import android.content.Context;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ZXIDEntity;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.report.InitConfig;
import com.q1.sdk.utils.ParseUtils;
import com.q1.sdk.utils.Q1MetaUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ThinkingGameStrategy extends ThinkingStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The no-argument form gives ThinkingStrategy no context, config or listener.
     */
    public ThinkingGameStrategy() {
    }

    public ThinkingGameStrategy(Context context, InitConfig reporterConfig) {
        // Unlike ThinkingSDKStrategy's listener, this one sets no repository flag and posts no bus
        // value on init success.
        super(context, reporterConfig, new ThinkingListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onInitSuc() {

            }
        });
    }


    @Override
    public boolean isSetIdentify() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1041, new Class[0], Boolean.TYPE);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        // Returns true only when the identify meta value is 1 or 2; any other value, 0 included,
        // gives false. The meta value is read twice, once for each comparison.
        return Q1MetaUtils.getThinkingIdentify() == 1 || Q1MetaUtils.getThinkingIdentify() == 2;
    }

    @Override
    public JSONObject getDynamicProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1039, new Class[0], JSONObject.class);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        return getGameDynamicProperties();
    }

    @Override
    public ReportTarget getReportTarget() {
        return ReportTarget.THINKING_GAME;
    }

    private JSONObject getGameDynamicProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1040, new Class[0], JSONObject.class);
        if (patchResult.isSupported) {
            return (JSONObject) patchResult.result;
        }
        JSONObject dynamicData = new JSONObject();
        try {
            String gameUserId = GameDataManager.getInstance().getGameUserId();
            // Both ids default to 0. An empty or null string skips parsing, and a non-empty one is
            // parsed with 0 passed as the fallback, so "10086" becomes 10086 and "" stays 0.
            long id = 0;
            if (!TextUtils.isEmpty(gameUserId)) {
                id = ParseUtils.stringToLong(gameUserId, 0);
            }
            String roleId = GameDataManager.getInstance().getRoleId();
            long role_id = 0;
            if (!TextUtils.isEmpty(roleId)) {
                role_id = ParseUtils.stringToLong(roleId, 0);
            }
            // Role name, level, server and VIP level go in as returned, while the user and role
            // ids go in as longs.
            dynamicData.put("uuid", CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
            dynamicData.put("game_user_id", id);
            dynamicData.put("role_id", role_id);
            dynamicData.put("role_name", GameDataManager.getInstance().getRoleName());
            dynamicData.put("role_level", GameDataManager.getInstance().getRoleLevel());
            dynamicData.put("server_id", GameDataManager.getInstance().getServerId());
            dynamicData.put("role_vip_level", GameDataManager.getInstance().getVipLevel());
            dynamicData.put("radid", CacheFactory.obtainRepository(AdInfoRepository.class).getRadid());
            dynamicData.put("rsid", CacheFactory.obtainRepository(AdInfoRepository.class).getRsid());
            dynamicData.put("drmid", CacheFactory.obtainRepository(DeviceRepository.class).getDrmId());

            // The four zx_ keys appear only when DeviceRepository holds a ZXIDEntity; otherwise
            // the object omits them.
            ZXIDEntity zxidEntity = CacheFactory.obtainRepository(DeviceRepository.class).getZXIDEntity();
            if (zxidEntity != null){
                dynamicData.put("zx_id",zxidEntity.getZxid());
                dynamicData.put("zx_aaid",zxidEntity.getAaid());
                dynamicData.put("zx_vaid",zxidEntity.getVaid());
                dynamicData.put("zx_expired_time",zxidEntity.getExpiredTime());
            }

        } catch (JSONException e) {
            // The failing put and every key after it are skipped. The object returned still holds
            // the keys added before the failure.
            Q1LogUtils.e(Q1Tag.Q1_REPORT, "getDynamicProperties err:" + e.toString());
        }
        return dynamicData;
    }

}
