/*
 * Obtains the device's OAID, VAID and AAID through the MSA mdid SDK while coping with several SDK
 * versions. getDeviceIds runs CallFromReflect, which builds the cert asset name from the package
 * name and stops with -1 if that certificate has expired. It then loads the native library and
 * sets up the cert. Next it calls InitSdk with the listener shape that matches the installed
 * version, falling back to older class names when one path throws. The IDs reach the caller only
 * through the AppIdsUpdater callback, while the int result is InitSdk's return code or -1. An
 * expired certificate is reported once per serial number, tracked in shared preferences.
 */
package com.q1.sdk.common.adapter;

import android.content.Context;

import com.bun.miitmdid.core.JLibrary;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.sdk.common.utils.AssetsUtils;
import com.q1.sdk.common.utils.Q1CacheUtils;
import com.q1.sdk.common.utils.log.Q1LogUtils;
import com.q1.sdk.utils.Q1Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.cert.X509Certificate;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class MdidAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String TAG = "MdidAdapter";
    /**
     * Assigned on each CallFromReflect run before the certificate check, which later reads it as
     * the "pemName" in the expiry report; that order must be kept.
     */
    public static String ASSET_FILE_NAME_CERT = "";
    public static final String NAME_CERT = ".cert.pem";

    private static final String KEY_PRE = "MdidAdapterRepository_";
    /**
     * Preference key holding the serial number of the last expired certificate already reported.
     */
    private static final String SP_KEY_IS_REPORT = "MdidAdapterRepository_IsReport";
    public interface AppIdsUpdater {
        /**
         * Receives the three identifiers from whichever SDK listener fires; any of them may be
         * whatever the supplier returns, including null.
         */
        void OnIdsAvalid(String oaid, String vaid, String aaid);
    }

    /**
     * True only when InitCert succeeded; it selects which listener form is passed to InitSdk.
     */
    private boolean isCertInit = false;

    /**
     * May be null, in which case the IDs are read from the supplier but discarded.
     */
    private MdidAdapter.AppIdsUpdater _listener;

    public MdidAdapter(MdidAdapter.AppIdsUpdater updater) {
        _listener = updater;
    }

    private int CallFromReflect(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 269, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        // For example a package "com.example.game" gives the asset name
        // "com.example.game.cert.pem".
        ASSET_FILE_NAME_CERT = Q1Utils.getPackName() + NAME_CERT;

        // An expired certificate ends the whole lookup with -1, skipping the native library load
        // and every InitSdk path.
        if (!this.getPemPeriodValidity(context, ASSET_FILE_NAME_CERT)) {
            return -1;
        }

        // Catches Error rather than Exception because loadLibrary signals a missing native library
        // with UnsatisfiedLinkError; any such failure leaves isCertInit false and moves on to the
        // non-cert path.
        try {
            System.loadLibrary("msaoaidsec");
            Q1LogUtils.d(Q1Tag.Q1_DEVICE, "packName:" + ASSET_FILE_NAME_CERT);
            isCertInit = MdidSdkHelper.InitCert(context, loadPemFromAssetFile(context, ASSET_FILE_NAME_CERT));

        } catch (Error e) {
            isCertInit = false;
            Q1LogUtils.d(Q1Tag.Q1_DEVICE, "InitCert exception:" + e.getMessage());
        }

        Q1LogUtils.d(Q1Tag.Q1_DEVICE, "InitCert:" + isCertInit);

        /**
         * 移动安全联盟1.1.0及以上版本
         * **/
        if (isCertInit) {
            // If this path throws an Exception, for instance from Class.forName when the interface
            // is absent, the code falls through to the older 1.0.13 and 1.0.10 attempts below.
            try {
                Class<?> idListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

                Q1LogUtils.d(Q1Tag.Q1_DEVICE, "移动安全联盟1.1.0及以上版本");

                // Returns InitSdk's code at once, so none of the fallback paths run once this call
                // returns normally.
                return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                    }

                    @Override
                    public void onSupport(IdSupplier idSupplier) {
                        if (PatchProxy.proxy(new Object[]{idSupplier}, this, changeQuickRedirect, false, 272, new Class[]{IdSupplier.class}, Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        if (idSupplier == null) {
                            return;
                        }
                        String oaid = idSupplier.getOAID();
                        String vaid = idSupplier.getVAID();
                        String aaid = idSupplier.getAAID();
                        // isSupported and isLimited are only logged; the IDs are forwarded whether
                        // or not the device supports them or limits tracking.
                        boolean isProvider= idSupplier.isSupported();
                        boolean isLimit= idSupplier.isLimited();
                        Q1LogUtils.i(Q1Tag.Q1_DEVICE, "isSupported:" + isProvider + ",isLimited:" + isLimit);

                        if (_listener != null) {
                            _listener.OnIdsAvalid(oaid, vaid, aaid);
                        }
                    }
                });

            } catch (Exception e) {
                Q1LogUtils.i(Q1Tag.Q1_DEVICE, "移动安全联盟1.1.0及以上版本," + e.getMessage());
                e.printStackTrace();
            }
        } else {
            // Without a cert the same listener interface is used, but the two-argument OnSupport
            // callback is the active one.
            try {
                Class<?> idListener = Class.forName("com.bun.miitmdid.interfaces.IIdentifierListener");

                Q1LogUtils.i(Q1Tag.Q1_DEVICE, "移动安全联盟1.0.23至1.0.30");
                return MdidSdkHelper.InitSdk(context, true, new IIdentifierListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    // Callback form used by the 1.0.23 to 1.0.30 versions
                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0), idSupplier}, this, changeQuickRedirect, false, 273, new Class[]{Boolean.TYPE, IdSupplier.class}, Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        if (idSupplier == null) {
                            return;
                        }
                        String oaid = idSupplier.getOAID();
                        String vaid = idSupplier.getVAID();
                        String aaid = idSupplier.getAAID();

                        if (_listener != null) {
                            _listener.OnIdsAvalid(oaid, vaid, aaid);
                        }
                    }

                    // Left empty so these versions deliver IDs only once, through OnSupport.
                    @Override
                    public void onSupport(IdSupplier idSupplier) {
                    }
                });


            } catch (Exception e) {
                Q1LogUtils.w(Q1Tag.Q1_DEVICE, "移动安全联盟1.0.23至1.0.30 异常：" + e.getMessage());
                e.printStackTrace();
            }

        }

        // Reached when neither cert-era path returned. Each legacy attempt probes its own package
        // name with Class.forName, which throws ClassNotFoundException when that version is absent
        // and moves on to the next attempt.
        try {
            Class<?> clazz = Class.forName("com.bun.supplier.IIdentifierListener");

            Q1LogUtils.i(Q1Tag.Q1_DEVICE, "移动安全联盟1.0.13");

            // Older SDK versions need JLibrary.InitEntry before InitSdk, so the call must stay
            // ahead of it.
            JLibrary.InitEntry(context);

            return MdidSdkHelper.InitSdk(context, true, new com.bun.supplier.IIdentifierListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void OnSupport(boolean b, com.bun.supplier.IdSupplier idSupplier) {
                    if (PatchProxy.proxy(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0), idSupplier}, this, changeQuickRedirect, false, 274, new Class[]{Boolean.TYPE, com.bun.supplier.IdSupplier.class}, Void.TYPE)
                            .isSupported) {
                        return;
                    }
                    if (idSupplier == null) {
                        return;
                    }
                    String oaid = idSupplier.getOAID();
                    String vaid = idSupplier.getVAID();
                    String aaid = idSupplier.getAAID();
                    if (_listener != null) {
                        _listener.OnIdsAvalid(oaid, vaid, aaid);
                    }
                }
            });

        } catch (Exception e) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "移动安全联盟1.0.13 异常：" + e.getMessage());
            e.printStackTrace();

            // Last fallback, tried only after the 1.0.13 attempt throws; it uses the
            // com.bun.miitmdid.core listener and supplier types.
            try {
                Class<?> clazz = Class.forName("com.bun.miitmdid.core.IIdentifierListener");

                Q1LogUtils.i(Q1Tag.Q1_DEVICE, "移动安全联盟1.0.10");

                JLibrary.InitEntry(context);

                return MdidSdkHelper.InitSdk(context, true, new com.bun.miitmdid.core.IIdentifierListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void OnSupport(boolean b, com.bun.miitmdid.supplier.IdSupplier idSupplier) {
                        if (PatchProxy.proxy(new Object[]{Byte.valueOf(b ? (byte) 1 : (byte) 0), idSupplier}, this, changeQuickRedirect, false, 275, new Class[]{Boolean.TYPE, com.bun.miitmdid.supplier.IdSupplier.class}, Void.TYPE)
                                .isSupported) {
                            return;
                        }
                        if (idSupplier == null) {
                            return;
                        }
                        String oaid = idSupplier.getOAID();
                        String vaid = idSupplier.getVAID();
                        String aaid = idSupplier.getAAID();
                        if (_listener != null) {
                            _listener.OnIdsAvalid(oaid, vaid, aaid);
                        }
                    }
                });

            } catch (Exception e2) {
                Q1LogUtils.w(Q1Tag.Q1_DEVICE, "移动安全联盟1.0.10 异常：" + e2.getMessage());
                e2.printStackTrace();
            }
        }

        // Reached only when every InitSdk attempt threw, so -1 tells callers no SDK was set up and
        // no callback will come from this run.
        return -1;


    }

    /**
     * Returns false only for a certificate whose end time has passed; a missing or unreadable
     * certificate (null) returns true, so initialisation still goes ahead.
     */
    private boolean getPemPeriodValidity(Context context, String fileName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, fileName}, this, changeQuickRedirect, false, 270, new Class[]{Context.class, String.class}, Boolean.TYPE);
        if (patchResult.isSupported) {
            return ((Boolean) patchResult.result).booleanValue();
        }
        boolean ret = true;
        //过期了，返回false，不初始化SDK
        X509Certificate certificate = AssetsUtils.getPemPeriod(context, fileName);



        if (certificate != null) {
            Date notBeforeDate = certificate.getNotBefore();
            Date notAfterDate = certificate.getNotAfter();
            BigInteger numBigInteger = certificate.getSerialNumber();
            DateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String notBeforeDateStr = sdFormat.format(notBeforeDate);
            String notAfterDateStr = sdFormat.format(notAfterDate);

            // Expiry is inclusive: when the current time equals notAfter, the certificate already
            // counts as expired.
            if (System.currentTimeMillis() >= notAfterDate.getTime()) {
                ret = false;
                Q1LogUtils.i(Q1Tag.Q1_DEVICE, "移动安全联盟，证书已经失效了，证书结束时间：" + notAfterDateStr + ",开始时间:"+ notBeforeDateStr+", 序列号:" + numBigInteger.toString());

                //已上报过的证书序列号
                BigInteger mBigInteger = Q1CacheUtils.getSPreferencesData(SP_KEY_IS_REPORT, BigInteger.class);

                //缓存中文件的序列号
                if (mBigInteger != null && mBigInteger.compareTo(numBigInteger) == 0) {
                    Q1LogUtils.i(Q1Tag.Q1_DEVICE, "获取到缓存中的文件的序列号:" + mBigInteger);

                    Q1LogUtils.i(Q1Tag.Q1_DEVICE, "获取到缓存中的文件，和当前证书的做对比，序列号一致，说明也已经上报过，不需要执行上报");
                } else {
                    Q1LogUtils.i(Q1Tag.Q1_DEVICE, "判断没有上报过，标记已上报，下次不再上报");
                    //写入缓存中
                    Q1CacheUtils.setSPreferencesData(SP_KEY_IS_REPORT, numBigInteger);

                    Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_DEVICE)
                            .action("OAIDEfficacy")
                            .ext("pemName", ASSET_FILE_NAME_CERT)
                            .target(ReportTarget.BC_USER, ReportTarget.THINKING_SDK, ReportTarget.THINKING_GAME)
                            .track();
                }
            }

            return ret;
        }

        return ret;
    }

    /**
     * Reads the asset line by line and appends '\n' after each line, so the result always ends
     * with a newline even when the file does not. Any IOException, such as a missing asset, is
     * logged and gives an empty string, which is still passed to InitCert. Both streams are closed
     * by try-with-resources.
     */
    public static String loadPemFromAssetFile(Context context, String assetName) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context, assetName}, null, changeQuickRedirect, true, 268, new Class[]{Context.class, String.class}, String.class);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        try (InputStream is = context.getAssets().open(assetName);
             BufferedReader in = new BufferedReader(new InputStreamReader(is))) {
            StringBuilder builder = new StringBuilder();
            String readLine = "";
            while ((readLine = in.readLine()) != null) {
                builder.append(readLine).append('\n');
            }
            return builder.toString();
        } catch (IOException e) {
            Q1LogUtils.w(Q1Tag.Q1_DEVICE, "loadPemFromAssetFile failed:" + e.getMessage());
            return "";
        }
    }

    /**
     * Public entry point for the lookup. The returned code only reports setup; the IDs themselves
     * arrive later through the AppIdsUpdater given to the constructor.
     */
    public int getDeviceIds(Context context) {
        PatchProxyResult patchResult = PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 271, new Class[]{Context.class}, Integer.TYPE);
        if (patchResult.isSupported) {
            return ((Integer) patchResult.result).intValue();
        }
        int ret = CallFromReflect(context);
        Q1LogUtils.d(Q1Tag.Q1_DEVICE, "return value: " + ret);
        return ret;
    }

}
