/*
 * Holds back login and create reports while a cloud game session has not yet reported its active
 * event, then replays each held report once that event arrives. intercept asks actionInWaitList
 * whether to hold a request. A held request gets an observer on the cloudActiveEvent bus channel
 * and a response with code -1, and is not passed down the chain. Subclasses supply
 * getReportTarget, which decides whether the observer is skipped and names the channel in log
 * lines.
 */
package com.q1.sdk.common.report.interceptor;

import android.text.TextUtils;

import androidx.lifecycle.Observer;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.BusForeverConstant;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.repository.CloudGameRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import threading.ThreadHelper;
import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class BaseCloudDispatchInterceptor implements ReportInterceptor {
    /**
     * Static, so one value serves every instance. Each PatchProxy.proxy call below passes it, and
     * when the result reports isSupported, that result is returned in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public ReportResponse intercept(Chain chain) throws RuntimeException {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{chain}, this, changeQuickRedirect,
                false, 994, new Class[]{ReportInterceptor.Chain.class},
                ReportResponse.class);
        if (patch.isSupported) {
            return (ReportResponse) patch.result;
        }
        ReportRequest request = chain.request();
        String action = request.getAction();

        // A held request never reaches chain.proceed. If registerCloudActiveEvent returns early,
        // nothing brings it back; otherwise its observer reports it later.
        if (actionInWaitList(action)) {
            registerCloudActiveEvent(request);
            // Code -1 with this message marks the response as held, not sent.
            return new ReportResponse.ReportResponseBuilder()
                    .request(request)// 丢弃消息
                    .msg("action in cloud waiting list")
                    .code(-1)
                    .build();
        }
        return chain.proceed(request);
    }

    @Override
    public ThreadPoolType getThread() {
        return ThreadHelper.threadOf(this);
    }


    /**
     * Returns true only for the actions login or create, only in a cloud game environment, and
     * only while the active event has not been reported. For example, login with isCloudGameEnv
     * true and isReportActiveEvent false gives true, and the same with isReportActiveEvent true
     * gives false. A null or empty action gives false.
     */
    private boolean actionInWaitList(String action) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 996,
                new Class[]{String.class}, boolean.class);
        if (patch.isSupported) {
            return ((Boolean) patch.result);
        }
        if (TextUtils.isEmpty(action)) {
            Q1LogUtils.d(getTag(), "CloudDispatchInterceptor, param action is empty");
            return false;
        }

        if ("login".equals(action) || "create".equals(action)) {
            boolean isCloudGame = CacheFactory.obtainRepository(CloudGameRepository.class).isCloudGameEnv();
            boolean cloudActive = CacheFactory.obtainRepository(CloudGameRepository.class).isReportActiveEvent();
            if (isCloudGame) {
                boolean inWaitList = !cloudActive;
                Q1LogUtils.d(getTag(), "CloudDispatchInterceptor, actionInWaitList：" + inWaitList + "; action：" + action + "; reportTarget：" + getReportTarget());
                return inWaitList;
            }
        }
        return false;
    }

    /**
     * 如果 云游戏 上报被拦截，注册 cloudActiveEvent 监听，收到后重新上报当前事件
     */
    private void registerCloudActiveEvent(ReportRequest request) {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{request}, this, changeQuickRedirect, false, 995,
                new Class[]{ReportRequest.class}, void.class);
        if (patch.isSupported) {
            return;
        }
        String action = request.getAction();
        // 如果当前事件是 THINKING_SDK，并且当前上报渠道也是 THINKING_SDK，不监听
        if (request.getReportTargets().contains(ReportTarget.THINKING_SDK) && ReportTarget.THINKING_SDK.equals(getReportTarget())) {
            Q1LogUtils.d(getTag(), "CloudDispatchInterceptor, [ " + action + " ]同时上报北辰数数，在数数拦截器不注册cloudActiveEvent监听");
            return;
        }
        // Captured as a final local so the observer's log line names this interceptor's target.
        final ReportTarget reportTarget = getReportTarget();
        // onChanged never looks at the Boolean value. The first call removes the observer and replays
        // the captured request with its params, ext, action and targets.
        LiveDataBus.get().with(BusForeverConstant.Report.cloudActiveEvent, Boolean.class).observeForever(new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean isActiveEvent) {
                PatchProxyResult patch = PatchProxy.proxy(new Object[]{isActiveEvent}, this, changeQuickRedirect, false, 999,
                        new Class[]{Boolean.class}, void.class);
                if (patch.isSupported) {
                    return;
                }
                // Removing itself before tracking means a later post on the channel does not
                // replay this request a second time.
                LiveDataBus.get().with(BusForeverConstant.Report.cloudActiveEvent, Boolean.class).removeObserver(this);
                Q1LogUtils.d(getTag(), "CloudDispatchInterceptor, 监听到cloudActiveEvent，执行事件上报：" + action + "; reportTarget：" + reportTarget);
                // The replay builds a new log entry from the captured request's params, ext,
                // action and targets, tagged as an SDK report under Q1_REPORT.
                Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_REPORT)
                        .params(request.getParamsMaps())
                        .ext(request.getReportExtMaps())
                        .action(action)
                        .target(request.getReportTargets())
                        .track();
            }
        });
    }

    /**
     * Compared with THINKING_SDK to decide whether to register the replay observer, and printed in
     * every log line here.
     */
    public abstract ReportTarget getReportTarget();

    private Q1Tag getTag() {
        PatchProxyResult patch = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 997,
                new Class[]{}, Q1Tag.class);
        if (patch.isSupported) {
            return (Q1Tag) patch.result;
        }
        return Q1Object.Q1ReportObject.getTag();
    }
}
