package com.q1.sdk.common.interf;

import com.q1.sdk.common.download.DownloadManager;
import com.q1.sdk.common.ui.base.IBaseModel;
import com.q1.sdk.common.ui.base.IBasePresenter;

/**
 * Contract of the APK update dialog: size of the package, then its download and install.
 */
public interface UpdateApkC {

    interface M extends IBaseModel {
    }

    interface P extends IBasePresenter<Object> {

        M initModel();

        /**
         * Looks up the size of the package at downloadUrl.
         */
        void getApkLength(String downloadUrl);

        /**
         * Hands the download's progress to the dialog through the bus.
         */
        void setOnUpdateStatusChangeListener(DownloadManager downloadManager, String deleteKey, String apkPath);
    }
}
