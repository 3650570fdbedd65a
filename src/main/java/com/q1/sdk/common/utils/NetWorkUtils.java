/*
 * Answers network questions for the SDK at three levels: getAPNType and isNetConnection only read
 * the active network from ConnectivityManager, getNetworkStatus builds on isNetConnection to toast
 * and report a failure for a given module, and isNetOnline sends a real HTTP request on the IO
 * thread pool and keeps retrying until it gets a 200. settingNetwork combines isNetConnection, the
 * isXiaomiPhone brand check and the API level to choose which system settings screen to open. The
 * class keeps no state of its own. getNetworkStatus takes its Application and Activity from the
 * ContextRepository cache, so its result depends on what that repository holds.
 */
package com.q1.sdk.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.q1.common.error.Q1SDKExceptionManager;
import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.common.constants.ToastCode;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.repository.ContextRepository;
import com.q1.sdk.common.usecase.InitUseCase;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * <pre>
 *     desc   : 网络相关工具类
 * </pre>
 */
public class NetWorkUtils {

    private NetWorkUtils() {
        // Instead of throwing, this only reports through the SDK exception manager; being private,
        // it can only be reached from inside the class.
        Q1SDKExceptionManager.getInstance().onException("u can't instantiate me...", Q1Tag.Q1_OTHER);
    }

    /**
     * Receives the result of isNetOnline; both methods are called on the IO pool thread, not the
     * caller's thread, and onFailure may fire many times before a single onSuccess.
     */
    public interface NetworkConnectStateCallback {
        void onSuccess();

        void onFailure();
    }

    //没有网络连接
    public static final int TYPE_NOT_CONNECT = -1;
    //wap网络
    public static final int TYPE_WAP = 2;
    //net网络
    public static final int TYPE_NET = 3;
    //wifi网络
    public static final int TYPE_WIFI = 1;

    /**
     * 得到当前的手机网络类型
     */
    public static int getAPNType(Context context) {
        // Stays TYPE_NOT_CONNECT for any connected type other than mobile or Wi-Fi, so such a
        // network is reported as not connected.
        int netType = TYPE_NOT_CONNECT;
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo == null) {
            return TYPE_NOT_CONNECT;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // The extra info is compared case-insensitively, so "CMNET" also gives TYPE_NET; a
            // null value or any other string gives TYPE_WAP.
            String extraInfo = networkInfo.getExtraInfo();
            if (extraInfo != null && extraInfo.toLowerCase().equals("cmnet")) {
                netType = TYPE_NET;
            } else {
                netType = TYPE_WAP;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = TYPE_WIFI;
        }

        return netType;
    }

