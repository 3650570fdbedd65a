/*
 * Handles shared app-level requests: it fetches server time to align the local clock, fetches and
 * caches the device activation time, and builds the location string used for reporting. The two
 * network methods return nothing to the caller. Their callbacks write results into AppRepository,
 * so readers take the values from there or, for server time, from the SERVER_TIME bus event.
 * Activation time is requested only while its cache is empty, and the query is signed with an MD5
 * digest from signParams. Each non-empty method first offers the call to PatchProxy and returns
 * early when the proxy handles it.
 */
package com.q1.sdk.common.usecase;

import android.Manifest;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.TimeSync;
import com.q1.common.reporter.utils.RouterUtils;
import com.q1.common.util.DigestUtils;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.entity.DeviceServerInfo;
import com.q1.sdk.common.http.CommonApiRequest;
import com.q1.sdk.common.http.Router;
import com.q1.sdk.common.report.bus.ReportBusAction;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.PrivacyRepository;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.utils.Q1Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * 公共功能
 */
public class AppUseCase implements IUseCase {
    /**
     * Static redirect handle read by every PatchProxy.proxy call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Log tag for this class's messages, taken from the init-object tag group.
     */
    private Q1Tag getTag() {
        // When PatchProxy reports the call as supported, its result is returned instead of running
        // the body; the same guard opens every non-empty method below.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1683, new Class[]{}, Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        }

        return Q1Object.Q1InitObject.getTag();
    }

