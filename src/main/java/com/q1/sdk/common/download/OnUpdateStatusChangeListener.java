package com.q1.sdk.common.download;

/**
 * Progress of an APK update run by DownloadManager; called on the download thread.
 */
public interface OnUpdateStatusChangeListener {

    void onDownloadStart();

    /**
     * @param progress percent, 0-100
     */
    void onDownloading(int progress);

    void onDownloadCompleted();

    /**
     * The download stopped before the end (network or file error); start resumes it.
     */
    void onDownloadCancel();

    void onInstallStart();
}
