/*
 * Describes one request: method, url, a loading-indicator flag, a parameter map and an
 * InnerCallback. Instances come from Builder, whose fluent setters each return the same builder so
 * calls chain, and build copies the builder's current values into a new RequestParams through its
 * public setters.
 */
package com.q1.sdk.common.entity;

import com.q1.sdk.callback.InnerCallback;

import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class RequestParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Private, so Builder.build is the only way to create an instance; the map and callback
     * references are shared with the builder, not copied.
     */
    private RequestParams(Builder builder) {
        setMethod(builder.method);
        setUrl(builder.url);
        setShowLoading(builder.isShowLoading);
        setParams(builder.params);
        setCallback(builder.callback);
    }

    // get post
    private String method;
    // 请求的url
    private String url;
    // 是否需要显示loading
    private boolean isShowLoading;

    // 接口需要的参数
    private Map<String, Object> params;
    // 请求回调
    private InnerCallback callback;

    public InnerCallback getCallback() {
        return callback;
    }

    public String getMethod() {
        return method;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getUrl() {
        return url;
    }

    public boolean isShowLoading() {
        return isShowLoading;
    }

    public void setCallback(InnerCallback callback) {
        this.callback = callback;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setParams(Map<String, Object> params) {
        this.params = params;
    }

    /**
     * The setters stay public, so a built instance can still be changed after build.
     */
    public void setShowLoading(boolean isShowLoading) {
        this.isShowLoading = isShowLoading;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public static final class Builder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private boolean isShowLoading;
        private String method;
        private String url;
        private Map<String, Object> params;
        private InnerCallback callback;

        public Builder() {
        }

        /**
         * Each call makes a new instance from the builder's current values, and nothing is
         * checked: an unset url or method stays null and isShowLoading defaults to false. For
         * example, new Builder().url(u).method("post").build() gives a request with null params
         * and a null callback.
         */
        public RequestParams build() {
            // A handled patch call supplies the instance instead.
            PatchProxyResult patchResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 499, new Class[0], RequestParams.class);
            if (patchResult.isSupported) {
                return (RequestParams) patchResult.result;
            }
            return new RequestParams(this);
        }

        public Builder callback(InnerCallback val) {
            callback = val;
            return this;
        }

        public Builder isShowLoading(boolean val) {
            isShowLoading = val;
            return this;
        }

        public Builder method(String val) {
            method = val;
            return this;
        }

        public Builder params(Map<String, Object> val) {
            params = val;
            return this;
        }

        public Builder url(String val) {
            url = val;
            return this;
        }
    }
}
