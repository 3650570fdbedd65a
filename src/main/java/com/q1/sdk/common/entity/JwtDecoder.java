/*
 * Splits a dot-separated JWT, base64url-decodes the first two parts and parses them as JSON into a
 * HeadEntity and a JwtEntity of Claim values, and keeps the third part as the signature. The
 * constructor runs the whole pipeline: splitToken, base64Decode, then parseHeaderJson and
 * parsePayloadJson. Each failure is reported to the Q1ExceptionManager listener instead of being
 * thrown, and decoding goes on with null or empty results. The signature is stored as text and is
 * never checked.
 */
package com.q1.sdk.common.entity;

import android.util.Base64;

import com.q1.sdk.common.exception.Q1ExceptionManager;
import com.q1.sdk.common.exception.UnknownEnum;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class JwtDecoder {
    private static final String ENCODING_UTF_8 = "UTF-8";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * header, jwtEntity and signature are set only by decode during construction, and there are no
     * setters.
     */
    private final String token;
    private HeadEntity header;
    private JwtEntity jwtEntity;
    private String signature;

    /**
     * decode works on its parameter, not on this.token, so calling it before the field is assigned
     * has no effect on the result.
     */
    public JwtDecoder(String token) {
        decode(token);
        this.token = token;
    }

    private String base64Decode(String encoded) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{encoded}, this, changeQuickRedirect, false, 488,
                new Class[]{String.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        try {
            // 11 = URL_SAFE | NO_PADDING | NO_WRAP
            return new String(Base64.decode(encoded, 11), ENCODING_UTF_8);
        } catch (IllegalArgumentException e) {
            // Every decoding failure returns null. The parse*Json callers treat null as a missing
            // part and substitute an empty entity.
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(
                    UnknownEnum.OtherModule.JwtDecoder,
                    "Received bytes didn't correspond to a valid Base64 encoded string." + e.toString());
            return null;
        } catch (UnsupportedEncodingException e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(
                    UnknownEnum.OtherModule.JwtDecoder,
                    "Device doesn't support UTF-8 charset encoding." + e.toString());
            return null;
        }
    }

    private void decode(String token) {
        if (!PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 482, new Class[]{String.class}, Void.TYPE).isSupported) {
            // splitToken only reports a wrong part count. This method decides what happens next.
            // For example, "a.b.c.d" gives four parts, is reported, and is still decoded using a,
            // b and c.
            String[] parts = splitToken(token);
            if (parts.length < 3) {
                // With fewer than three parts, header, jwtEntity and signature all stay null.
                return;
            }
            parseHeaderJson(base64Decode(parts[0]));
            parsePayloadJson(base64Decode(parts[1]));
            // Kept exactly as it appears in the token, neither decoded nor verified.
            this.signature = parts[2];
        }
    }

    private HeadEntity parseHeader(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 484,
                new Class[]{String.class}, HeadEntity.class);
        if (result.isSupported) {
            return (HeadEntity) result.result;
        }
        HeadEntity headEntity = new HeadEntity();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getString throws when a key is missing. alg is set first, so a header lacking only
            // typ still keeps its alg.
            headEntity.setAlg(jsonObject.getString("alg"));
            headEntity.setTyp(jsonObject.getString("typ"));
        } catch (JSONException e) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(
                    UnknownEnum.OtherModule.JwtDecoder,
                    "parseHeader() : " + e.toString());
        }
        return headEntity;
    }

    private void parseHeaderJson(String json) {
        if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 483, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (json == null || "".equals(json)) {
                Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(
                        UnknownEnum.OtherModule.JwtDecoder,
                        "header json string is null");
            }
            // An empty string is reported above and still parsed, so parseHeader reports a
            // JSONException and returns an empty HeadEntity. A null skips parsing altogether.
            this.header = json == null ? new HeadEntity() : parseHeader(json);
        }
    }

    private void parsePayloadJson(String json) {
        if (!PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 485, new Class[]{String.class}, Void.TYPE).isSupported) {
            if (json == null || "".equals(json)) {
                Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(
                        UnknownEnum.OtherModule.JwtDecoder,
                        "payload json string is null");
            }
            // As with the header, null gives an entity with no claims, while an empty string is
            // parsed and fails inside parserJwtEntity.
            this.jwtEntity = json == null ? new JwtEntity(new HashMap<String, Claim>()) : parserJwtEntity(json);
        }
    }

    private JwtEntity parserJwtEntity(String json) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 486,
                new Class[]{String.class}, JwtEntity.class);
        if (result.isSupported) {
            return (JwtEntity) result.result;
        }
        HashMap<String, Claim> claims = new HashMap<>();
        JwtEntity entity = new JwtEntity(claims);
        try {
            JSONObject jsonObject = new JSONObject(json);
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                if (jsonObject.has(key)) {
                    // The raw JSON value is wrapped as it is. A nested object stays a JSONObject,
                    // and a JSON null becomes JSONObject.NULL, which asString turns into "null".
                    claims.put(key, new Claim(jsonObject.get(key)));
                }
            }
        } catch (JSONException e) {
            // The entity is still returned on failure, and claims put before the exception stay in
            // the map.
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(
                    UnknownEnum.OtherModule.JwtDecoder,
                    "parserJwtEntity() : " + e.toString());
        }
        return entity;
    }

    private String[] splitToken(String token) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{token}, this, changeQuickRedirect, false, 487,
                new Class[]{String.class}, String[].class);
        if (result.isSupported) {
            return (String[]) result.result;
        }
        // String.split drops trailing empty strings, which is why the padding below is needed.
        String[] parts = token.split("\\.");
        // a token with an empty signature ends with "." and splits into only two parts
        if (parts.length == 2 && token.endsWith(".")) {
            // For example, "h.p." splits into ["h","p"] and becomes ["h","p",""].
            parts = new String[]{parts[0], parts[1], ""};
        }
        if (parts.length != 3) {
            Q1ExceptionManager.getInstance().getExceptionListener().onSdkUnknownException(
                    UnknownEnum.OtherModule.JwtDecoder,
                    String.format("The token was expected to have 3 parts, but got %s.", new Object[]{
                            Integer.valueOf(parts.length)}));
        }
        return parts;
    }

    public HeadEntity getHeader() {
        return this.header;
    }

    /**
     * Relies on jwtEntity, which decode sets only when the token had at least three parts.
     */
    public Claim getJwtEntityValue(String name) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{name}, this, changeQuickRedirect, false, 489,
                new Class[]{String.class}, Claim.class);
        return result.isSupported ? (Claim) result.result : this.jwtEntity.getForName(name);
    }

    public String getSignature() {
        return this.signature;
    }

    public String getToken() {
        return this.token;
    }
}
