/*
 * Pass-through response callback: the value given to getResponse(Object) is expected to already be
 * a Response and is returned without parsing or decoding. Its Builder's build() and builder() both
 * construct this class.
 */
package com.q1.sdk.common.http;

import com.q1.sdk.common.entity.Response;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Q1ResponseCallback<T> extends Q1BaseResponseCallback {
    // Patch hook: when set and it handles a call, its result replaces the method body.
    public static ChangeQuickRedirect changeQuickRedirect;

    public Q1ResponseCallback(Builder<T> builder) {
        super(builder);
    }


    public static class Builder<T> extends Q1BaseResponseCallback.BaseBuilder<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Each call creates a new callback from this builder's current settings.
         */
        public Q1ResponseCallback<T> builder() {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 649, new Class[0], Q1ResponseCallback.class);
            if (dispatch.isSupported) {
                return (Q1ResponseCallback) dispatch.result;
            } else {
                return new Q1ResponseCallback<>(this);
            }
        }

        @Override
        public Q1BaseResponseCallback build() {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 650, new Class[0], Q1BaseResponseCallback.class);
            if (dispatch.isSupported) {
                return (Q1BaseResponseCallback) dispatch.result;
            } else {
                // Both build paths share builder(), so a Q1ResponseCallback is returned either
                // way.
                return builder();
            }
        }
    }


    /**
     * Identity step: the response comes back exactly as given, including null.
     */
    public Response<Object> getResponse(Response<Object> response) {
        return response;
    }

    @Override
    public Response getResponse(Object value) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 648, new Class[]{Object.class}, Response.class);
        if (dispatch.isSupported) {
            return (Response) dispatch.result;
        } else {
            // Casting to the raw Response type selects the Response overload above; any other type
            // throws ClassCastException.
            return getResponse((Response) value);
        }
    }
}
