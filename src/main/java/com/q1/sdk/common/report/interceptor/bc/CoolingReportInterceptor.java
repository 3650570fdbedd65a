/*
 * Throttles analytics reports per action by dropping repeats that arrive too fast, with the limits
 * read from the developer config on every call. intercept checks the closeColdIntercept switch,
 * then actionNeedIntercept loads the limits and merges the request's parameter and extension maps.
 * The first sighting of an action only records a baseline entity. Later sightings go through
 * judgeIntercept, which uses mapToStringMd5 to weigh each fast repeat and calls setCloudMap to
 * store the new baseline. The per-action state lives in mReportEntityMap and stays for the life of
 * the interceptor instance.
 */
package com.q1.sdk.common.report.interceptor.bc;

import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.RequiresApi;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.GsonUtils;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.helper.HMACSHA256Helper;
import com.q1.sdk.common.report.entity.CoolingReportEntity;
import com.q1.sdk.common.usecase.DeveloperConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.ParseUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * A true verdict ends the chain with a code -1 response, and the request never reaches
 * chain.proceed.
 */
public class CoolingReportInterceptor implements ReportInterceptor {

    /**
     * 默认值：100ms, 上报间隔小于该频率，则认为是频繁操作
     */
    private static final int S_THRESHOLD = 100;

    /**
     * 默认值：100次，间隔达到了配置那么多次频繁操作后，则开启冷却拦截上报
     */
    private static final int S_COLD_COUNT = 100;

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cache of the config value, refreshed on every actionNeedIntercept call before judgeIntercept
     * reads it.
     */
    private int frequentThreshold;

    /**
     * Weight a run of fast reports must reach before reports are dropped, refreshed on every call
     * like frequentThreshold.
     */
    private int coldCount;

    /**
     * Keyed by action name and holding one mutable entity per action; entries are never removed,
     * so each distinct action keeps its last timestamp, digest and weight.
     */
    private Map<String, CoolingReportEntity> mReportEntityMap = new HashMap<>();

    /**
     * Overwritten on every intercept call with the raw config value, so the initial 0 is never the
     * value that gets tested.
     */
    private Object closeColdIntercept = 0;

    @Override
    @RequiresApi(api = Build.VERSION_CODES.N)
    public ReportResponse intercept(ReportInterceptor.Chain chain) throws RuntimeException {

        // Every method first offers the call to PatchProxy. If the patch handles it, the
        // patch's value replaces the whole body below.
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect, false, 1013, new Class[]{ReportInterceptor.Chain.class}, ReportResponse.class);
        if (patchResult.isSupported) {
            return (ReportResponse) patchResult.result;
        }

