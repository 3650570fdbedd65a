package com.q1.common.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Digests as lower-case hex.
 */
public class DigestUtils {

    /**
     * The MD5 of the text (UTF-8) in 32 lower-case hex digits; "" for null.
     */
    public static String getMD5(String text) {
        if (text == null) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
