/*
 * Computes fingerprints of the app's signing certificate and compares them with expected strings.
 * getSignInfo looks up the package's first signature once and caches it in a static field. The
 * SHA-1, MD5 and SHA-256 getters fill that cache lazily, digest the certificate bytes, and format
 * the digest as uppercase hex pairs joined by colons. The check methods compare such a string with
 * the caller's expected value. Every method first offers its call to PatchProxy and returns the
 * patched result when it reports support.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.security.MessageDigest;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * app 签名；
 */
public class AppSignUtil {

    /**
     * Cached first signing signature. It stays null while the lookup fails, so each getter retries
     * the lookup on its next call.
     */
    private static Signature mSignature;
    private static final String TAG = AppSignUtil.class.getSimpleName();

    /**
     * These algorithm names are passed straight to MessageDigest.getInstance.
     */
    private static final String MD5 = "MD5";
    private static final String SHA256 = "SHA256";
    private static final String SHA1 = "SHA1";
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 获取sha1签名.
     *
     * @param context 上下文
     * @return sha1签名
     */
    public static String getSha1(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2063, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (mSignature == null) {
            getSignInfo(context);
        }
        // If getSignInfo could not fill the cache, mSignature is still null here and the result is
        // an empty string.
        String signatureByteString = getSignatureByteString(mSignature, SHA1);
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "getSha1 suc");
        return signatureByteString;
    }

    /**
     * 获取MD5签名.
     *
     * @param context 上下文
     * @return MD5签名
     */
    public static String getMD5(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2064, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (mSignature == null) {
            getSignInfo(context);
        }
        String signatureByteString = getSignatureByteString(mSignature, MD5);
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "getMD5 suc");
        return signatureByteString;
    }

    /**
     * 获取SHA256签名 用于对接谷歌分享.
     *
     * @param context 上下文
     * @return SHA256签名
     */
    public static String getSHA256(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2065, new Class[]{Context.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        if (mSignature == null) {
            getSignInfo(context);
        }
        String signatureByteString = getSignatureByteString(mSignature, SHA256);
        Q1LogUtils.d(Q1Tag.Q1_UTILS, "getSHA256 suc");
        return signatureByteString;
    }

    private static String getSignatureByteString(Signature signature, String algorithm) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{signature, algorithm}, null, changeQuickRedirect, true, 2069, new Class[]{Signature.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        String result = "";
        // A null signature yields "" rather than an exception, and the getters pass that empty
        // string on to their callers.
        if (signature == null) {
            Q1LogUtils.w(Q1Tag.Q1_UTILS, TAG + "getSignatureByteString Signature is null.");
            return result;
        }
        byte[] rawCert = signature.toByteArray();
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] publicKey = md.digest(rawCert);
            StringBuilder hexString = new StringBuilder();
            for (byte b : publicKey) {
                // Adding 0x100 forces three hex digits, and dropping the first leaves a
                // zero-padded pair: byte -1 becomes 0xFF, then "1ff", then "FF"; byte 10 becomes
                // "10a", then "0A".
                String appendString = Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3);
                hexString.append(appendString.toUpperCase()).append(":");
            }
            int length = hexString.length();
            // Drops the trailing colon, so "AB:0C:" becomes "AB:0C"; a digest is never empty, so
            // at least one pair and its colon are present.
            result = hexString.substring(0, length - 1).toString();

        } catch (Exception e) {
            // Any failure, such as an unrecognised algorithm name, leaves result as "".
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Produces the same digest as getSignatureByteString but in lowercase hex with no separators,
     * so bytes 0xAB and 0x0C give "ab0c"; unlike that method, it throws on a null signature.
     */
    private static String getSignatureString(Signature signature, String algorithm) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{signature, algorithm}, null, changeQuickRedirect, true, 2068, new Class[]{Signature.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        byte[] cert = signature.toByteArray();
        String result = "";
        try {
            MessageDigest md = MessageDigest.getInstance(algorithm);
            byte[] publicKey = md.digest(cert);
            StringBuilder hexString = new StringBuilder();
            for (byte b : publicKey) {
                String appendString = Integer.toHexString(0x0100 + (b & 0x00FF)).substring(1, 3);
                hexString.append(appendString);
            }
            result = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private static Signature[] getSignatures(Context context, String packageName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, packageName}, null, changeQuickRedirect, true, 2070, new Class[]{Context.class, String.class}, Signature[].class);
        if (patchResult.isSupported) {
            return (Signature[]) patchResult.result;
        }
        try {
            PackageManager packageManager = context.getPackageManager();
            // Asks the package manager for the package's signatures; any exception, including an
            // unknown package name, is printed and turned into null.
            return packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 获取签名信息.
     * @param context 上下文
     */
    public static void getSignInfo(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 2062, new Class[]{Context.class}, Void.TYPE);
        if (patchResult.isSupported) {
            return;
        }
        // A null context or an empty package name leaves the cache untouched.
        if (context == null) {
            Q1LogUtils.w(Q1Tag.Q1_UTILS, TAG + "getSignInfo context is null.");
            return;
        }
        String packageName = context.getPackageName();

        if (TextUtils.isEmpty(packageName)) {
            Q1LogUtils.w(Q1Tag.Q1_UTILS, TAG + "getSignInfo packageName is null.");
            return;
        }
        Signature[] signs = getSignatures(context, packageName);
        if (signs != null && signs.length > 0) {
            // Only the first signature is kept; any further signers of the package are ignored.
            mSignature = signs[0];
        }
    }

    /**
     * 检测当前APP MD5签名是否正确
     *
     * @param context    上下文
     * @param signatures 当前应为签名
     * @return true:正确 false：不正确
     **/
    public static boolean checkMD5(Context context, String signatures) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, signatures}, null, changeQuickRedirect, true, 2067, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        // An empty expected value is never a match.
        if (TextUtils.isEmpty(signatures)) {
            return false;
        }
        String mdSing = getMD5(context);
        if (TextUtils.isEmpty(mdSing)) {
            return true;
        }
        // The comparison is exact and case-sensitive, so the expected value must use the same
        // uppercase colon-separated form that getMD5 returns.
        return mdSing.equals(signatures);
    }

    /**
     * 检测当前APP sha1签名是否正确.
     *
     * @param context    上下文
     * @param signatures 当前应为签名
     * @return true:正确 false：不正确
     **/
    public static boolean checkSHA1(Context context, String signatures) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, signatures}, null, changeQuickRedirect, true, 2066, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        if (TextUtils.isEmpty(signatures)) {
            return false;
        }
        String shaSing = getSha1(context);
        if (TextUtils.isEmpty(shaSing)) {
            return true;
        }
        // As in checkMD5, the expected value must be uppercase hex pairs joined by colons,
        // matching getSha1's output.
        return shaSing.equals(signatures);
    }
}
