/*
 * Sends one ReportRequest per platform on a single daemon report thread. track() hands the call to
 * that thread with the config current at that moment. While no config is set, it parks the call in
 * a bounded static queue, which flushPending() drains in order. dispatch() runs the interceptor
 * chain once for BC and once for THINKING, each on a copy of the request, then passes the
 * resulting request to every strategy whose target the request names. send() repeats a failed
 * strategy on the same thread until the retry count is used up, and RealChain moves each
 * interceptor to the thread type it asks for and blocks until it returns.
 */
package com.q1.common.reporter.core;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.reporter.ReportRepository;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.reporter.callback.DefaultReportCallback;
import com.q1.common.reporter.entity.ReportConfig;
import com.q1.common.reporter.entity.ReportRequest;
import com.q1.common.reporter.entity.ReportResponse;
import com.q1.common.reporter.entity.StrategyResponse;
import com.q1.common.reporter.interceptor.ReportInterceptor;
import com.q1.common.reporter.strategy.ReportStrategy;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * One dispatched report. track() runs, on the report thread and in order of calls, the
 * interceptors of each platform the request goes to (each on the pool it names), then the
 * strategies of its targets; a failed send is tried again as the config says. Calls made before
 * ReportApi.init wait for it.
 */
public class ReportCall {

    private static final String TAG = Q1Tag.Q1_REPORT.name();
    private static final int MAX_PENDING = 200;
    /**
     * Targets belong only to BC or THINKING, so these are the only chains run, and BC goes first.
     */
    private static final ReportTarget.Platform[] PLATFORMS = {ReportTarget.Platform.BC, ReportTarget.Platform.THINKING};

    /**
     * One worker thread: dispatches and scheduled resends run one at a time in the order they come
     * due, and a blocking interceptor holds up all of them.
     */
    private static final ScheduledExecutorService REPORT_EXECUTOR = new ScheduledThreadPoolExecutor(1, runnable -> {
        Thread thread = new Thread(runnable, "q1-report");
        thread.setDaemon(true);
        return thread;
    });
    /**
     * Guarded by its own monitor; it holds at most MAX_PENDING calls and drops the oldest first.
     */
    private static final List<Pending> PENDING = new ArrayList<>();

    private final ReportRequest request;

    public ReportCall(ReportRequest request) {
        this.request = request;
    }

    public ReportRequest request() {
        return request;
    }

    public void track() {
        track(null);
    }

    /**
     * Sends the request; the callback (may be null) hears the result of each target.
     */
    public void track(DefaultReportCallback callback) {
        ReportConfig config = ReportRepository.getInstance().getConfig();
        if (config == null) {
            synchronized (PENDING) {
                // The config is checked again under the lock. If init set it between the two
                // reads, the call goes on below instead of being queued after flushPending has
                // already drained the queue.
                if (ReportRepository.getInstance().getConfig() == null) {
                    if (PENDING.size() >= MAX_PENDING) {
                        PENDING.remove(0);
                    }
                    PENDING.add(new Pending(this, callback));
                    return;
                }
            }
            config = ReportRepository.getInstance().getConfig();
        }
        final ReportConfig finalConfig = config;
        // The config is captured now, so a later init with a new config does not change calls
        // already handed to the thread.
        REPORT_EXECUTOR.execute(() -> dispatch(finalConfig, callback));
    }

    /**
     * Sends the calls that waited for ReportApi.init.
     */
    public static void flushPending() {
        List<Pending> pending;
        synchronized (PENDING) {
            // The queue is copied and cleared under the lock, then tracked outside it, because
            // track() takes the same lock; if the config is still null, the items go back into the
            // queue in their old order.
            pending = new ArrayList<>(PENDING);
            PENDING.clear();
        }
        for (Pending item : pending) {
            item.call.track(item.callback);
        }
    }

    private void dispatch(ReportConfig config, DefaultReportCallback callback) {
        for (ReportTarget.Platform platform : PLATFORMS) {
            List<ReportTarget> targets = targetsOf(platform);
            if (targets.isEmpty()) {
                continue;
            }
            // Each platform gets its own copy, so changes one chain makes to its request do not
            // reach the other platform.
            ReportRequest platformRequest = request.copy();
            ReportResponse response;
            try {
                // One ChainState is shared by every link of this platform's chain.
                response = new RealChain(config.getInterceptors(), platform, 0, platformRequest, new ChainState())
                        .proceed(platformRequest);
            } catch (RuntimeException e) {
                Log.w(TAG, "report " + request.getAction() + " failed in the interceptors: " + e);
                for (ReportTarget target : targets) {
                    // An exception from any interceptor fails every target of this platform, but
                    // the other platform is still tried.
                    failed(callback, target, e);
                }
                continue;
            }
            // A negative code is how an interceptor drops the report; code 0 and positive codes go
            // on to the strategies.
            if (response == null || response.getCode() < 0) {
                String msg = response == null ? "no response" : response.getMsg();
                Log.d(TAG, "report " + request.getAction() + " dropped for " + platform + ": " + msg);
                for (ReportTarget target : targets) {
                    failed(callback, target, new IllegalStateException(msg));
                }
                continue;
            }
            ReportRequest sendRequest = response.getRequest() != null ? response.getRequest() : platformRequest;
            // Targets are matched to strategies: a target with no strategy gets no callback at
            // all, and one covered by two strategies is sent twice.
            for (ReportStrategy strategy : config.getReportStrategies()) {
                ReportTarget target = strategy.getReportTarget();
                if (target != null && targets.contains(target)) {
                    send(config, strategy, target, sendRequest, 0, callback);
                }
            }
        }
    }

