/*
 * Supports APK updates in two steps: a size probe and a download. getApkLength asks the server for
 * the content length on an IO pool thread and reports the result through the callback, so the
 * result never arrives on the caller's own thread. setOnUpdateStatusChangeListener configures a
 * DownloadManager supplied by the caller and starts it, with install on finish turned off.
 */
package com.q1.sdk.common.usecase;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.thread.wheel.ThreadPoolSchedulerDef;
import com.q1.common.thread.wheel.ThreadPoolType;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.download.DownloadManager;
import com.q1.sdk.common.download.OnUpdateStatusChangeListener;
import com.q1.sdk.common.usecase.interf.IUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;

public class UpdateApkUseCase implements IUseCase {
    // 热修复补丁入口，设置后方法调用可被补丁接管
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Holds the last length read by getApkLength. It is written from the IO pool thread.
     */
    private long apkLength = 0;

    /**
     * 获取apk大小
     */
    public void getApkLength(String url, InnerCallback<Long> innerCallback) {
        if (PatchProxy.proxy(new Object[]{url, innerCallback}, this, changeQuickRedirect, false, 2025,
                new Class[]{String.class, InnerCallback.class}, void.class).isSupported) {
            return;
        }
        // The network call runs on the IO pool, and both callback methods are invoked from that
        // pool thread.
        ThreadPoolSchedulerDef.getInstance().getPoolService().threadPool(ThreadPoolType.IO).run(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2027,
                        new Class[0], void.class).isSupported) {
                    return;
                }
                try {
                    URL apkUrl = new URL(url);
                    HttpURLConnection uc = (HttpURLConnection) apkUrl.openConnection();
                    // getContentLength returns -1 when the server sends no length or the length
                    // does not fit in an int. That value lands in the failure branch below.
                    apkLength = uc.getContentLength();
                    // Only the length header is needed, so the connection is released before any
                    // callback runs.
                    uc.disconnect();
                    if (apkLength <= 0) {
                        innerCallback.onFailure(-1, "获取失败");
                        return;
                    }
                    Q1LogUtils.e(Q1Tag.Q1_OTHER, "download apk length:" + apkLength);
                    innerCallback.onSuccess(apkLength, "获取成功");
                } catch (IOException e) {
                    // A malformed URL counts here too, since MalformedURLException is an
                    // IOException. It reports -1 with the exception message.
                    innerCallback.onFailure(-1, e.getMessage());
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 设置下载监听
     */
    public void setOnUpdateStatusChangeListener(DownloadManager downloadManager, String loadUrl,
                                                String savePath, OnUpdateStatusChangeListener onUpdateStatusChangeListener) {
        if (PatchProxy.proxy(new Object[]{downloadManager, loadUrl, savePath, onUpdateStatusChangeListener},
                this, changeQuickRedirect, false, 2026,
                new Class[]{DownloadManager.class, String.class, String.class, OnUpdateStatusChangeListener.class},
                void.class).isSupported) {
            return;
        }
        // Install after download is off, so a finished download does not start an install from
        // this call. The download starts right away with the given URL and save path.
        downloadManager.setOnUpdateStatusChangeListener(onUpdateStatusChangeListener)
                .setInstallWhenDownloadFinish(false).start(loadUrl, savePath);
    }
}
