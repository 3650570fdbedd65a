/*
 * Adds role, user and event identity fields to BC-bound requests on the main thread, since
 * getThread returns MAIN. intercept first copies the start time and index from ReportRepository,
 * and the request's create time, into instance fields. The two builders then read those fields, so
 * the assignments must come before the putAll calls. Params get role data from GameDataManager,
 * the user and an event id; ext gets start_time, index, userId and four sensor attitude readings.
 */
package com.q1.sdk.common.report.interceptor.bc;

import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.ActionConstants;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.report.ReportRepository;
import com.q1.sdk.common.report.data.GameDataManager;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.core.Q1Sdk;
import com.q1.sdk.plugin.data.UserData;
import com.q1.sdk.utils.SensorHelper;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class BCPublicMainThreadInterceptor implements ReportInterceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set per BC request and used for both START_TIME and LOGIN_TIME. It stays empty until the
     * first BC request passes.
     */
    private String createTime = "";
    /**
     * Copied from ReportRepository in intercept so both builders see the same pair.
     */
    private long start_time;
    private int index;

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 1009,
                new Class[]{ReportInterceptor.Chain.class},
                ReportResponse.class);
        if (patch.isSupported) {
            return (ReportResponse) patch.result;
        }
        ReportRequest request = chain.request();

        if (isBcReport(request)) {
            // Must run before the builders below, which read these fields instead of the
            // repository.
            start_time = CacheFactory.obtainRepository(ReportRepository.class).getStartTime();
            index = CacheFactory.obtainRepository(ReportRepository.class).getIndex();
            createTime = request.getCreateTime();
            request.getParamsMaps().putAll(getPublicProperties());
            // putAll replaces any caller-supplied keys of the same name in either map.
            request.getReportExtMaps().putAll(getExtProperties());
        }
        return chain.proceed(request);
    }

    @Override
    public ThreadPoolType getThread() {
        return ThreadPoolType.MAIN;
    }

    @Override
    public ReportTarget.Platform targetPlatform() {
        return ReportTarget.Platform.BC;
    }

    private boolean isBcReport(ReportRequest checkRequest) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{checkRequest}, this, changeQuickRedirect, false, 1010,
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

    private Map<String, Object> getPublicProperties() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1012,
                new Class[]{}, Map.class);
        if (patch.isSupported) {
            return (Map) patch.result;
        }
        Map<String, Object> map = new HashMap<>();
        map.put(ActionConstants.START_TIME, createTime);
        map.put(ActionConstants.ACTOR_NAME, GameDataManager.getInstance().getRoleName());
        map.put(ActionConstants.LOGIN_TIME, createTime);
        // Channel SDK builds identify the user by user name, other builds by user id.
        map.put(ActionConstants.USER, Q1Sdk.sharedInstance().isChannelSDK() ? UserData.getInstance().getUserNameOrEmpty() : UserData.getInstance().getUserIdOrEmpty());
        map.put(ActionConstants.ACTOR_LEVEL, GameDataManager.getInstance().getRoleLevel());
        map.put(ActionConstants.SERVER_ID, GameDataManager.getInstance().getServerId());
        map.put(ActionConstants.ACTOR_ID, GameDataManager.getInstance().getRoleId());
        // Joins uuid, start time and index with underscores. For example, uuid abc, start_time
        // 1700 and index 5 give abc_1700_5.
        String eventId = CacheFactory.obtainRepository(DeviceRepository.class).getUuid() + "_" + start_time + "_" + index;
        map.put(ActionConstants.EVENT_ID, eventId);
        return map;
    }

    private Map<String, Object> getExtProperties() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1011,
                new Class[]{}, Map.class);
        if (patch.isSupported) {
            return (Map) patch.result;
        }
        Map<String, Object> map = new HashMap<>();
        // Stored as the raw long and int, unlike the event id, which joins them into one string.
        map.put("start_time", start_time);
        map.put("index", index);
        map.put("userId", Q1Sdk.sharedInstance().isChannelSDK() ? UserData.getInstance().getUserNameOrEmpty() : UserData.getInstance().getUserIdOrEmpty());
        // Last and current gyro and accelerometer attitudes come from the shared SensorHelper at
        // the moment the request passes.
        map.put(ActionConstants.LAST_GYRO_ATTITUDE, SensorHelper.getInstance().getLastGyroAttitude());
        map.put(ActionConstants.LAST_ACC_ATTITUDE, SensorHelper.getInstance().getLastAccAttitude());
        map.put(ActionConstants.NOW_ACC_ATTITUDE, SensorHelper.getInstance().getNowAccAttitude());
        map.put(ActionConstants.NOW_GYRO_ATTITUDE, SensorHelper.getInstance().getNowGyroAttitude());
        return map;
    }

}