    private List<ReportTarget> targetsOf(ReportTarget.Platform platform) {
        List<ReportTarget> targets = new ArrayList<>();
        for (ReportTarget target : request.getReportTargets()) {
            if (target.getPlatform() == platform) {
                targets.add(target);
            }
        }
        return targets;
    }

    private void send(ReportConfig config, ReportStrategy strategy, ReportTarget target, ReportRequest sendRequest,
                      int attempt, DefaultReportCallback callback) {
        StrategyResponse response;
        RuntimeException error = null;
        try {
            response = strategy.report(sendRequest);
        } catch (RuntimeException e) {
            response = null;
            error = e;
        }
        if (response != null && response.isSuccessful()) {
            if (config.isDebug()) {
                Log.d(TAG, "report " + sendRequest.getAction() + " sent to " + target);
            }
            if (callback != null) {
                callback.onSuccess(this, target, new ReportResponse.ReportResponseBuilder()
                        .request(sendRequest).code(response.getCode()).msg(response.getMsg()).build());
            }
            return;
        }
        if (error == null) {
            // A strategy that returned an unsuccessful response without throwing is reported with
            // that response's text.
            error = new IllegalStateException(response == null ? "no response" : response.toString());
        }
        // attempt starts at 0, so a retryCount of 3 allows up to four sends (attempts 0 to 3), and
        // only the failure of attempt 3 reaches the callback. A negative interval is clamped to no
        // wait.
        if (config.isRetry() && attempt < config.getRetryCount()) {
            REPORT_EXECUTOR.schedule(() -> send(config, strategy, target, sendRequest, attempt + 1, callback),
                    Math.max(0, config.getRetryIntervalMillis()), TimeUnit.MILLISECONDS);
            return;
        }
        Log.w(TAG, "report " + sendRequest.getAction() + " to " + target + " failed: " + error.getMessage());
        failed(callback, target, error);
    }

    private void failed(DefaultReportCallback callback, ReportTarget target, RuntimeException e) {
        if (callback != null) {
            callback.onFailed(this, target, e);
        }
    }

    private static final class Pending {
        final ReportCall call;
        final DefaultReportCallback callback;

        Pending(ReportCall call, DefaultReportCallback callback) {
            this.call = call;
            this.callback = callback;
        }
    }

    /**
     * Set while the main thread waits for an interceptor on a pool; a MAIN interceptor then runs
     * where it is, as the main thread cannot take it.
     */
    private static final class ChainState {
        /**
         * Volatile because it is written on the main thread and read on the pool thread that runs
         * the later interceptors.
         */
        volatile boolean mainWaiting;
    }

    private static final class RealChain implements ReportInterceptor.Chain {
        private final List<ReportInterceptor> interceptors;
        private final ReportTarget.Platform platform;
        private final int index;
        private final ReportRequest request;
        private final ChainState state;

        RealChain(List<ReportInterceptor> interceptors, ReportTarget.Platform platform, int index,
                  ReportRequest request, ChainState state) {
            this.interceptors = interceptors;
            this.platform = platform;
            this.index = index;
            this.request = request;
            this.state = state;
        }

        @Override
        public ReportRequest request() {
            return request;
        }

        @Override
        public ReportResponse proceed(ReportRequest request) {
            // Walks forward from index, skipping interceptors of the other platform, and runs only
            // the first match; that interceptor continues the chain by calling proceed on next.
            for (int i = index; i < interceptors.size(); i++) {
                final ReportInterceptor interceptor = interceptors.get(i);
                ReportTarget.Platform interceptorPlatform = interceptor.targetPlatform();
                if (interceptorPlatform != ReportTarget.Platform.ALL && interceptorPlatform != platform) {
                    continue;
                }
                // next carries the request passed to proceed, so an interceptor can hand a changed
                // request down the chain.
                final RealChain next = new RealChain(interceptors, platform, i + 1, request, state);
                return runOn(interceptor.getThread(), () -> interceptor.intercept(next));
            }
            // With no interceptor left, the chain ends with code 0, which dispatch treats as
            // accepted.
            return new ReportResponse.ReportResponseBuilder().request(request).code(0).msg("ok").build();
        }

        private ReportResponse runOn(ThreadPoolType type, Callable<ReportResponse> work) {
            boolean onMain = Looper.myLooper() == Looper.getMainLooper();
            try {
                if (type == ThreadPoolType.MAIN) {
                    // If the main thread is blocked in task.get below, a task posted to it would
                    // never run, so the MAIN interceptor runs on the current thread instead.
                    if (onMain || state.mainWaiting) {
                        return work.call();
                    }
                    FutureTask<ReportResponse> task = new FutureTask<>(work);
                    new Handler(Looper.getMainLooper()).post(task);
                    // Blocks the calling thread until the main thread has run the interceptor.
                    return task.get();
                }
                // Off the main thread, a pool interceptor runs on the current thread; only a
                // caller on the main thread is moved to the pool named by type.
                if (!onMain) {
                    return work.call();
                }
                FutureTask<ReportResponse> task = new FutureTask<>(work);
                // Marks the main thread as waiting until the pool task ends; the finally block
                // clears the mark even when the task fails.
                state.mainWaiting = true;
                try {
                    ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(type).run(task);
                    return task.get();
                } finally {
                    state.mainWaiting = false;
                }
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    // An exception thrown by the interceptor is rethrown as it was, so dispatch's
                    // catch sees the original RuntimeException.
                    throw (RuntimeException) cause;
                }
                throw new IllegalStateException(cause);
            } catch (RuntimeException e) {
                throw e;
            } catch (InterruptedException e) {
                // Restores the interrupt flag that get() cleared, then wraps the exception in an
                // unchecked one.
                Thread.currentThread().interrupt();
                throw new IllegalStateException(e);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
