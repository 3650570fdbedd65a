/*
 * Parses a plain JSON server body into a Response<String>. getResponse(Object) casts to String,
 * and the String overload checks for empty input, reads five top-level fields, and reports
 * failures through the shared callback with code -20000. Empty input is also reported to the
 * exception listener from Q1ExceptionManager as a server-side unknown exception.
 * Q1EncryptResponseCallback reuses the String overload after decoding.
 */
package com.q1.sdk.common.http;

import android.text.TextUtils;

import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class Q1StringResponseCallback<T> extends Q1BaseResponseCallback {
    // Patch hook: when set and it handles a call, its result replaces the method body.
    public static ChangeQuickRedirect changeQuickRedirect;

    public Q1StringResponseCallback(Builder<T> builder) {
        super(builder);
    }


    public static class Builder<T> extends Q1BaseResponseCallback.BaseBuilder<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        public Q1StringResponseCallback<T> builder() {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 653, new Class[0], Q1StringResponseCallback.class);
            if (dispatch.isSupported) {
                return (Q1StringResponseCallback) dispatch.result;
            } else {
                return new Q1StringResponseCallback<>(this);
            }
        }

        @Override
        public Q1BaseResponseCallback build() {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 654, new Class[0], Q1BaseResponseCallback.class);
            if (dispatch.isSupported) {
                return (Q1BaseResponseCallback) dispatch.result;
            } else {
                // Both build paths share builder(), so build() also yields a
                // Q1StringResponseCallback.
                return builder();
            }
        }
    }


    public Response<String> getResponse(String result) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 651, new Class[]{String.class}, Response.class);
        if (dispatch.isSupported) {
            return (Response) dispatch.result;
        } else if (TextUtils.isEmpty(result)) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(UnknownEnum.BaseModule.SERVER, "Q1StringResponseCallback onSuccess result is empty");
            callback.onFailure(-20000, "Q1StringResponse result为空");
            return null;
        } else {
            Response<String> response = new Response<>();
            try {
                // Throws JSONException when the text is not a JSON object, for example plain text
                // or a bare array; that case is reported as a conversion failure.
                JSONObject jsonObject = new JSONObject(result);
                // The opt getters never throw. Missing string fields become "", missing int fields
                // become 0, and non-string values come back in text form. For
                // {"code":1,"message":"ok"} the Response holds code 1, message "ok", errorCode 0,
                // and empty result and data.
                response.setResult(jsonObject.optString("result"));
                response.setErrorCode(jsonObject.optInt("errorCode"));
                response.setCode(jsonObject.optInt("code"));
                response.setMessage(jsonObject.optString("message"));
                response.setData(jsonObject.optString("data"));
            } catch (JSONException e) {
                e.printStackTrace();
                callback.onFailure(-20000, "Q1StringResponse 数据转换失败");
                return null;
            }

            // An object with none of the known fields still yields a non-null Response holding
            // only defaults.
            return response;
        }
    }

    @Override
    public Response getResponse(Object value) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 652, new Class[]{Object.class}, Response.class);
        if (dispatch.isSupported) {
            return (Response) dispatch.result;
        } else {
            // A value that is not a String makes the cast throw ClassCastException.
            return getResponse((String) value);
        }
    }
}
