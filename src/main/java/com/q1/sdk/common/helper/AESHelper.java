/*
 * Encrypts strings with AES and returns Base64 text without line breaks, and decrypts such text
 * back. The one-argument encrypt and desEncrypt key themselves from the device UUID through
 * getKey, which rewrites the shared static key field just before each use. The two-argument forms
 * take the key from the caller, and the three-argument forms also take the cipher transformation.
 * getKey, getPidKey and getDomainKey cut or right-pad their source with '0' to 32 characters,
 * giving a 256-bit key when every character is one byte. In the encrypt and desEncrypt methods an
 * empty key gives an empty string, and any caught exception gives null.
 */
package com.q1.sdk.common.helper;

import android.text.TextUtils;
import android.util.Base64;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.DeviceRepository;
import com.q1.sdk.common.repository.GameConfigRepository;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.SecretKeySpec;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class AESHelper {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 密钥算法
     * AES 支持 128bit 或者192bit或者256bit 即16、 24或者32个字节。
     */
    private static final String KEY_ALGORITHM = "AES";
    /**
     * AES key，由uuid生成
     */
    private static String key = "";

    /**
     * 加密算法/加密模式/填充类型
     * AES块大小为16
     */
    public static final  String CIPHER_ALGORITHM           = "AES/ECB/PKCS7Padding";
    /**
     * Used by the one- and two-argument methods. Without padding, input must be a whole number of
     * 16-byte blocks, which encryption ensures by zero-filling and decryption requires of its
     * input.
     */
    private static final String DEFAULT_CIPHER_ALGORITHM   = "AES/ECB/NoPadding";
    /**
     * Character length every derived key is cut or padded to.
     */
    private static final int KEYLENGHT = 32;

    /**
     * Decrypts Base64 text with the UUID-derived key and strips the trailing zero bytes left by
     * encrypt's block fill. It returns null when decoding or decryption fails, for example on
     * ciphertext whose length is not a multiple of 16.
     */
    public static String desEncrypt(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 527, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            getKey();  //key为uuid的长度，不满足补0
            if(TextUtils.isEmpty(key)){
                Q1LogUtils.w(Q1Tag.Q1_UTILS, " key cannot be empty");
                return "";
            }

            byte[] bytes = Base64.decode(message,  Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);

            Key secretKey = new SecretKeySpec(key.getBytes(),KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);

            byte[] retByte = cipher.doFinal(bytes);
            int retLength = retByte.length;
            // Example: "123456" encrypts as one 16-byte block of 6 data bytes plus 10 zeros, so
            // retLength drops from 16 to 6. Plaintext that itself ends in zero bytes loses those
            // bytes too.
            while (retLength > 0 && retByte[retLength - 1] == 0) {
                retLength--;
            }
            String ret = new String(retByte, 0, retLength, "utf-8");
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新des解密算法  AES/ECB/NoPadding,需注意填充类型
     * @param key
     * @param srcStr
     */
    public static String desEncrypt(String key, String srcStr){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{key, srcStr}, null, changeQuickRedirect, true, 528, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // An empty key or empty input returns this empty string, while a failure in the try block
        // returns null.
        String cString = "";
        if(TextUtils.isEmpty(key)){
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "desEncrypt, key is empty");
            return cString;
        }
        if(TextUtils.isEmpty(srcStr)){
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "desEncrypt, 原字符串data为空");
            return cString;
        }
        try {
            byte[] bytes = Base64.decode(srcStr,  Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            Key secretKey = new SecretKeySpec(key.getBytes(),KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // No zero-stripping happens here, so fill zeros added by encrypt(plaintext, key) stay
            // at the end of the returned string as NUL characters.
            byte[] retByte = cipher.doFinal(bytes);
            String ret = new String(retByte,"utf-8");
            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "desEncrypt Exception: " + e.getMessage());
        }
        return null;
    }

    /**
     * Encrypts the UTF-8 bytes of message with the UUID-derived key after zero-filling them to a
     * block boundary. It returns null on any exception, including a null message.
     */
    public static String encrypt(String message) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 524, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            getKey();
            if(TextUtils.isEmpty(key)){
                Q1LogUtils.w(Q1Tag.Q1_UTILS, " key cannot be empty");
                return "";
            }
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 补足指定字节
            int blockSize = cipher.getBlockSize();
            byte[] plaintext = message.getBytes("UTF-8");
            int plaintextLength = plaintext.length;
            // Rounds the length up to the next multiple of the block size: 6 bytes become 16, 20
            // become 32, and 16 stay 16.
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            // The new array starts as zeros, so after the plaintext is copied in, the fill bytes
            // remain zero; desEncrypt(message) later strips them.
            byte[] plaintextPadding = new byte[plaintextLength];
            System.arraycopy(plaintext, 0, plaintextPadding, 0, plaintext.length);

            Key secretKey = new SecretKeySpec(key.getBytes(),KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] retByte = cipher.doFinal(plaintextPadding);
            return new String(Base64.encode(retByte,  Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 新des加密算法  AES/ECB/NoPadding
     * @param plaintext
     * @param key
     * @return 加密结果
     */
    public static String encrypt(String plaintext,final String key){
        // Same zero-fill and Base64 steps as encrypt(message), but with the caller's key. A key
        // whose bytes are not 16, 24 or 32 long makes init throw, which is caught and gives null.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{plaintext, key}, null, changeQuickRedirect, true, 525, new Class[]{String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            if(TextUtils.isEmpty(key)){
                Q1LogUtils.w(Q1Tag.Q1_UTILS, " key cannot be empty");
                return "";
            }
            Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
            // 补足指定字节
            int blockSize = cipher.getBlockSize();
            byte[] plaintextByte = plaintext.getBytes("UTF-8");
            int plaintextLength = plaintextByte.length;
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintextPadding = new byte[plaintextLength];
            System.arraycopy(plaintextByte, 0, plaintextPadding, 0, plaintextByte.length);

            Key secretKey = new SecretKeySpec(key.getBytes(),KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            byte[] retByte = cipher.doFinal(plaintextPadding);
            return new String(Base64.encode(retByte,  Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 以种子初始化SecureRandom，生成128位AES密钥
     */
    private static SecretKeySpec getSecretKey(String seed) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{seed}, null, changeQuickRedirect, true, 530, new Class[]{String.class}, SecretKeySpec.class);
        if (proxy.isSupported) {
            return (SecretKeySpec) proxy.result;
        }
        SecretKeySpec key = null;
        try {
            final KeyGenerator  kgen = KeyGenerator.getInstance("AES");
            kgen.init(128, new SecureRandom(seed.getBytes()));
            final byte[] bytes = kgen.generateKey().getEncoded();
            key = new SecretKeySpec(bytes, "AES");
        } catch (NoSuchAlgorithmException e) {
            Q1LogUtils.e(Q1Tag.Q1_UTILS, e.getMessage());
            e.printStackTrace();
        }
        return key;
    }

    /**
     * Right-pads str with '0' until it reaches strLength characters; for example, ("abc", 5) gives
     * "abc00". A string already that long or longer comes back unchanged, and a null str throws
     * NullPointerException.
     */
    public static String addZeroForNum(String str, int strLength) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, new Integer(strLength)}, null, changeQuickRedirect, true, 531, new Class[]{String.class, Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        int strLen = str.length();
        StringBuffer sb = null;
        while (strLen < strLength) {
            sb = new StringBuffer();
            sb.append(str).append("0");//右补0
            str = sb.toString();
            strLen = str.length();
        }
        return str;
    }

    public static String getDomainKey(String url){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{url}, null, changeQuickRedirect, true, 523, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String domain = "";
        try {
            URL u = new URL(url);
            domain = u.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        String aesKey = domain.length()> KEYLENGHT ? domain.substring(0, KEYLENGHT) : addZeroForNum(domain, KEYLENGHT);
        Q1LogUtils.i(Q1Tag.Q1_UTILS, "上报的加密key：" + aesKey);
        return aesKey;
    }

    /**
     * Derives the key from the device UUID, stores it in the static key field and also returns it.
     * A 36-character UUID is cut to its first 32 characters. A null UUID throws here, which the
     * one-argument encrypt and desEncrypt catch and turn into null.
     */
    public static String getKey(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 521, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String uuid = CacheFactory.obtainRepository(DeviceRepository.class).getUuid();
        key = uuid.length() > KEYLENGHT ? uuid.substring(0, KEYLENGHT) : addZeroForNum(uuid, KEYLENGHT);
        Q1LogUtils.d(Q1Tag.Q1_UTILS, " getKey, length:" + key.length());
        return key;
    }

    /**
     * Applies the same 32-character cut-or-pad rule to the game pid instead of the UUID; unlike
     * getKey, it leaves the static key field untouched.
     */
    public static String getPidKey(){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 522, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String pid = CacheFactory.obtainRepository(GameConfigRepository.class).getPid();
        return pid.length()> KEYLENGHT ? pid.substring(0, KEYLENGHT) : addZeroForNum(pid, KEYLENGHT);
    }

    /**
     * Decrypts with a caller-chosen transformation, though the key is still wrapped as an AES
     * SecretKeySpec. No trailing zeros are stripped, so a NoPadding transform returns encrypt's
     * fill bytes along with the text.
     */
    public static String desEncrypt(String cipherText,final String key,String transform){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{cipherText, key, transform}, null, changeQuickRedirect, true, 529, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            if(TextUtils.isEmpty(key)){
                Q1LogUtils.d(Q1Tag.Q1_UTILS, " key cannot be empty");
                return "";
            }

            byte[] bytes = Base64.decode(cipherText,  Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance(transform);

            Key secretKey = new SecretKeySpec(key.getBytes(),KEY_ALGORITHM);
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            byte[] retByte = cipher.doFinal(bytes);
            String ret = new String(retByte,"utf-8");

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
            Q1LogUtils.e(Q1Tag.Q1_UTILS, "desEncrypt Exception: " + e.getMessage());
        }
        return null;
    }


    /**
     * The zero fill is applied before any padding the transformation adds. With a padding
     * transform, a 6-byte input becomes 16 filled bytes and then 32 ciphertext bytes after one
     * added padding block.
     */
    public static String encrypt(String plaintext,final String key,String transform){
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{plaintext, key, transform}, null, changeQuickRedirect, true, 526, new Class[]{String.class, String.class, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            if(TextUtils.isEmpty(key)){
                Q1LogUtils.d(Q1Tag.Q1_UTILS, " key cannot be empty");
                return "";
            }

            Cipher cipher = Cipher.getInstance(transform);
            // 补足指定字节
            int blockSize = cipher.getBlockSize();
            byte[] plaintextByte = plaintext.getBytes("UTF-8");
            int plaintextLength = plaintextByte.length;
            if (plaintextLength % blockSize != 0) {
                plaintextLength = plaintextLength + (blockSize - (plaintextLength % blockSize));
            }
            byte[] plaintextPadding = new byte[plaintextLength];
            System.arraycopy(plaintextByte, 0, plaintextPadding, 0, plaintextByte.length);

            Key secretKey = new SecretKeySpec(key.getBytes(),KEY_ALGORITHM);
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);

            byte[] retByte = cipher.doFinal(plaintextPadding);

            return new String(Base64.encode(retByte,  Base64.NO_WRAP), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prints the UUID-keyed encryption of a short sample and a decryption of a fixed Base64
     * string; both depend on the device repository being reachable from getKey.
     */
    public static void main(String[] args) throws Exception {
        if (PatchProxy.proxy(new Object[]{args}, null, changeQuickRedirect, true, 520, new Class[]{String[].class}, Void.TYPE).isSupported) {
            return;
        }
        PrintStream out = System.out;
        out.println(encrypt("123456"));
        out.println(desEncrypt("LFEt60GoMTj5/mQQ7HjJeA=="));
    }
}