    /**
     * 获取服务器时间，并进行本地时间校准
     */
    public void getServerTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1684, new Class[]{}, Void.TYPE);
        if (result.isSupported) {
            return;
        }

        // Asynchronous: the method returns at once, and the callback does all the work when the
        // response arrives.
        CommonApiRequest.getInstance().getTime(new InnerCallback<Long>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Long data, String msg) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{data, msg}, this, changeQuickRedirect, false, 1688, new Class[]{Long.class, String.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }

                // The raw value is cached even when it is zero or negative; only the check below
                // keeps such values out of the clock sync and the bus event.
                CacheFactory.obtainRepository(AppRepository.class).setServerTime(data);
                Q1LogUtils.d(getTag(), "ThinkingAnalytics 数数calibrateTime getServerTime：" + data);
                if (data > 0) {
                    TimeSync.getInstance().syncServerTime(data);

                    // Subscribers to SERVER_TIME receive the same positive value that TimeSync was
                    // given.
                    LiveDataBus.get().with(ReportBusAction.SERVER_TIME, Long.class).postValue(data);
                } else {
                    Q1LogUtils.e(getTag(), "getTime 无效, data : " + data + "; msg : " + msg);
                }
            }

            @Override
            public void onFailure(final int code, final String msg) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 1689, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }

                // Failure is only logged and nothing is cached, so the repository keeps whatever
                // server time it held before.
                Q1LogUtils.e(getTag(), "getTime onFailure, code : " + code + "; msg : " + msg);
            }
        });

    }

    /**
     * 获取激活时间
     */
    public void getActiveTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1685, new Class[]{}, Void.TYPE);
        if (result.isSupported) {
            return;
        }

        //先查询缓存，再查询接口
        String cacheActiveTime = CacheFactory.obtainRepository(AppRepository.class).getActiveTime();
        // Once any non-empty value is cached, later calls return here without a request, so the
        // server is asked again only until one response is stored.
        if (!TextUtils.isEmpty(cacheActiveTime)) {
            return;
        }


        // Captured as final so the callback can compare the response's channel id with the pid
        // sent in this request.
        final String pid = Q1Utils.getPid();
        Map<String, Object> parMap = new HashMap<>();
        parMap.put("appId", Q1Utils.getAppId());
        parMap.put("pId", pid);
        parMap.put("uuId", CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
        // Sign is added after the three values it covers, so it is not part of its own digest
        // input.
        parMap.put("Sign", signParams(parMap));

        HttpUtils.get(Router.makeUrl(Router.Cmd.LOG_GET_DEVICE_INFO), parMap, new DefaultResponseCallback<DeviceServerInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(DeviceServerInfo deviceServerInfo) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{deviceServerInfo}, this, changeQuickRedirect, false, 1691, new Class[]{DeviceServerInfo.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }

                // Each check below logs and returns without caching, so the next getActiveTime
                // call will send the request again.
                if (deviceServerInfo == null) {
                    Q1LogUtils.e(getTag(), "激活时间获取失败，deviceServerInfo为空");
                    return;
                }
                if (deviceServerInfo.getCode() != 0) {
                    Q1LogUtils.e(getTag(), "激活时间获取失败");
                    return;
                }

                List<DeviceServerInfo.DataBean> datas = deviceServerInfo.getData();
                if (datas == null || datas.size() == 0) {
                    Q1LogUtils.e(getTag(), "激活时间获取失败，data数据为空");
                    return;
                }

                // Only the first entry is used; any further entries are ignored.
                DeviceServerInfo.DataBean dataBean = datas.get(0);
                if (dataBean == null) {
                    Q1LogUtils.e(getTag(), "激活时间获取失败，dataBean数据为空");
                    return;
                }

                // A response whose channel id differs from the requested pid is rejected and
                // nothing is cached.
                if (!pid.equals(dataBean.getChannelid())) {
                    Q1LogUtils.e(getTag(), "激活时间获取失败，pid不匹配");
                    return;
                }

                // Keeps the text before the first space: an activetime of "A B" stores "A".
                String[] split = dataBean.getActivetime().split(" ");
                if (split != null && split.length > 0) {
                    String activetime = split[0];
                    CacheFactory.obtainRepository(AppRepository.class).setActiveTime(activetime);
                    Q1LogUtils.d(getTag(), "getActiveTime = " + activetime);
                }
            }

            @Override
            public void onFailure(int code, Throwable msg) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 1692, new Class[]{Integer.TYPE, Throwable.class}, Void.TYPE);
                if (result.isSupported) {
                    return;
                }

                // Logged only; the cache stays empty, so a later call retries.
                Q1LogUtils.e(getTag(), "激活时间获取失败，code = " + code + "; msg = " + msg.toString());
            }
        });
    }

    /**
     * Builds the signature as the MD5 digest of appId, pId, uuId and the app log key joined with
     * underscores, in that order. For appId 10, pId 20 and uuId "u", the digest input is
     * "10_20_u_" followed by the key.
     */
    private String signParams(Map<String, Object> params) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 1686, new Class[]{Map.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        String appLogKey = RouterUtils.appLogKey();
        Object[] array = new Object[]{params.get("appId"), params.get("pId"), params.get("uuId"), appLogKey};
        // the signing key is left out of the log
        Q1LogUtils.d(getTag(), "md5前===" + TextUtils.join("_", new Object[]{params.get("appId"), params.get("pId"), params.get("uuId")}));
        String signStr = DigestUtils.getMD5(TextUtils.join("_", array));
        Q1LogUtils.d(getTag(), "md5后===" + signStr);
        return signStr;
    }

    /**
     * Returns the location string for reporting. Three gates are checked in turn, and it falls
     * back to "0,0" when the build is a channel SDK, the privacy policy is not yet agreed, or
     * coarse location permission is missing.
     */
    public String location() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1682, new Class[]{}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }

        if (Q1Sdk.sharedInstance().isChannelSDK()) {
            //渠道SDK，不获取位置信息进行上报，避免合规问题
            String local = "0,0";
            Q1LogUtils.d(getTag(), "渠道SDK，不获取位置信息进行上报，避免合规问题" + local);
            return local;
        }

        //未同意privacy不获取位置信息进行上报
        if (CacheFactory.obtainRepository(PrivacyRepository.class).shouldAgreePrivacyPolicy()) {
            String local = "0,0";
            Q1LogUtils.d(getTag(), "Privacy not agreed,get phone info for AndroidId is" + local);
            return local;
        }

        //权限判断
        if (!CacheFactory.obtainUseCase(PermissionUseCase.class).hasPermission(Manifest.permission.ACCESS_COARSE_LOCATION)) {
            return "0,0";
        }

        // All three gates passed; the application context from ContextRepository is passed, not an
        // activity.
        return AppUtils.location(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
    }
}
