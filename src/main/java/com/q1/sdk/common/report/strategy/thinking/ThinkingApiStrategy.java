/*
 * Sends one tracking event per ReportRequest as a JSON POST to the Thinking API URL held by
 * ReportManager, with subclasses supplying the report target and the app id. report hands the
 * request to requestApi, which checks the action and app id and then nests three maps: properties,
 * a data map holding the event name and properties, and the top-level body with app id, debug flag
 * and data. The callback queues the same URL and body on ReportRetry when the server answers a
 * non-zero code, or when the call fails with a network error, 404 or 502. Whenever a PatchProxy
 * check reports support, its result replaces the method body.
 */
package com.q1.sdk.common.report.strategy.thinking;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.net.HttpDispatcher;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.parser.JsonParserAdapter;
import com.q1.common.reporter.ReportRetry;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.common.util.CommLogUtils;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.OkHttpUtils;
import com.q1.sdk.common.constants.ThinkingConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.ThinkingResponseBean;
import com.q1.sdk.common.report.ReportManager;
import com.q1.sdk.common.repository.AppRepository;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.usecase.DeviceUseCase;
import com.q1.sdk.common.utils.AppUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;
import com.q1.sdk.utils.TimeUtils;

import java.util.HashMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class ThinkingApiStrategy implements ReportStrategy {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public StrategyResponse report(ReportRequest reportRequest) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{reportRequest}, this, changeQuickRedirect, false, 1030, new Class[]{ReportRequest.class}, StrategyResponse.class);
        if (patchResult.isSupported) {
            return (StrategyResponse) patchResult.result;
        }

        // The code 0 response is built on every path past the proxy check, even when requestApi
        // dropped the event for an empty action or app id, so the returned value says nothing
        // about whether the event was sent or delivered.
        ReportRequest request = reportRequest;
        requestApi(request);
        return new StrategyResponse.StrategiesResponseBuilder().code(0).build();
    }

    private void requestApi(ReportRequest request) {
        if (PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 1031, new Class[]{ReportRequest.class}, Void.TYPE).isSupported) {
            return;
        }

        final ReportRequest reportRequest = request;
        String eventName = request.getAction();
        // An empty or null action ends the call here, before appId() is consulted, and nothing is
        // posted.
        if (TextUtils.isEmpty(eventName)) {
            CommLogUtils.w(Q1Tag.Q1_REPORT, getReportTarget().name() + "[ThinkingApiStrategy] requestApi failed, action is null.");
            return;
        }
        String appId = appId();
        if (TextUtils.isEmpty(appId)) {
            CommLogUtils.w(Q1Tag.Q1_REPORT, getReportTarget().name() + "[ThinkingApiStrategy] requestApi failed, appId is null. action = " + eventName);
            return;
        }

        // The URL is read once and captured by the callback, so a retry targets the same URL as
        // the first attempt even if ReportManager's value changes later.
        String thinkingApiUrl = ReportManager.getInstance().getThinkingApiUrl();

        //参数内容
        HashMap<String, Object> properties = getProperties();
        // The putAll order sets precedence, because a key present in several sources keeps the
        // last writer's value. Public params override ext params, which override request params,
        // which override the base device fields. For example, a request param under
        // ThinkingConstants.OS_VERSION replaces Build.VERSION.RELEASE, but one under
        // ThinkingConstants.UUID is replaced by the device UUID.
        properties.putAll(request.getParamsMaps());
        properties.putAll(request.getReportExtMaps());
        properties.putAll(this.getPublicParams());

        //data
        HashMap<String, Object> dataMap = this.getData();
        dataMap.put(ThinkingConstants.EVENT_NAME, eventName);
        dataMap.put(ThinkingConstants.PROPERTIES, properties);

        //主请求数据
        final HashMap<String, Object> requestParams = new HashMap<>();
        requestParams.put(ThinkingConstants.APP_ID, appId);
        requestParams.put(ThinkingConstants.DEBUG, "0");
        requestParams.put(ThinkingConstants.DATA, dataMap);

        // The body map is posted as JSON and the reply is parsed into ThinkingResponseBean; the
        // outcome is seen only in the callbacks below, and report's return value ignores it.
        OkHttpUtils.postJson()
                .url(thinkingApiUrl)
                .params(requestParams)
                .build()
                .setAdapter(new JsonParserAdapter<>(ThinkingResponseBean.class))
                .execute(new ResponseCallback<ThinkingResponseBean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ThinkingResponseBean thinkingResponseBean) {
                        if (PatchProxy.proxy(new Object[]{thinkingResponseBean}, this, changeQuickRedirect, false, 1035, new Class[]{ThinkingResponseBean.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // Code 0 in the parsed body counts as delivered. Any other code logs the
                        // whole bean as JSON and queues the identical URL and body for another
                        // attempt.
                        if (thinkingResponseBean.getCode() == 0) {
                            Q1LogUtils.i(Q1Tag.Q1_REPORT, "同意隐私前数数API上报, [" + reportRequest.getAction() + "], 上报成功");
                        } else {
                            Log.i("Q1SDK_THINKING", "同意隐私前数数API上报, [" + reportRequest.getAction() + "], 上报失败, msg = " + GsonUtils.toJson(thinkingResponseBean));
                            // The same map built above is handed over, so it still holds the time
                            // set when the event was first built.
                            ReportRetry.getInstance().addEvent(thinkingApiUrl, requestParams);
                        }
                    }

                    @Override
                    public void onFailure(int code, Throwable e) {
                        if (PatchProxy.proxy(new Object[]{code, e}, this, changeQuickRedirect, false, 1036, new Class[]{int.class, Throwable.class}, Void.TYPE).isSupported) {
                            return;
                        }

                        e.printStackTrace();
                        // Only a network error, 404 or 502 queues a retry. Any other failure code,
                        // such as 400 or 500, drops the event after logging.
                        switch (code) {
                            case HttpDispatcher.CODE_NETWORK_ERROR:
                            case 404:
                            case 502:
                                ReportRetry.getInstance().addEvent(thinkingApiUrl, requestParams);
                                break;
                            default:
                                break;
                        }
                        Log.i("Q1SDK_THINKING", "同意隐私前数数API上报, [" + reportRequest.getAction() + "], 上报失败, onFailure code = " + code + " , exception msg =" + e.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    /**
     * Subclass hook for the top-level app id, called once per event. An empty or null value stops
     * requestApi before any map is built.
     */
    public abstract String appId();

    /**
     * Supplies the base device and app fields, which go into properties first so that any later
     * source can override them. The install time and version are looked up on every call.
     */
    private HashMap<String, Object> getProperties() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1032, new Class[0], HashMap.class);
        if (patchResult.isSupported) {
            return (HashMap) patchResult.result;
        }
        HashMap<String, Object> properties = new HashMap<>();
        properties.put(ThinkingConstants.OS_VERSION, Build.VERSION.RELEASE);
        properties.put(ThinkingConstants.ZONE_OFFSET, TimeUtils.timeZoneOffset());
        properties.put(ThinkingConstants.BUNDLE_ID, AppUtils.getPackName());
        properties.put(ThinkingConstants.INSTALL_TIME, TimeUtils.conversionTimestamp(Q1Utils.getPackageFirstInstallTime()));
        properties.put(ThinkingConstants.APP_VERSION, AppUtils.getVersionName(CacheFactory.obtainRepository(ContextRepository.class).getApplication()));
        properties.put(ThinkingConstants.OS, "Android");
        return properties;
    }

    /**
     * 公共参数
     */
    private HashMap<String, Object> getPublicParams() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1034, new Class[0], HashMap.class);
        if (patchResult.isSupported) {
            return (HashMap) patchResult.result;
        }
        HashMap<String, Object> params = new HashMap<>();
        // These entries are merged last into properties, so they win over request keys of the same
        // name. The app id here comes from GameConfigRepository and sits inside properties,
        // separate from the top-level app id returned by appId().
        params.put(ThinkingConstants.APP_ID, CacheFactory.obtainRepository(GameConfigRepository.class).getAppId());
        params.put(ThinkingConstants.PID, CacheFactory.obtainRepository(GameConfigRepository.class).getPid());
        params.put(ThinkingConstants.DEVICE_MODEL, CacheFactory.obtainRepository(AppRepository.class).getModel());
        params.put(ThinkingConstants.OLD_UUID, CacheFactory.obtainRepository(DeviceRepository.class).getOldUuid());
        params.put(ThinkingConstants.UUID, CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
        params.put(ThinkingConstants.SDK_VER, AppUtils.getVersion());
        return params;
    }

    /**
     * Supplies the envelope fields for data. The distinct id is DeviceUseCase's old UUID, the type
     * is always "track", and the time is taken when the map is built, so a retried body keeps the
     * first attempt's timestamp.
     */
    private HashMap<String, Object> getData() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1033, new Class[0], HashMap.class);
        if (patchResult.isSupported) {
            return (HashMap) patchResult.result;
        }
        HashMap<String, Object> data = new HashMap<>();
        data.put(ThinkingConstants.DISTINCT_ID, CacheFactory.obtainUseCase(DeviceUseCase.class).getOldUuid());
        data.put(ThinkingConstants.TYPE, "track");
        data.put(ThinkingConstants.TIME, TimeUtils.conversionTimestamp(System.currentTimeMillis()));
        return data;
    }
}