    /**
     * 网络状态
     *
     * @return true:网络可用
     */
    public static boolean getNetworkStatus(ToastCode.CodeModule module, ToastCode.CodeFrom from) {
        // This only checks that a network is active and available; it does not probe whether the
        // internet can actually be reached.
        boolean isNetConn = isNetConnection(CacheFactory.obtainRepository(ContextRepository.class).getApplication());
        if (!isNetConn) {
            ToastCode networkCode = ToastCode.getNetworkCode(module, from);
            // OTHER only shows the toast text; every other module shows the toast with its report
            // and also sends reportNetworkError with the codes taken from the same ToastCode.
            if (ToastCode.CodeModule.OTHER.equals(module)) {
                Q1ToastUtils.showTips(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), networkCode.toastMsg);
            } else {
                Q1ToastUtils.showTipsAndReport(CacheFactory.obtainRepository(ContextRepository.class).getActivity(), networkCode);
                reportNetworkError(module, networkCode.errorCode, networkCode.errorMsg);
            }
            return false;
        }
        return true;
    }

    private static void reportNetworkError(ToastCode.CodeModule module, String errorCode, String errorMsg) {
        // Default action used for any module not handled below. INIT hands the error to
        // InitUseCase and PAY sends nothing; in both cases the method returns before the tracker
        // call.
        String errorAction = "sdkLoginError";
        switch (module) {
            case INIT:
                CacheFactory.obtainUseCase(InitUseCase.class).reportInitError(errorCode, errorMsg);
                return;
            case BIND_PHONE:
                errorAction = "bindError";
                break;
            case AUTH:
                errorAction = "authError";
                break;
            case PAY:
                return;
            default:
        }

        // One event goes to both report targets, carrying the message and code passed in from
        // getNetworkStatus.
        Q1Logger.builder(ReportFrom.FROM_SDK, Q1Tag.Q1_HTTP)
                .action(errorAction)
                .ext("message", errorMsg)
                .ext("error_code", errorCode)
                .target(ReportTarget.THINKING_SDK)
                .target(ReportTarget.BC_USER)
                .track();
    }

    /**
     * 网络是否连接,不检测有效性
     *
     * @param context 上下文
     * @return true为网络连接
     */
    public static boolean isNetConnection(Context context) {
        // A null context, or no active network, counts as not connected rather than throwing.
        if (context != null) {
            ConnectivityManager cmgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cmgr.getActiveNetworkInfo();
            if (info == null) {
                return false;
            }
            return info.isAvailable();
        }
        return false;
    }

    /**
     * 判断网络是否连接,会检测网络的真实有效性
     */
    private static void isNetOnline(NetworkConnectStateCallback callback) {
        // Uses a fixed default URL for the reachability probe.
        isNetOnline(callback, "https://www.baidu.com");
    }


    /**
     * 判断网络是否连接,会检测网络的真实有效性，若指定urlContent，则检测指定url网络是否可用
     */
    public static void isNetOnline(NetworkConnectStateCallback callback, String urlContent) {
        // Runs on the IO pool, so the calling thread is never blocked. Each failed attempt submits
        // a new task through the recursion below, so probing stops only after a 200 response.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    URL url = new URL(urlContent);
                    conn = (HttpURLConnection) url.openConnection();
                    // With 1 s to connect and 3 s to read, one attempt can hold the thread for
                    // about 4 s before it fails.
                    conn.setConnectTimeout(1000);
                    conn.setReadTimeout(3000);
                    //获取响应码
                    int responseCode = conn.getResponseCode();
                    // Only exactly 200 counts as online; a code such as 204 or 404 calls onFailure
                    // and at once queues another attempt.
                    if (responseCode == 200) {
                        callback.onSuccess();
                    } else {
                        callback.onFailure();
                        isNetOnline(callback, urlContent);
                    }

                    // This pause runs after either branch, so the pool thread stays busy for one
                    // more second even after success.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    Log.e("Q1SDK_SDK", "网络检测请求url = " + urlContent + " 网络异常：" + e.getMessage());
                    // Exceptions such as a bad URL or a timeout also report failure, then wait 1 s
                    // before the next attempt, which paces retries when the network is down.
                    callback.onFailure();
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    isNetOnline(callback, urlContent);
                } finally {
                    if (conn != null) {
                        // The connection is released on every path, including before a retry is
                        // queued.
                        conn.disconnect();
                    }
                }
            }
        });
    }

    /**
     * 跳转系统设置页面
     */
    public static void settingNetwork(Context context) {
        if (context == null) {
            return;
        }
        // With no connection, the wireless settings screen is opened, or the general settings
        // screen on brands matched by isXiaomiPhone.
        if (!isNetConnection(context)) {
            if (isXiaomiPhone()) {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            } else {
                context.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
            }
        } else {
            // While connected on API 30 or later, matched brands open this app's own details page,
            // found through a "package:" URI; everyone else gets general settings.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && isXiaomiPhone()) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.parse("package:" + context.getPackageName());
                intent.setData(uri);
                context.startActivity(intent);
            } else {
                context.startActivity(new Intent(Settings.ACTION_SETTINGS));
            }
        }
    }

    /**
     * 判断是否是小米手机
     */
    public static boolean isXiaomiPhone() {
        String brand = Build.BRAND;
        // The brand is lowercased first, so "Redmi" and "REDMI" both match.
        if (TextUtils.equals(brand.toLowerCase(), "redmi")
                || TextUtils.equals(brand.toLowerCase(), "xiaomi")) {
            return true;
        } else {
            return false;
        }
    }
}
