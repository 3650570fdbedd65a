package com.q1.mender.patch.reporter;

import com.q1.mender.patch.entity.ReportParams;

/** Told each step of a module's patch: check, download, parse, install, uninstall. */
public interface PatchReporter {
    void onUpdateCheck(ReportParams reportParams);

    void onDownloadSucceed(ReportParams reportParams);

    void onDownloadFailed(ReportParams reportParams);

    void onParseSucceed(ReportParams reportParams);

    void onParseFailed(ReportParams reportParams);

    void onInstallSucceed(ReportParams reportParams);

    void onInstallFailed(ReportParams reportParams);

    void onUnInstall();
}
