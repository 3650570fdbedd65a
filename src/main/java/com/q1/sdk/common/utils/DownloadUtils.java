/*
 * Downloads files into the app's internal files directory and can launch the system installer for
 * an APK. The H5 helpers name each file h5file_ plus the text after the URL's last slash, so
 * getDownloadFilePath finds what downloadFile saved from the same URL. startDownload saves a
 * package-named .apk and checks its size. installAPKs then makes the file world-readable and waits
 * on an IO pool thread until the app is in the foreground before starting the installer.
 */
package com.q1.sdk.common.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.q1.common.net.httpconnection.callback.DownloadCallback;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.common.util.HttpUtils;
import com.q1.sdk.callback.DownloadFileCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class DownloadUtils {

    /**
     * 下载文件
     * @param context
     * @param rawUrl
     * @param callback
     */
    public static void downloadFile(Context context, String rawUrl, DownloadFileCallback callback) {
        // lastIndexOf returns -1 when there is no slash, so index becomes 0 and the whole URL is
        // used as the name. Index equals the length only when the URL ends in a slash, which takes
        // the package-name fallback. A URL ending in /game/a.zip gives h5file_a.zip.
        int index = rawUrl.lastIndexOf("/")+1;
        String fileName;
        if (index<0 || index >=rawUrl.length()) {
            fileName = "h5file_" + context.getPackageName();
        } else {
            fileName = "h5file_" + rawUrl.substring(index);
        }
        downloadFile(context, rawUrl, fileName, callback);
    }

    /**
     * Resolves fileName against getFilesDir and forwards each download event to callback, tagged
     * with that name, so one callback can track several files.
     */
    public static void downloadFile(Context context, String rawUrl, final String fileName, final DownloadFileCallback callback) {
        final File targetFile = new File(context.getFilesDir(), fileName);
        final String filePath = targetFile.getAbsolutePath();
        File dir = targetFile.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        HttpUtils.download(rawUrl, filePath, new DownloadCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(fileName, throwable);
            }

            @Override
            public void onProgressUpdate(int downloadProgressInt) {
                callback.onProgressUpdate(fileName, downloadProgressInt);
            }

            @Override
            public void onSuccess() {
                File targetFile = new File(filePath);
                callback.onSuccess(fileName);
            }
        });
    }

    /**
     * 获取下载的文件路径
     * @param context
     * @param rawUrl
     * @return
     */
    public static String getDownloadFilePath(Context context, String rawUrl) {
        // This naming rule must stay identical to downloadFile(Context, String,
        // DownloadFileCallback), or an existing download will not be found.
        int index = rawUrl.lastIndexOf("/")+1;
        String fileName;
        if (index<0 || index >=rawUrl.length()) {
            fileName = "h5file_" + context.getPackageName();
        } else {
            fileName = "h5file_" + rawUrl.substring(index);
        }

        final File targetFile = new File(context.getFilesDir(), fileName);
        if (targetFile.exists()) {
            return targetFile.getAbsolutePath();
        } else {
            return "";
        }
    }

    /**
     * All calls share one target path, <package>.apk. apkLength must be the exact byte size of the
     * package, since it is the only completeness check.
     */
    public static void startDownload(Context context, String url, long apkLength, DownloadCallback callback) {
        String fileName = context.getPackageName() + ".apk";
        File file = new File(context.getFilesDir(), fileName);
        final String filePath = file.getAbsolutePath();
        HttpUtils.download(url, filePath, new DownloadCallback() {
            @Override
            public void onFailure(Throwable throwable) {
                callback.onFailure(throwable);
            }

            @Override
            public void onProgressUpdate(int downloadProgressInt) {
                callback.onProgressUpdate(downloadProgressInt);
            }

            @Override
            public void onSuccess() {
                File targetFile = new File(filePath);
                // A size mismatch is reported as onFailure with a null throwable, so callers must
                // accept null there. Installation starts before onSuccess is delivered.
                if (targetFile.length() == apkLength) {// 包大小一致
                    installAPKs(filePath, context, fileName);
                    callback.onSuccess();
                } else {// 包大小不一致，下载不完整
                    callback.onFailure(null);
                }
            }
        });
    }

    private static void installAPKs(String filePathName, Context mContext, String fileName) {
        setPermissions(filePathName);
        final Intent intent = new Intent("android.intent.action.VIEW");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        //版本判断
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            File downloadFile = new File(filePathName);
            // The authority is the package name, so a FileProvider must be declared with exactly
            // that authority and must cover the files directory; otherwise getUriForFile throws.
            uri = FileProvider.getUriForFile(
                    mContext,
                    mContext.getPackageName(),
                    downloadFile);
            //通过FLAG_GRANT_READ_URI_PERMISSION授予目标Activity对该Uri的临时读取权限
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(new File(filePathName)), "application/vnd.android.package-archive");
        }
        //应用回到前台后再启动安装界面，否则每2秒重新检查一次
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            @Override
            public void run() {

                // Polls every two seconds with no limit, and the installer starts only once
                // isRunBackground reports foreground. An interrupt restores the flag and abandons
                // the install.
                while (true) {
                    if (!isRunBackground(mContext) && intent != null) {
                        mContext.startActivity(intent);
                        break;
                    }
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        Thread.currentThread().interrupt();
                        break;
                    }
                }
            }
        });
    }

    //应用是否在后台
    public static boolean isRunBackground(Context mContext) {
        // Looks only at the process named after the package. Any importance other than foreground
        // counts as background, and when no such process is listed the app counts as foreground.
        ActivityManager activityManager = (ActivityManager) mContext
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        for (RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(mContext.getPackageName())) {
                if (appProcess.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    //设置权限
    private static void setPermissions(String absolutePath) {
        // Runs chmod as a separate process and waits for it. An IOException is only printed, so
        // installAPKs proceeds even if the mode was not changed.
        String command = "chmod 644 " + absolutePath;
        Runtime runtime = Runtime.getRuntime();
        try {
            Process process = runtime.exec(command);
            try {
                process.waitFor();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                process.destroy();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
