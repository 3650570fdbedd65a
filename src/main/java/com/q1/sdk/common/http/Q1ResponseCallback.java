package com.q1.sdk.common.http;

import com.q1.sdk.common.entity.Response;

import l0.a_2;
import l0.f_2;
import l0.g_2;

/**
 * Pass-through callback: the value must already be a Response and is returned unchanged, with no
 * parsing.
 */
public class Q1ResponseCallback<T> extends Q1BaseResponseCallback {
    // Patch hook: when set and it handles a call, its result replaces the method body.
    public static a_2 changeQuickRedirect;

    public Q1ResponseCallback(Builder<T> builder) {
        super(builder);
    }


    public static class Builder<T> extends Q1BaseResponseCallback.BaseBuilder<T> {
        public static a_2 changeQuickRedirect;

        public Q1ResponseCallback<T> builder() {
            g_2 dispatch = f_2.h(new Object[0], this, changeQuickRedirect, false, 649, new Class[0], Q1ResponseCallback.class);
            if (dispatch.a) {
                return (Q1ResponseCallback) dispatch.b;
            } else {
                return new Q1ResponseCallback<>(this);
            }
        }

        @Override
        public Q1BaseResponseCallback build() {
            g_2 dispatch = f_2.h(new Object[0], this, changeQuickRedirect, false, 650, new Class[0], Q1BaseResponseCallback.class);
            if (dispatch.a) {
                return (Q1BaseResponseCallback) dispatch.b;
            } else {
                return builder();
            }
        }
    }


    public Response<Object> getResponse(Response<Object> response) {
        return response;
    }

    @Override
    public Response getResponse(Object value) {
        g_2 dispatch = f_2.h(new Object[]{value}, this, changeQuickRedirect, false, 648, new Class[]{Object.class}, Response.class);
        if (dispatch.a) {
            return (Response) dispatch.b;
        } else {
            // A value that is not a Response throws ClassCastException here.
            return getResponse((Response) value);
        }
    }
}
