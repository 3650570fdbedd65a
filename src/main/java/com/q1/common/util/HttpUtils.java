/*
 * Each call reads the current engine once and moves the work off the calling thread. get and
 * postJson go through HttpDispatcher.enqueue with a parser chosen from the callback's type, while
 * upload and download run on the IO pool and post their results through HttpDispatcher.onMain.
 * switchOkHttp() changes the shared engine for later calls only.
 */
package com.q1.common.util;

import com.q1.common.net.CallbackTypes;
import com.q1.common.net.HttpDispatcher;
import com.q1.common.net.HttpEngine;
import com.q1.common.net.HttpResult;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.httpconnection.HttpConnectionEngine;
import com.q1.common.net.httpconnection.callback.DownloadCallback;
import com.q1.common.net.httpconnection.callback.UploadCallback;
import com.q1.common.net.okhttp.OkHttpEngine;
import com.q1.common.net.okhttp.parser.JsonParserAdapter;
import com.q1.common.net.okhttp.parser.ParserAdapter;
import com.q1.common.net.okhttp.parser.StringParserAdapter;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

/**
 * HTTP facade of the SDK. Requests run on HttpURLConnection until switchOkHttp() turns them to
 * OkHttp (PATCH always goes over OkHttp). The body is read into the type the callback takes
 * (String as it is, anything else from JSON); callbacks are called on the main thread.
 */
public class HttpUtils {

    private static final HttpEngine OK_HTTP = new OkHttpEngine();
    /**
     * volatile, so a switch made on one thread is seen by the next request on any thread.
     */
    private static volatile HttpEngine sEngine = new HttpConnectionEngine();

    public static void switchOkHttp() {
        sEngine = OK_HTTP;
    }

    public static void get(String url, Map<String, ?> params, ResponseCallback<?> callback) {
        get(url, params, null, callback);
    }

    public static void get(final String url, final Map<String, ?> params, final Map<String, ?> headers,
                           ResponseCallback<?> callback) {
        // Reading the engine once into a local means a switchOkHttp() during the request cannot
        // change the engine partway through.
        final HttpEngine engine = sEngine;
        HttpDispatcher.enqueue(() -> engine.get(url, params, headers), parserFor(callback, ResponseCallback.class), callback);
    }

    public static void postJson(String url, Map<String, ?> params, ResponseCallback<?> callback) {
        postJson(url, params, null, callback);
    }

    public static void postJson(final String url, final Map<String, ?> params, final Map<String, ?> headers,
                                ResponseCallback<?> callback) {
        final HttpEngine engine = sEngine;
        HttpDispatcher.enqueue(() -> engine.sendJson("POST", url, params, headers), parserFor(callback, ResponseCallback.class), callback);
    }

    public static void patchJson(final String url, final Map<String, ?> params, final Map<String, ?> headers,
                                 ResponseCallback<?> callback) {
        HttpDispatcher.enqueue(() -> OK_HTTP.sendJson("PATCH", url, params, headers), parserFor(callback, ResponseCallback.class), callback);
    }

    /**
     * Sends the file at filePath with the params as multipart/form-data; headers carry the sign.
     */
    @SuppressWarnings("unchecked")
    public static <T> void upload(final String url, final String filePath, final Map<String, ?> headers,
                                  final Map<String, ?> params, final UploadCallback<T> callback) {
        final HttpEngine engine = sEngine;
        // The parser is chosen on the calling thread before the work starts, from the result type
        // the UploadCallback declares.
        final ParserAdapter<?> parser = parserFor(callback, UploadCallback.class);
        // onStart is handed to the main thread before the IO task is even queued.
        HttpDispatcher.onMain(callback::onStart);
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(() -> {
            // If engine.upload throws before returning a result, the network-error code is what
            // onFailure receives.
            int code = HttpDispatcher.CODE_NETWORK_ERROR;
            Throwable error;
            try {
                HttpResult result = engine.upload(url, new File(filePath), headers, params,
                        percent -> HttpDispatcher.onMain(() -> callback.onProgressUpload(percent)));
                // code is set before parsing, so if parse throws, onFailure gets the successful
                // HTTP code, such as 200, together with the parse exception.
                code = result.getCode();
                if (result.isSuccessful()) {
                    final T value = (T) parser.parse(result.getBody());
                    HttpDispatcher.onMain(() -> {
                        callback.onSuccess(value);
                        callback.onFinish();
                    });
                    // Returning here skips the failure post below, so only one of onSuccess or
                    // onFailure is posted, and either is followed by onFinish.
                    return;
                }
                // An unsuccessful answer becomes an IOException whose message is the response
                // body, while its HTTP code is already in code.
                error = new IOException(result.getBody());
            } catch (Exception e) {
                error = e;
            }
            // code and error are reassigned above, and a lambda can capture only effectively final
            // locals, so they are copied into finals.
            final int failCode = code;
            final Throwable failure = error;
            HttpDispatcher.onMain(() -> {
                callback.onFailure(failCode, failure);
                callback.onFinish();
            });
        });
    }

    public static void download(final String url, final String savePath, final DownloadCallback callback) {
        final HttpEngine engine = sEngine;
        // Unlike upload, download posts no start or finish callback: only progress updates and
        // then onSuccess or onFailure.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(() -> {
            Throwable error;
            try {
                HttpResult result = engine.download(url, new File(savePath),
                        percent -> HttpDispatcher.onMain(() -> callback.onProgressUpdate(percent)));
                if (result.isSuccessful()) {
                    HttpDispatcher.onMain(callback::onSuccess);
                    return;
                }
                // onFailure here takes only the error, so the HTTP code is put into the message.
                error = new IOException("HTTP " + result.getCode() + ": " + result.getBody());
            } catch (Exception e) {
                error = e;
            }
            final Throwable failure = error;
            HttpDispatcher.onMain(() -> callback.onFailure(failure));
        });
    }

    private static ParserAdapter<?> parserFor(Object callback, Class<?> owner) {
        // Only an exact String result type gets the body as it is; every other type goes through
        // the JSON parser.
        Type type = CallbackTypes.resultType(callback, owner);
        if (type == String.class) {
            return new StringParserAdapter();
        }
        return new JsonParserAdapter<>(type);
    }
}
