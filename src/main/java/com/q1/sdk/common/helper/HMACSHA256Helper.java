/*
 * Turns text into lower-case hex digests. sha256_HMAC keys an HMAC with the UTF-8 bytes of key,
 * the other two hash the UTF-8 bytes of str, and all three encode through toHex. Errors are logged
 * and swallowed, so a caller has to treat an empty result as a failure.
 */
package com.q1.sdk.common.helper;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Digests for signing requests; every result is lower-case hex, or "" when the digest fails.
 */
public class HMACSHA256Helper {

    /**
     * HMAC-SHA256 of data under key.
     */
    public static String sha256_HMAC(String data, String key) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            // A null key or data, or an empty key (which SecretKeySpec rejects), throws inside the
            // try and ends as "".
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return toHex(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "sha256_HMAC Exception: " + e.getMessage());
            return "";
        }
    }

    public static String getSHA256StrJava(String str) {
        return digest("SHA-256", str);
    }

    public static String getMD5(String str) {
        return digest("MD5", str);
    }

    private static String digest(String algorithm, String str) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            return toHex(messageDigest.digest(str.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, algorithm + " Exception: " + e.getMessage());
            return "";
        }
    }

    private static String toHex(byte[] bytes) {
        StringBuilder builder = new StringBuilder();
        for (byte b : bytes) {
            // b & 0xFF turns the signed byte into 0..255, so -1 gives "ff" rather than "ffffffff".
            // The padding below makes 10 give "0a", so each byte yields two characters: 64 in all
            // for SHA-256 and 32 for MD5.
            String hex = Integer.toHexString(b & 0xFF);
            if (hex.length() == 1) {
                builder.append('0');
            }
            builder.append(hex);
        }
        return builder.toString();
    }
}