        ReportRequest request = chain.request();
        String action = request.getAction();
        closeColdIntercept = CacheFactory.obtainRepository(DeveloperConfigRepository.class).getCustomParamsMapByKey("closeColdIntercept");
        // The cooling check runs when the switch is absent or parses to 0; any other integer lets
        // every report pass straight through.
        if (closeColdIntercept == null || ParseUtils.stringToInt(closeColdIntercept.toString(), 0) == 0) {
            Q1LogUtils.d(getTag(), "上报冷却拦截，CoolingReportInterceptor.intercept, closeColdIntercept: " + closeColdIntercept);

            // 若此时是true，说明这个事件被拦截了。
            if (actionNeedIntercept(action, request)) {
                Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "],后台配置拦截器的功能开关，状态是开启的，执行冷却的判断");
                // Code -1 with the request attached tells callers this report was suppressed
                // rather than sent.
                return new ReportResponse.ReportResponseBuilder()
                        .request(request)
                        .msg("action: [" + action + "]触发了上报拦截")
                        .code(-1)
                        .build();
            }
        }

        Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]，直接上报");

        return chain.proceed(request);
    }

    private Q1Tag getTag() {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 1014, new Class[]{}, Q1Tag.class);
        if (patchResult.isSupported) {
            return (Q1Tag) patchResult.result;
        }

        return Q1Object.Q1ReportObject.getTag();
    }

    @Override
    public ReportTarget.Platform targetPlatform() {
        // Applies the throttle to reports for every target platform.
        return ReportTarget.Platform.ALL;
    }

    /**
     * 事件是否需要被拦截，true为需要进行冷却拦截，否则正常执行
     *
     * @param action 当前的行为
     * @return true为需要进行拦截，false为不需要
     */
    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean actionNeedIntercept(String action, ReportRequest request) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, request}, this, changeQuickRedirect, false, 1015, new Class[]{String.class, ReportRequest.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }

        // An empty action has no key to track, so it is never throttled and leaves the map
        // untouched.
        if (TextUtils.isEmpty(action)) {
            Q1LogUtils.d(getTag(), "上报冷却拦截，CoolingReportInterceptor.actionNeedIntercept, param action is empty");
            return false;
        }
        Object frequentThresholdO = CacheFactory.obtainRepository(DeveloperConfigRepository.class).getCustomParamsMapByKey("frequentThreshold");
        // An absent key uses the default, while a present value is parsed with 0 as the fallback
        // argument; a threshold of 0 means no interval is shorter, so nothing counts as frequent
        // unless the clock steps backwards.
        frequentThreshold = (frequentThresholdO == null) ? S_THRESHOLD : ParseUtils.stringToInt(frequentThresholdO.toString(), 0);

        Object coldCountO = CacheFactory.obtainRepository(DeveloperConfigRepository.class).getCustomParamsMapByKey("coldCount");
        // With a coldCount of 0 or below, the first frequent repeat already meets the limit and is
        // dropped.
        coldCount = (coldCountO == null) ? S_COLD_COUNT : ParseUtils.stringToInt(coldCountO.toString(), 0);

        Map<String, Object> mParamMap = new HashMap<>();
        // Extension entries are copied second, so a key found in both maps takes its extension
        // value in the digest.
        mParamMap.putAll(request.getParamsMaps());
        mParamMap.putAll(request.getReportExtMaps());

        // 第一次进来肯定是没有当前的代表事件名的对象值的。
        if (mReportEntityMap != null) {
            CoolingReportEntity reportEntity = mReportEntityMap.get(action);
            if (reportEntity != null) {
                return judgeIntercept(action, mParamMap);
            } else {
                Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]事件不存在Map中，执行新增, mParamMap size = " + mParamMap.size());

                // The first report of an action only sets a baseline with weight 0 and is always
                // let through, so throttling can start only from the second report.
                CoolingReportEntity coolingReportEntity = new CoolingReportEntity();
                long lastTimestamp = System.currentTimeMillis();
                String contentMd5 = mapToStringMd5(action, mParamMap);

                coolingReportEntity.setLastTimestamp(lastTimestamp);
                coolingReportEntity.setContentMd5(contentMd5);
                coolingReportEntity.setFrequentCount(0);
                mReportEntityMap.put(action, coolingReportEntity);
            }
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private boolean judgeIntercept(String action, Map mParamMap) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, mParamMap}, this, changeQuickRedirect, false, 1016, new Class[]{String.class, Map.class}, boolean.class);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }

        CoolingReportEntity coolingReportEntity = mReportEntityMap.get(action);

        if (coolingReportEntity == null) {
            Q1LogUtils.d(getTag(), "上报冷却拦截，CoolingReportInterceptor.judgIntercept, param action coolingReportEntity is empty");
            return false;
        }

        // 获取上一次保存到cloudMap中的最后一次上报到时间戳
        long lastTimestamp = coolingReportEntity.getLastTimestamp();
        long currentTimestamp = System.currentTimeMillis();
        String contentMd5 = mapToStringMd5(action, mParamMap);

        Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]前后两次的时间间隔是：" + (currentTimestamp - lastTimestamp) + " mParamMap size = " + mParamMap.size());

        // 若当前的此次的时间戳跟刚刚存在了cloudMap中的上次的时间戳小于阈值，则认为频率过高。
        if ((currentTimestamp - lastTimestamp) < frequentThreshold) {
            int frequentCount = coolingReportEntity.getFrequentCount();

            Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]前后两次的MD5是：当前的：" + contentMd5 + ",上一次的：" + coolingReportEntity.getContentMd5());

            // An empty or null payload yields an empty digest, so two empty reports count as
            // identical and add 10.
            if (contentMd5.equals(coolingReportEntity.getContentMd5())) {
                // 符合了频率，常量值是+10，当次数达到了之前定义的阈值的时候，则返回true，外部需要进行拦截。
                frequentCount += 10;
                Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]前后两次上报的MD5一致，更新冷却对象,count 权重+=10后为：" + frequentCount);
            } else {
                frequentCount++;
                Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]前后两次上报的MD5不一致，更新冷却对象,count 权重+=1后为：" + frequentCount);
            }

            // The timestamp is stored even when the report is dropped, so a steady fast stream
            // stays blocked and its weight keeps growing until a gap of at least frequentThreshold
            // ms appears.
            if (frequentCount >= coldCount) {
                // 若是这个事件的累计次数达到了阈值，则返回true，后续逻辑进行拦截
                Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]累计达到了阈值次数，拦截上报当前这个事件的上报，累计次数为：" + coolingReportEntity.getFrequentCount() + ", 阈值次数为：" + coldCount);

                // 若是判断上报一次这个错误就是true的话，就不上报日志了。 防止上报日志过多
                if (!coolingReportEntity.isHasReportError()) {
                    String msg = "当前事件[" + action + "]超过默认阈值间隔：" + frequentThreshold + ",并且当前上报周期为：" + frequentCount + ",首次超过了默认的周期阈值" + coldCount;
                    Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]" + msg);

                    Q1Logger.builder(ReportFrom.FROM_SDK,
                            getTag())
                            .action("reportError")
                            .ext("msg", msg)
                            .ext("paramJson", GsonUtils.toJson(mParamMap))
                            .target(ReportTarget.BC_USER,
                                    ReportTarget.THINKING_SDK)
                            .track();

                    coolingReportEntity.setHasReportError(true);
                }
                setCloudMap(action, coolingReportEntity, frequentCount, currentTimestamp, contentMd5);
                return true;
            } else {
                setCloudMap(action, coolingReportEntity, frequentCount, currentTimestamp, contentMd5);
            }
        } else {
            // 大于指定的时间间隔来说，各数据均回到最初。
            Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]前后两次上报的间隔时间大于阈值，更新冷却对象");
            // Clearing the flag lets the next cooling period send its own reportError event.
            coolingReportEntity.setHasReportError(false);
            // A slow report starts a new baseline at weight 0 with this report's time and digest.
            setCloudMap(action, coolingReportEntity, 0, currentTimestamp, contentMd5);
        }
        return false;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private String mapToStringMd5(String action, Map<String, Object> mMap) {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, mMap}, this, changeQuickRedirect, false, 1018, new Class[]{String.class, Map.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }

        String mMd5;
        synchronized (CoolingReportInterceptor.class) {
            if (mMap == null || mMap.size() <= 0) {
                Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "] 没有map参数，不需要Md5加密");
                return "";
            }
            Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]Md5加密前的参数是：" + GsonUtils.toJson(mMap));
            Q1LogUtils.d(getTag(), "上报冷却拦截，当前事件[" + action + "]Md5加密后的参数是：" + HMACSHA256Helper.getMD5(GsonUtils.toJson(mMap)));
            mMd5 = HMACSHA256Helper.getMD5(GsonUtils.toJson(mMap));
        }

        return mMd5;
    }

    /**
     * Writes timestamp, weight and digest together, so the next call measures its interval and
     * compares its payload against this report. The entity is put back under its action key.
     */
    private void setCloudMap(String action, CoolingReportEntity coolingReportEntity, int frequentCount, long lastTimestamp, String contentMd5) {

        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{action, coolingReportEntity, frequentCount, lastTimestamp, contentMd5}, this, changeQuickRedirect, false, 1017, new Class[]{String.class, CoolingReportEntity.class, int.class, long.class, String.class}, void.class);
        if (patchResult.isSupported) {
            return;
        }

        coolingReportEntity.setLastTimestamp(lastTimestamp);
        coolingReportEntity.setFrequentCount(frequentCount);
        coolingReportEntity.setContentMd5(contentMd5);
        mReportEntityMap.put(action, coolingReportEntity);
    }

    @Override
    public ThreadPoolType getThread() {
        // The reporter framework is asked to run this interceptor on the MAIN pool type.
        return ThreadPoolType.MAIN;
    }

}
