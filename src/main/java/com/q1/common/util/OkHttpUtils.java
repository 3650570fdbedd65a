/*
 * Builds an HTTP request from a method, url, params and headers, then hands a deferred call to the
 * shared engine over to HttpDispatcher together with the response parser and the callback.
 * RequestBuilder collects the values, and build() freezes copies of them into an OkHttpRequest.
 * That request picks the engine call from its method only when execute runs.
 */
package com.q1.common.util;

import com.q1.common.net.HttpDispatcher;
import com.q1.common.net.callback.ResponseCallback;
import com.q1.common.net.okhttp.OkHttpEngine;
import com.q1.common.net.okhttp.parser.ParserAdapter;
import com.q1.common.net.okhttp.parser.StringParserAdapter;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * OkHttp requests built step by step:
 * OkHttpUtils.get().url(u).params(p).headers(h).build().setAdapter(parser).execute(callback).
 * The parser turns the body into what the callback takes; callbacks run on the main thread.
 */
public class OkHttpUtils {

    /**
     * One engine serves every request built here.
     */
    private static final OkHttpEngine ENGINE = new OkHttpEngine();

    public static RequestBuilder get() {
        return new RequestBuilder("GET");
    }

    public static RequestBuilder postJson() {
        return new RequestBuilder("POST");
    }

    public static class RequestBuilder {
        private final String method;
        private String url;
        /** In the order given: a JSON body goes out as the text its sign was taken over. */
        private final Map<String, Object> params = new LinkedHashMap<>();
        /**
         * Header order is not kept, and a later putAll overwrites an equal key.
         */
        private final Map<String, Object> headers = new HashMap<>();

        RequestBuilder(String method) {
            this.method = method;
        }

        public RequestBuilder url(String url) {
            this.url = url;
            return this;
        }

        /**
         * Entries are merged into what earlier calls gave, so a repeated key takes the last value;
         * null adds nothing.
         */
        public RequestBuilder params(Map<String, ?> params) {
            if (params != null) {
                this.params.putAll(params);
            }
            return this;
        }

        public RequestBuilder headers(Map<String, ?> headers) {
            if (headers != null) {
                this.headers.putAll(headers);
            }
            return this;
        }

        public OkHttpRequest build() {
            // Copies the maps, so changing the builder afterwards leaves this request as it is;
            // url is passed on even when url() was never called.
            return new OkHttpRequest(method, url, new LinkedHashMap<>(params), new HashMap<>(headers));
        }
    }

    public static class OkHttpRequest {
        private final String method;
        private final String url;
        private final Map<String, Object> params;
        private final Map<String, Object> headers;
        /**
         * Without setAdapter the body is parsed as text.
         */
        private ParserAdapter<?> adapter = new StringParserAdapter();

        OkHttpRequest(String method, String url, Map<String, Object> params, Map<String, Object> headers) {
            this.method = method;
            this.url = url;
            this.params = params;
            this.headers = headers;
        }

        public OkHttpRequest setAdapter(ParserAdapter<?> adapter) {
            if (adapter != null) {
                this.adapter = adapter;
            }
            return this;
        }

        /**
         * Only "GET" goes to ENGINE.get; any other method, here "POST" from postJson(), is sent as
         * a JSON body. The lambda defers the engine call until the dispatcher runs it.
         */
        public void execute(ResponseCallback<?> callback) {
            if ("GET".equals(method)) {
                HttpDispatcher.enqueue(() -> ENGINE.get(url, params, headers), adapter, callback);
            } else {
                HttpDispatcher.enqueue(() -> ENGINE.sendJson(method, url, params, headers), adapter, callback);
            }
        }
    }
}
