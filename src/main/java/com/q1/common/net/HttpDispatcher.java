/*
 * Runs a blocking Request on the IO pool and turns its outcome into main-thread callback calls.
 * Every run ends in exactly one of onSuccess or onFailure, followed by onFinish. A null callback
 * still lets the request run; it just receives nothing.
 */
package com.q1.common.net;

import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.parser.ParserAdapter;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;

import java.io.IOException;

/**
 * Runs a request on the IO pool and tells the callback on the main thread: onStart, then
 * onSuccess with the parsed body (2xx) or onFailure, then onFinish.
 */
public final class HttpDispatcher {

    /**
     * No answer came (connection or I/O error).
     */
    public static final int CODE_NETWORK_ERROR = -10000;
    /**
     * The answer could not be read into the callback's type.
     */
    public static final int CODE_PARSE_ERROR = -10001;

    public interface Request {
        HttpResult execute() throws IOException;
    }

    private HttpDispatcher() {
    }

    @SuppressWarnings("unchecked")
    public static void enqueue(final Request request, final ParserAdapter<?> adapter, final ResponseCallback<?> callback) {
        // This unchecked cast lets the parsed Object reach onSuccess. The adapter's result must
        // fit the callback's type parameter, or a ClassCastException can surface when onSuccess
        // runs.
        final ResponseCallback<Object> target = (ResponseCallback<Object>) callback;
        onMain(() -> {
            if (target != null) {
                target.onStart();
            }
        });
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(() -> {
            HttpResult result;
            try {
                result = request.execute();
            } catch (Exception e) {
                fail(target, CODE_NETWORK_ERROR, e);
                return;
            }
            // A non-2xx answer reports its own HTTP code with the body as the exception message.
            // For example, 404 with body "not found" gives onFailure(404, IOException("not
            // found")).
            if (!result.isSuccessful()) {
                fail(target, result.getCode(), new IOException(result.getBody()));
                return;
            }
            final Object value;
            try {
                // With no adapter, the raw body String is passed on unparsed.
                value = adapter == null ? result.getBody() : adapter.parse(result.getBody());
            } catch (Exception e) {
                fail(target, CODE_PARSE_ERROR, e);
                return;
            }
            onMain(() -> {
                if (target != null) {
                    target.onSuccess(value);
                    target.onFinish();
                }
            });
        });
    }

    /**
     * Posts the failure and then onFinish as one main-thread task, so nothing can run between the
     * two calls.
     */
    private static void fail(final ResponseCallback<Object> callback, final int code, final Throwable throwable) {
        onMain(() -> {
            if (callback != null) {
                callback.onFailure(code, throwable);
                callback.onFinish();
            }
        });
    }

    /**
     * Public, so other code can post work to the same main pool the callbacks use.
     */
    public static void onMain(Runnable runnable) {
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.MAIN).run(runnable);
    }
}
