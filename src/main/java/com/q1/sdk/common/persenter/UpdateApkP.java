/*
 * Presenter for an in-app APK update. It hands each request to the UpdateApkUseCase that
 * CacheFactory supplies and republishes the result on LiveDataBus channels keyed by
 * CommonBusConstant.UpdateApk, so views observe those channels instead of receiving callbacks.
 * Download progress, completion, cancellation and the remote APK length each have their own
 * channel, while install start and a failed length lookup publish nothing.
 */
package com.q1.sdk.common.persenter;

import com.q1.common.logsys.entity.Q1Tag;
import com.q1.sdk.callback.InnerCallback;
import com.q1.sdk.common.constants.CommonBusConstant;
import com.q1.sdk.common.data.cache.CacheFactory;
import com.q1.sdk.common.data.livedata.LiveDataBus;
import com.q1.sdk.common.download.DownloadManager;
import com.q1.sdk.common.download.OnUpdateStatusChangeListener;
import com.q1.sdk.common.interf.UpdateApkC;
import com.q1.sdk.common.ui.base.BasePresenter;
import com.q1.sdk.common.usecase.UpdateApkUseCase;
import com.q1.sdk.common.utils.log.Q1LogUtils;

public class UpdateApkP extends BasePresenter implements UpdateApkC.P {
    @Override
    public void getConfigData(Object o) {

    }

    @Override
    public void setOnUpdateStatusChangeListener(DownloadManager downloadManager, String deleteKey, String apkPath) {
        // The use case drives the download for the given manager, key and path; this anonymous
        // listener only logs each stage and turns it into a bus event.
        CacheFactory.obtainUseCase(UpdateApkUseCase.class)
                .setOnUpdateStatusChangeListener(downloadManager, deleteKey, apkPath, new OnUpdateStatusChangeListener() {
                    @Override
                    public void onInstallStart() {

                    }

                    @Override
                    public void onDownloadStart() {
                        Q1LogUtils.i(Q1Tag.Q1_OTHER, "Download: 开始下载");
                    }

                    @Override
                    public void onDownloading(int progress) {
                        Q1LogUtils.i(Q1Tag.Q1_OTHER, "Download: progress = " + progress);
                        // Progress is published as an Integer, so observers of onDownloading must
                        // register for Integer.class to receive it.
                        LiveDataBus.get().with(CommonBusConstant.UpdateApk.onDownloading, Integer.class).setValue(progress);
                    }

                    @Override
                    public void onDownloadCompleted() {
                        Q1LogUtils.i(Q1Tag.Q1_OTHER, "Download: 下载完成");
                        LiveDataBus.get().with(CommonBusConstant.UpdateApk.onDownloadCompleted, Boolean.class).setValue(true);
                    }

                    @Override
                    public void onDownloadCancel() {
                        Q1LogUtils.i(Q1Tag.Q1_OTHER, "Download: 下载取消");
                        // The cancel channel is typed Object but the value posted is Boolean true,
                        // so observers can only count on being told that a cancel happened.
                        LiveDataBus.get().with(CommonBusConstant.UpdateApk.onDownloadCancel, Object.class).setValue(true);
                    }
                });
    }

    @Override
    public void getApkLength(String downloadUrl) {
        CacheFactory.obtainUseCase(UpdateApkUseCase.class)
                .getApkLength(downloadUrl, new InnerCallback<Long>() {
                    @Override
                    public void onSuccess(Long aLong, String msg) {
                        // The length reaches observers as a Long on apkUrlLength; when the lookup
                        // fails nothing is posted to that channel.
                        LiveDataBus.get().with(CommonBusConstant.UpdateApk.apkUrlLength, Long.class).setValue(aLong);
                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
    }

    @Override
    public UpdateApkC.M initModel() {
        return null;
    }
}
