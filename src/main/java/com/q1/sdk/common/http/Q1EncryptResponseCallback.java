/*
 * Turns an encrypted server body into a parsed Response. getResponse(Object) casts to String, and
 * the String overload passes the body through AESHelper.desEncrypt with the key from
 * AESHelper.getPidKey(). The resulting text then goes to the parent class's JSON parsing. Failures
 * at the decode step are reported to the shared callback with code -2 and return null instead of a
 * Response. Its Builder routes every build path to buildEncrypt, so a builder of this type always
 * produces this subclass.
 */
package com.q1.sdk.common.http;

import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.helper.AESHelper;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class Q1EncryptResponseCallback<T> extends Q1StringResponseCallback {
    // Patch hook: when set and it handles a call, its result replaces the method body.
    public static ChangeQuickRedirect changeQuickRedirect;

    public Q1EncryptResponseCallback(Builder<T> builder) {
        super(builder);
    }


    public static class Builder<T> extends Q1StringResponseCallback.Builder<T> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Creates the callback from this builder's settings; builder() and build() both end here.
         */
        public Q1EncryptResponseCallback<T> buildEncrypt() {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 645, new Class[0], Q1EncryptResponseCallback.class);
            if (dispatch.isSupported) {
                return (Q1EncryptResponseCallback) dispatch.result;
            } else {
                return new Q1EncryptResponseCallback<>(this);
            }
        }

        @Override
        public Q1StringResponseCallback builder() {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 646, new Class[0], Q1StringResponseCallback.class);
            if (dispatch.isSupported) {
                return (Q1StringResponseCallback) dispatch.result;
            } else {
                return buildEncrypt();
            }
        }

        @Override
        public Q1BaseResponseCallback build() {
            PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 647, new Class[0], Q1BaseResponseCallback.class);
            if (dispatch.isSupported) {
                return (Q1BaseResponseCallback) dispatch.result;
            } else {
                return buildEncrypt();
            }
        }
    }


    @Override
    public Response<String> getResponse(String result) {
        String resultDecode;
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 643, new Class[]{String.class}, Response.class);
        if (dispatch.isSupported) {
            return (Response) dispatch.result;
        } else {
            resultDecode = "";
            try {
                // Any exception from the key lookup or the decode call is caught below and becomes
                // a -2 failure.
                resultDecode = AESHelper.desEncrypt(AESHelper.getPidKey(), result);
                Q1LogUtils.d(Q1Tag.Q1_HTTP, "解密成功：" + resultDecode);
                // A null or empty decoded result is treated as a failure, so the parent parser
                // never receives empty input from this path.
                if (TextUtils.isEmpty(resultDecode)) {
                    // When callback is null, the failure is signalled only by the null return.
                    if (callback != null) {
                        callback.onFailure(-2, "数据解密失败");
                    }
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (callback != null) {
                    callback.onFailure(-2, "数据解析异常");
                }
                return null;
            }

            // The decoded text is parsed as JSON by Q1StringResponseCallback.getResponse(String),
            // which can still fail with code -20000.
            return super.getResponse(resultDecode);
        }
    }

    @Override
    public Response getResponse(Object value) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{value}, this, changeQuickRedirect, false, 644, new Class[]{Object.class}, Response.class);
        if (dispatch.isSupported) {
            return (Response) dispatch.result;
        } else {
            // A value that is not a String makes the cast throw ClassCastException; null passes
            // the cast and reaches the decode step.
            return getResponse((String) value);
        }
    }
}
