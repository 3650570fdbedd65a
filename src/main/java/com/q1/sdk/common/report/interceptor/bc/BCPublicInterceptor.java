/*
 * Stamps shared app, device and ad fields onto every request that targets BC_START or BC_USER
 * before passing it on. getPublicProperties fills the params map and getExtProperties fills the
 * ext map. Each builds a new HashMap from the cached repositories at call time, and putAll merges
 * it into the request's own maps. Actions not in SDKActionList also get fromGame set to 1.
 * Requests with no BC target proceed untouched.
 */
package com.q1.sdk.common.report.interceptor.bc;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.constants.SDKActionList;
import com.q1.sdk.common.repository.AdInfoRepository;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.AppUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.mender.MenderUtils;
import com.q1.sdk.utils.Q1MetaUtils;

import java.util.HashMap;
import java.util.Map;

import threading.ThreadHelper;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BCPublicInterceptor implements ReportInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 1005,
                new Class[]{ReportInterceptor.Chain.class},
                ReportResponse.class);
        if (patch.isSupported) {
            return (ReportResponse) patch.result;
        }

        ReportRequest request = chain.request();

        if (isBcReport(request)) {
            // putAll overwrites keys already present. For example, a caller's own APP_ID param is
            // replaced by the GameConfigRepository value.
            request.getParamsMaps().putAll(getPublicProperties());
            // The same overwrite rule applies to ext, so keys such as sdkver or packageName
            // supplied by the caller are replaced.
            request.getReportExtMaps().putAll(getExtProperties());
            // Done after the public merge, so fromGame set here wins over any same key from it.
            // SDK actions get no fromGame key at all.
            if (!SDKActionList.contains(request.getAction())) {
                request.getParamsMaps().put("fromGame", "1");
            }
        }
        return chain.proceed(request);
    }

    @Override
    public ThreadPoolType getThread() {
        return ThreadHelper.threadOf(this);
    }

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.BC;
    }

    /**
     * Returns true on the first BC_START or BC_USER target and false when the target collection is
     * empty.
     */
    private boolean isBcReport(ReportRequest checkRequest) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{checkRequest}, this, changeQuickRedirect, false, 1006,
                new Class[]{ReportRequest.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result);
        }
        for (ReportTarget reportTarget : checkRequest.getReportTargets()) {
            //是否上报 BC
            if (reportTarget == ReportTarget.BC_START || reportTarget == ReportTarget.BC_USER) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reads every repository on each call, so the values reflect the cache at the moment the
     * request passes. OS is fixed to Android and MAC to an empty string.
     */
    private Map<String, Object> getPublicProperties() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1008,
                new Class[]{}, Map.class);
        if (patch.isSupported) {
            return (Map) patch.result;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(ActionConstants.APP_ID, CacheFactory.obtainRepository(GameConfigRepository.class).getAppId());
        map.put(ActionConstants.OS, "Android");
        map.put(ActionConstants.MOD, CacheFactory.obtainRepository(AppRepository.class).getModel());
        map.put(ActionConstants.VER, CacheFactory.obtainRepository(AppRepository.class).getRelease());
        map.put(ActionConstants.UUID, CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
        // Both the current and the old uuid are sent, each under its own key.
        map.put(ActionConstants.OLD_UUID, CacheFactory.obtainRepository(DeviceRepository.class).getOldUuid());
        map.put(ActionConstants.RAD_ID, CacheFactory.obtainRepository(AdInfoRepository.class).getRadid());
        map.put(ActionConstants.RS_ID, CacheFactory.obtainRepository(AdInfoRepository.class).getRsid());
        map.put(ActionConstants.MAC, "");
        // Location is taken from AppUseCase rather than from a repository.
        map.put(ActionConstants.LOCATION, CacheFactory.obtainUseCase(AppUseCase.class).location());
        map.put(ActionConstants.OA_ID, CacheFactory.obtainRepository(DeviceRepository.class).getOaid());
        map.put(ActionConstants.IMEI1, CacheFactory.obtainRepository(DeviceRepository.class).getImei());
        map.put(ActionConstants.ANDROID_ID, CacheFactory.obtainRepository(DeviceRepository.class).getAndroidId());
        map.put(ActionConstants.PID, CacheFactory.obtainRepository(GameConfigRepository.class).getPid());
        return map;
    }

    /**
     * Plain string keys, rebuilt per request. Values are put as the getters return them.
     */
    private Map<String, Object> getExtProperties() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1007,
                new Class[]{}, Map.class);
        if (patch.isSupported) {
            return (Map) patch.result;
        }
        Map<String, Object> map = new HashMap<>();
        //SDK基础信息
        map.put("isSimulator", CacheFactory.obtainRepository(DeviceRepository.class).isEmulator());
        map.put("sdkver", AppUtils.getVersion());
        map.put("isChannelSDK", Q1Sdk.sharedInstance().isChannelSDK());
        map.put("packageName", AppUtils.getPackName());
        map.put("_androidid", CacheFactory.obtainRepository(DeviceRepository.class).getAndroidId());
        map.put("sdkType", "Android");
        map.put("app_version", AppUtils.getVersionName(CacheFactory.obtainRepository(ContextRepository.class).getApplication()));
        map.put("patch_version", MenderUtils.patchVersion());
        map.put("patchInstalled", MenderUtils.isMenderInstalled());
        // The checkid block is added only when AppRepository has a non-empty check id.
        // TextUtils.isEmpty treats null as empty, so a null id adds none of checkid, minSdkVersion
        // or targetSdkVersion.
        if (!TextUtils.isEmpty(CacheFactory.obtainRepository(AppRepository.class).getCheckId())){
            map.put("checkid", CacheFactory.obtainRepository(AppRepository.class).getCheckId());
            Context context = CacheFactory.obtainRepository(ContextRepository.class).getApplication();
            // Without an Application in ContextRepository, checkid is still added but both SDK
            // version keys are left out.
            if(context!=null) {
                // ApplicationInfo.minSdkVersion exists only from API 24, so older devices send
                // targetSdkVersion alone.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    map.put("minSdkVersion", context.getApplicationInfo().minSdkVersion);
                }
                map.put("targetSdkVersion", context.getApplicationInfo().targetSdkVersion);
            }
        }
        // startNum and hostUrl are added whether or not a check id exists.
        map.put("startNum", CacheFactory.obtainRepository(AppRepository.class).getStartAppTimes());
        map.put("hostUrl", Q1MetaUtils.hostProUrl());

        //数数需要的常用信息
        map.put("gameName", AppUtils.getApplicationName(CacheFactory.obtainRepository(ContextRepository.class).getApplication()));
        map.put("isSimulator", CacheFactory.obtainRepository(DeviceRepository.class).isEmulator());
        map.put("brand", CacheFactory.obtainRepository(DeviceRepository.class).getPhoneBrand());
        map.put("manufacturer", CacheFactory.obtainRepository(DeviceRepository.class).getPhoneManufacturer());
        map.put("device_type", CacheFactory.obtainRepository(DeviceRepository.class).getDeviceType());
        map.put("installTime", CacheFactory.obtainRepository(AppRepository.class).getInstallTime());
        map.put("appUpdateDate", CacheFactory.obtainRepository(AppRepository.class).getAppUpdateDate());
        map.put("ram", CacheFactory.obtainRepository(DeviceRepository.class).getRam());
        map.put("disk", CacheFactory.obtainRepository(DeviceRepository.class).getDisk());
        map.put("system_language", CacheFactory.obtainRepository(DeviceRepository.class).getSystemLanguage());
        map.put("zone_offset", CacheFactory.obtainRepository(DeviceRepository.class).getZoneOffset());
        map.put("carrier", CacheFactory.obtainRepository(DeviceRepository.class).getCarrier());
        // Battery level alone goes through String.valueOf before being stored.
        map.put("batteryLevel", String.valueOf(CacheFactory.obtainRepository(DeviceRepository.class).getBatteryLevel()));
        map.put("screenResolution", CacheFactory.obtainRepository(DeviceRepository.class).getScreenResolution());
        return map;
    }
}
