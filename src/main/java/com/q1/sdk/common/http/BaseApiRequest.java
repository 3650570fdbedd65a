/*
 * Builds and sends the SDK's API requests over HttpUtils, and prepares their headers and signed
 * parameters. The GET, POST and PATCH methods each wrap the caller's callback in one built from
 * the url, the HTTP method name, the params, the loading flag and the current viewID. mHeaders is
 * shared state kept across calls: setHeaderToken, setParentalControlActive and setEmulatorLogin
 * add or remove its entries, and the *WithHeaders methods send whatever it holds at send time. The
 * signers copy params into a key-sorted TreeMap and hash the joined text. They then write "sign"
 * into the caller's map, and the HMAC signers also URL-encode every value of that map in place.
 */
package com.q1.sdk.common.http;

import com.q1.common.Q1ContextWrapper;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.util.GsonUtils;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.DefaultResponseCallback;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.entity.Response;
import com.q1.sdk.common.helper.EmulatorHelper;
import com.q1.sdk.common.helper.HMACSHA256Helper;
import com.q1.sdk.common.helper.ParentalControlHelper;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.Q1MetaUtils;
import com.q1.sdk.utils.TimeUtils;

import java.net.URLEncoder;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public abstract class BaseApiRequest {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read when each callback is built, so setViewID affects only requests sent after it is
     * called.
     */
    protected String viewID = "";
    protected final boolean sShowLoading = true;
    protected final boolean sUnShowLoading = false;
    /**
     * One map per instance, reused by every request. Keys stay set between calls until a setter
     * removes them, so a flag set for one request is also sent with later ones.
     */
    protected final Map<String, Object> mHeaders = new HashMap();

    private Q1Tag getTag() {
        // Every method first asks PatchProxy. When the result is handled, its value replaces
        // the whole body, including any change to mHeaders or to the passed maps. Each method
        // passes its own number, and booleans are passed boxed as a Byte of 1 or 0.
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 599, new Class[0], Q1Tag.class);
        return !dispatch.isSupported ? Q1Object.Q1HttpObject.getTag() : (Q1Tag) dispatch.result;
    }

    /**
     * Sends without mHeaders. The parental control step still updates mHeaders, but this call does
     * not send it.
     */
    public <T> void getJson(String url, boolean showLoading, Map<String, Object> map, InnerCallback<T> innerCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, new Byte(showLoading ? (byte) 1 : (byte) 0), map, innerCallback}, this, changeQuickRedirect, false, 608, new Class[]{String.class, Boolean.TYPE, Map.class, InnerCallback.class}, Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        setParentalControlActive();
        // The method name "get" goes into the callback builder along with the original params.
        HttpUtils.get(url, map, getQ1ResponseCallback(url, showLoading, "get", map, innerCallback));
    }

    public <T> void postJson(String url, boolean showLoading, Map<String, Object> map, InnerCallback<T> innerCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, new Byte(showLoading ? (byte) 1 : (byte) 0), map, innerCallback}, this, changeQuickRedirect, false, 606, new Class[]{String.class, Boolean.TYPE, Map.class, InnerCallback.class}, Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        setParentalControlActive();
        HttpUtils.postJson(url, map, getQ1ResponseCallback(url, showLoading, "post", map, innerCallback));
    }

    /**
     * The token is set first and the parental flag second. Both must be in place before HttpUtils
     * reads mHeaders. Emulator flags are sent only if setEmulatorLogin ran earlier.
     */
    public <T> void getJsonWithHeaders(String url, boolean showLoading, Map<String, Object> map, InnerCallback<T> innerCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, new Byte(showLoading ? (byte) 1 : (byte) 0), map, innerCallback}, this, changeQuickRedirect, false, 609, new Class[]{String.class, Boolean.TYPE, Map.class, InnerCallback.class}, Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        setHeaderToken();
        setParentalControlActive();
        // Only header names are logged, so the bearer token value does not reach the log.
        Q1LogUtils.d(getTag(), "getJsonWithHeaders to url:" + url + ", mHeaders: " + this.mHeaders.keySet().toString());
        HttpUtils.get(url, map, this.mHeaders, getQ1ResponseCallback(url, showLoading, "get", map, innerCallback));
    }

    public <T> void postJsonWithHeaders(String url, boolean showLoading, Map<String, Object> map, InnerCallback<T> innerCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, new Byte(showLoading ? (byte) 1 : (byte) 0), map, innerCallback}, this, changeQuickRedirect, false, 607, new Class[]{String.class, Boolean.TYPE, Map.class, InnerCallback.class}, Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        setHeaderToken();
        setParentalControlActive();
        HttpUtils.postJson(url, map, this.mHeaders, getQ1ResponseCallback(url, showLoading, "post", map, innerCallback));
    }

    /**
     * Follows the same header steps as postJsonWithHeaders, but sends a PATCH and tells the
     * callback "patch".
     */
    public <T> void patchJsonWithHeaders(String url, boolean showLoading, Map<String, Object> map, InnerCallback<T> innerCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, new Byte(showLoading ? (byte) 1 : (byte) 0), map, innerCallback}, this, changeQuickRedirect, false, 605, new Class[]{String.class, Boolean.TYPE, Map.class, InnerCallback.class}, Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        setHeaderToken();
        setParentalControlActive();
        HttpUtils.patchJson(url, map, this.mHeaders, getQ1ResponseCallback(url, showLoading, "patch", map, innerCallback));
    }

    /**
     * The three builder methods differ only in the callback class. The send methods above use only
     * the Q1ResponseCallback one.
     */
    public <T> DefaultResponseCallback<T> getStringResponseCallback(String url, boolean showLoading, String method, Map<String, Object> map, InnerCallback<T> innerCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, new Byte(showLoading ? (byte) 1 : (byte) 0), method, map, innerCallback}, this, changeQuickRedirect, false, 611, new Class[]{String.class, Boolean.TYPE, String.class, Map.class, InnerCallback.class}, DefaultResponseCallback.class);
        return dispatch.isSupported ? (DefaultResponseCallback) dispatch.result : new Q1StringResponseCallback.Builder<T>().url(url).showLoading(showLoading).method(method).callback(innerCallback).viewId(this.viewID).params(map).build();
    }

    public <T> DefaultResponseCallback<T> getEncryptResponseCallback(String url, boolean showLoading, String method, Map<String, Object> map, InnerCallback<T> innerCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, new Byte(showLoading ? (byte) 1 : (byte) 0), method, map, innerCallback}, this, changeQuickRedirect, false, 612, new Class[]{String.class, Boolean.TYPE, String.class, Map.class, InnerCallback.class}, DefaultResponseCallback.class);
        return dispatch.isSupported ? (DefaultResponseCallback) dispatch.result : new Q1EncryptResponseCallback.Builder<T>().url(url).showLoading(showLoading).method(method).callback(innerCallback).viewId(this.viewID).params(map).build();
    }

    public <T> DefaultResponseCallback<Response<Object>> getQ1ResponseCallback(String url, boolean showLoading, String method, Map<String, Object> map, InnerCallback<T> innerCallback) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{url, new Byte(showLoading ? (byte) 1 : (byte) 0), method, map, innerCallback}, this, changeQuickRedirect, false, 610, new Class[]{String.class, Boolean.TYPE, String.class, Map.class, InnerCallback.class}, DefaultResponseCallback.class);
        return dispatch.isSupported ? (DefaultResponseCallback) dispatch.result : new Q1ResponseCallback.Builder<T>().url(url).showLoading(showLoading).method(method).callback(innerCallback).viewId(this.viewID).params(map).build();
    }

    /**
     * Map values are joined as they stand, with no encoding here. The "?" is added even when map
     * is empty.
     */
    public String wrapperUrl(Router.Cmd cmd, Map<String, Object> map) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{cmd, map}, this, changeQuickRedirect, false, 601, new Class[]{Router.Cmd.class, Map.class}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        String makeUrl = Router.makeUrl(cmd);
        return makeUrl + "?" + com.q1.sdk.common.utils.StringUtil.convertMap2String(map);
    }

    public void setViewID(String viewId) {
        this.viewID = viewId;
    }

    /**
     * Called on every *WithHeaders send, so a changed token is picked up on the next request.
     */
    public abstract String accessToken();

    /**
     * No send method shown here calls this, so it must run before a *WithHeaders send for the
     * simulator flags to apply. Each flag is set to 0 when forbidden and removed when allowed, so
     * an old value does not carry over.
     */
    public void setEmulatorLogin() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 603, new Class[0], Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        if (EmulatorHelper.isForbidLogin()) {
            this.mHeaders.put("simulatorLogin", 0);
            Q1LogUtils.i(getTag(), "http 不允许登录" + this.mHeaders.keySet().toString());
        } else {
            this.mHeaders.remove("simulatorLogin");
        }
        if (!EmulatorHelper.isForbidRegister()) {
            this.mHeaders.remove("simulatorRegister");
        } else {
            this.mHeaders.put("simulatorRegister", 0);
            Q1LogUtils.i(getTag(), "http 不允许注册" + this.mHeaders.keySet().toString());
        }
    }

    public void setHeaderToken() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 602, new Class[0], Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        // Put replaces any earlier Authorization value. A null token yields the text "Bearer
        // null", by Java string concatenation.
        this.mHeaders.put("Authorization", "Bearer " + accessToken());
    }

    public void setParentalControlActive() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 604, new Class[0], Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        // With no context the method only logs, so an isParentalControlActive value left from an
        // earlier call stays in mHeaders.
        if (Q1ContextWrapper.getContext() == null) {
            Q1LogUtils.i(getTag(), "上下文对象为空, 还不能设置家长控制状态请求头");
        } else if (ParentalControlHelper.isParentalControlActive(Q1ContextWrapper.getContext())) {
            this.mHeaders.put("isParentalControlActive", 1);
            Q1LogUtils.i(getTag(), "http 设置家长控制(儿童模式)状态" + this.mHeaders.keySet().toString());
        } else {
            this.mHeaders.remove("isParentalControlActive");
        }
    }

    /**
     * Example: map {b=2, a=1} and bodyParams {x=1} are signed as the sorted keys a, b, body. Then
     * map gets "sign", and every value in map, sign included, is URL-encoded. The returned string
     * is the sign before encoding. A null map throws at putAll.
     */
    public String putSignParams(Map<String, Object> map, Map<String, Object> bodyParams) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{map, bodyParams}, this, changeQuickRedirect, false, 595, new Class[]{Map.class, Map.class}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        // Plain String order is case-sensitive, so "Sign" sorts before "appid" because 'S' (83) is
        // less than 'a' (97).
        TreeMap treeMap = new TreeMap(new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object obj, Object obj2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 614, new Class[]{Object.class, Object.class}, Integer.TYPE);
                // Any key that is not a String fails this cast with a ClassCastException.
                return !patchResult.isSupported ? compare((String) obj, (String) obj2) : ((Integer) patchResult.result).intValue();
            }

            public int compare(String key1, String key2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key1, key2}, this, changeQuickRedirect, false, 613, new Class[]{String.class, String.class}, Integer.TYPE);
                return !patchResult.isSupported ? key1.compareTo(key2) : ((Integer) patchResult.result).intValue();
            }
        });
        // Signing works on a copy, so the "body" entry never reaches the caller's map.
        treeMap.putAll(map);
        // The body is signed as one JSON string under the key "body", and only when bodyParams has
        // entries. A "body" key already in map is overwritten in the signed copy only, not in map.
        if (bodyParams != null && bodyParams.size() > 0) {
            treeMap.put("body", GsonUtils.toJson(bodyParams));
        }
        // The HMAC is computed over raw values keyed by the app key. This happens before
        // urlEncodeParams changes them.
        String sha256_HMAC = HMACSHA256Helper.sha256_HMAC(com.q1.sdk.common.utils.StringUtil.convertMap2String(treeMap), Q1MetaUtils.appKey());
        // Sign is added before encoding, so it is URL-encoded along with the other values.
        map.put("sign", sha256_HMAC);
        urlEncodeParams(map);
        return sha256_HMAC;
    }

    /**
     * Same as putSignParams, except the body JSON is URL-encoded before it is signed.
     */
    public String putSignParamsWithUrlEncode(Map<String, Object> map, Map<String, Object> bodyParams) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{map, bodyParams}, this, changeQuickRedirect, false, 597, new Class[]{Map.class, Map.class}, String.class);
        if (dispatch.isSupported) {
            return (String) dispatch.result;
        }
        TreeMap treeMap = new TreeMap(new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object obj, Object obj2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 618, new Class[]{Object.class, Object.class}, Integer.TYPE);
                return !patchResult.isSupported ? compare((String) obj, (String) obj2) : ((Integer) patchResult.result).intValue();
            }

            public int compare(String key1, String key2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key1, key2}, this, changeQuickRedirect, false, 617, new Class[]{String.class, String.class}, Integer.TYPE);
                return !patchResult.isSupported ? key1.compareTo(key2) : ((Integer) patchResult.result).intValue();
            }
        });
        treeMap.putAll(map);
        if (bodyParams != null && bodyParams.size() > 0) {
            // Example: the JSON {"x":1} becomes %7B%22x%22%3A1%7D. The one-argument
            // URLEncoder.encode uses the platform default charset.
            treeMap.put("body", URLEncoder.encode(GsonUtils.toJson(bodyParams)));
        }
        String sha256_HMAC = HMACSHA256Helper.sha256_HMAC(com.q1.sdk.common.utils.StringUtil.convertMap2String(treeMap), Q1MetaUtils.appKey());
        map.put("sign", sha256_HMAC);
        urlEncodeParams(map);
        return sha256_HMAC;
    }

    /**
     * Keys are ordered ignoring case. Keys that differ only in case, such as "ID" and "id", count
     * as equal. The TreeMap then keeps the first key seen with the last value put.
     */
    public void putCouponSign(Map<String, Object> map, String keySuffix) {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{map, keySuffix}, this, changeQuickRedirect, false, 596, new Class[]{Map.class, String.class}, Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        TreeMap treeMap = new TreeMap(new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object obj, Object obj2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 616, new Class[]{Object.class, Object.class}, Integer.TYPE);
                return !patchResult.isSupported ? compare((String) obj, (String) obj2) : ((Integer) patchResult.result).intValue();
            }

            public int compare(String key1, String key2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key1, key2}, this, changeQuickRedirect, false, 615, new Class[]{String.class, String.class}, Integer.TYPE);
                // toLowerCase without a Locale uses the device's default locale.
                return !patchResult.isSupported ? key1.toLowerCase().compareTo(key2.toLowerCase()) : ((Integer) patchResult.result).intValue();
            }
        });
        treeMap.putAll(map);
        String convertMap2String = com.q1.sdk.common.utils.StringUtil.convertMap2String(treeMap);
        // The extra string goes after the sorted pairs, and the whole text is lowercased before
        // MD5, so the sign ignores case in keys, values and keySuffix alike. Unlike the HMAC signers,
        // map values are left unencoded here.
        if (keySuffix != null && !keySuffix.isEmpty()) {
            convertMap2String = convertMap2String + keySuffix;
        }
        // Only "sign" is added, and the other values in map stay unencoded.
        map.put("sign", HMACSHA256Helper.getMD5(convertMap2String.toLowerCase()));
    }

    /**
     * Returns a new sorted map on each call, so the timestamp is fresh every time. Keys come out
     * as appid, clienttype, encryptflag, pid, timestamp, uuid. Callers can add their own entries
     * and pass the map to a signer.
     */
    public Map<String, Object> getPublicParams() {
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 600, new Class[0], Map.class);
        if (dispatch.isSupported) {
            return (Map) dispatch.result;
        }
        TreeMap treeMap = new TreeMap(new Comparator() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Object obj, Object obj2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{obj, obj2}, this, changeQuickRedirect, false, 620, new Class[]{Object.class, Object.class}, Integer.TYPE);
                return !patchResult.isSupported ? compare((String) obj, (String) obj2) : ((Integer) patchResult.result).intValue();
            }

            public int compare(String key1, String key2) {
                PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{key1, key2}, this, changeQuickRedirect, false, 619, new Class[]{String.class, String.class}, Integer.TYPE);
                return !patchResult.isSupported ? key1.compareTo(key2) : ((Integer) patchResult.result).intValue();
            }
        });
        treeMap.put("pid", CacheFactory.obtainRepository(GameConfigRepository.class).getPid());
        treeMap.put("appid", Q1MetaUtils.appId());
        treeMap.put("uuid", CacheFactory.obtainRepository(DeviceRepository.class).getUuid());
        treeMap.put("clienttype", 2);
        treeMap.put("timestamp", TimeUtils.getNowTimeStamp());
        treeMap.put("encryptflag", 4);
        return treeMap;
    }

    /**
     * Replaces each value with its URL-encoded text, in place. Numbers become strings, for example
     * Integer 2 becomes "2", and a space becomes "+". Calling it twice encodes again: "a b"
     * becomes "a+b", then "a%2Bb".
     */
    public void urlEncodeParams(Map<String, Object> map) {
        String encoded;
        PatchProxyResult dispatch = PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 598, new Class[]{Map.class}, Void.TYPE);
        if (dispatch.isSupported) {
            return;
        }
        if (map == null) {
            Q1LogUtils.e(getTag(), "urlEncodeParams() params is null");
            return;
        }
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (entry != null) {
                String key = entry.getKey();
                Object value = entry.getValue();
                if (value != null) {
                    // The value's toString is what gets encoded, so any object type ends up as a
                    // String.
                    encoded = URLEncoder.encode(value.toString());
                } else {
                    Q1LogUtils.e(getTag(), "urlEncodeParams() params的value 为空, key为" + key);
                    // A null value is logged and its key kept with null.
                    encoded = null;
                }
                // Put on a key already present replaces its value without adding an entry. That is
                // what lets this loop write to the map while iterating entrySet of a HashMap or
                // TreeMap.
                map.put(key, encoded);
            }
        }
    }
}
