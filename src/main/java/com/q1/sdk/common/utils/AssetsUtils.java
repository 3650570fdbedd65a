/*
 * Reads files bundled in the app's assets. One method tests whether an asset can be opened; the
 * other parses an asset as an X.509 certificate. Both open the stream from the context's
 * AssetManager and close it in a finally block. Failure is reported as false or null instead of
 * being thrown.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

/**
 * Assets工具类.
 */

public class AssetsUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断文件是否存在
     */
    public static boolean doesFileExist(Context context, String fileName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, fileName}, null, changeQuickRedirect, true, 2079, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return (boolean) patchResult.result;
        }
        AssetManager am = context.getAssets();
        // Existence is judged only by whether open succeeds; any IOException counts as missing.
        boolean result = true;
        InputStream in = null;
        try {
            in = am.open(fileName);
        } catch (IOException e) {
            result = false;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignore) {
                }
            }
        }
        return result;

    }

    /**
     * pem文件解析成证书.
     *
     * @param context  上下文
     * @param fileName 文件名称
     * @return X509Certificate证书
     */
    public static X509Certificate getPemPeriod(Context context, String fileName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, fileName}, null, changeQuickRedirect, true, 2080, new Class[]{Context.class, String.class}, X509Certificate.class);
        if (patchResult.isSupported) {
            return (X509Certificate) patchResult.result;
        }
        AssetManager assetManager = context.getAssets();
        InputStream inputStream = null;
        X509Certificate certificate = null;
        try {
            inputStream = assetManager.open(fileName);
            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            // generateCertificate reads a single certificate, so a file holding several returns
            // only the first; both PEM and DER encodings are accepted.
            certificate = (X509Certificate) cf.generateCertificate(inputStream);
        } catch (IOException | CertificateException e) {
            // A missing file or an unparsable certificate leaves certificate null.
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return certificate;
    }
}
