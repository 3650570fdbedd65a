/*
 * Converts strings to and from Base64 through their UTF-8 bytes, using Android's Base64 with
 * DEFAULT flags; null or empty input gives "" in both directions.
 */
package com.q1.sdk.common.utils;

import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * base64.
 */
public class Base64Util {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取base64
     * <p>
     * DEFAULT：默认
     * NO_PADDING：不填充
     * NO_WRAP：表示输出的结果中 不会有换行符
     * CRLF：表示使用CR LF 作为换行
     * URL_SAFE：表示对URL和文件名进行安全处理
     *
     * @param value 输入信息-String
     * @return 输出信息-String
     */
    public static String encode(String value) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2081, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        try {
            byte[] data = value.getBytes("UTF-8");
            // DEFAULT wraps long output with line breaks and ends it with a newline, so "hi"
            // becomes "aGk=\n"; callers that need a single line must strip it.
            return Base64.encodeToString(data, Base64.DEFAULT);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 解码.
     *
     * @param value 解密信息
     * @return 输出信息
     */
    public static String decode(String value) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{value}, null, changeQuickRedirect, true, 2082, new Class[]{String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (TextUtils.isEmpty(value)) {
            return "";
        }
        // DEFAULT decoding skips whitespace such as those newlines; malformed input throws
        // IllegalArgumentException, which is not caught here.
        byte[] bytes = Base64.decode(value, Base64.DEFAULT);
        String result = "";
        try {
            // Bytes that are not valid UTF-8 are replaced with the replacement character rather
            // than rejected.
            result = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }
}
