package com.q1.mender.http.helper;

import com.q1.mender.http.IHttpClient;
import com.q1.mender.http.entity.HttpResponse;
import com.q1.mender.http.impl.HttpConnectionImpl;
import com.q1.mender.http.parser.IHttpParser;
import com.q1.mender.http.parser.impl.DefaultHttpParser;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Helper class to handle Http operation.
 */
public class HttpHelper {
    private IHttpClient mHttpClient;

    private HttpHelper() {
        mHttpClient = new HttpConnectionImpl();
    }

    /**
     * The holder class builds sHelper when it is first initialised, which happens on the first
     * getInstance() call. JVM class initialisation makes this happen once, so every caller shares
     * one HttpHelper and one IHttpClient.
     */
    public static class Instance {
        private static final HttpHelper sHelper = new HttpHelper();

        private Instance() {}
    }

    public static HttpHelper getInstance() {
        return Instance.sHelper;
    }

    /**
     * Builds complete URL based on the given partial URL and query parameters map.
     *
     * @param url    The partial URL.
     * @param params The query parameters.
     * @return The complete built URL.
     */
    public String getCompleteUrlByMap(String url, Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return url;
        }
        return url + "?" + wrapperParams(params);
    }

    /**
     * Returns the instance of IHttpClient.
     *
     * @return The instance of IHttpClient.
     */
    public IHttpClient getHttpClient() {
        return mHttpClient;
    }

    /**
     * Gets IHttpParser
     *
     * @return IHttpParser
     */
    public IHttpParser getParser() {
        return DefaultHttpParser.getInstance();
    }

    /**
     * Requests according to the given parameters.
     *
     * @param url    The URL to access.
     * @param params The parameters.
     * @param type   The request type.
     * @return The response result.
     */
    public HttpResponse request(String url, Map<String, Object> params,
                                String type) {
        return request(url, params, null, type);
    }

    /**
     * Requests according to the given parameters.
     *
     * @param url     The URL to access.
     * @param params  The parameters.
     * @param headers The headers
     * @param type    The request type.
     * @return The response result.
     */
    public HttpResponse request(String url, Map<String, Object> params,
                                Map<String, Object> headers, String type) {
        // Type names are matched exactly and case-sensitively. Any other value, including
        // "download" or null, returns null instead of throwing.
        if ("get".equals(type)) {
            return mHttpClient.get(url, params, headers);
        } else if ("post".equals(type)) {
            return mHttpClient.post(url, params, headers);
        } else if ("postJson".equals(type)) {
            return mHttpClient.postJson(url, params, headers);
        } else if ("patch".equals(type)) {
            return mHttpClient.patch(url, params, headers);
        } else if ("patchJson".equals(type)) {
            return mHttpClient.patchJson(url, params, headers);
        }
        return null;
    }

    /**
     * Wraps the query parameters to a string, e.g. a=b&c=d&e=f.
     *
     * @param params The query parameters.
     * @return The wrapped query parameters string.
     */
    public String wrapperParams(Map<String, Object> params) {
        if (params == null || params.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        // Keys are appended as given and values are URL-encoded as UTF-8, in the map's own
        // iteration order. A null value is written as "null".
        for (Map.Entry<String, Object> pair : params.entrySet()) {
            builder.append(pair.getKey())
                    .append("=")
                    .append(encodeValue(pair.getValue()))
                    .append("&");
        }
        String paramsStr = builder.toString();
        // This cuts the trailing "&". The map is non-empty here, so at least one "&" exists. For
        // example, {a=b, c=d} builds "a=b&c=d&" and returns "a=b&c=d".
        return paramsStr.substring(0, paramsStr.length() - 1);
    }

    private static String encodeValue(Object value) {
        String text = String.valueOf(value);
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return text;
        }
    }
}
