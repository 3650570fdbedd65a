/*
 * Turns patch lifecycle callbacks (update check, download, parse, install) into tracking events.
 * Each callback maps to a fixed action name and passes report() either "code=<code>" for the check
 * and failure cases or null for the success cases. report() drops install success and failure. It
 * logs the other events and sends them through Q1Logger to the BC_START and THINKING_SDK targets,
 * with the params under the "extra" key. Each method first asks PatchProxy whether
 * changeQuickRedirect handles the call, and returns early if it does.
 */
package com.q1.sdk.common.mender;

import com.q1.common.logsys.Q1Logger;
import com.q1.common.logsys.entity.Q1Tag;
import com.q1.common.logsys.entity.ReportFrom;
import com.q1.common.reporter.ReportTarget;
import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.sdk.common.constants.Q1Object;
import com.q1.sdk.common.utils.log.Q1LogUtils;

import java.util.HashMap;
import java.util.Map;

import robust.ChangeQuickRedirect;
import robust.PatchProxy;
import robust.PatchProxyResult;

public class MenderPatchReporter implements PatchReporter {
    /**
     * These action names become the event action, and report() compares the two install names
     * case-insensitively, so renaming them changes which events are suppressed.
     */
    private static final String UPDATE_CHECK = "sdkUpdateCheck";
    private static final String DOWNLOAD_SUCCEED = "sdkDownloadPatch";
    private static final String DOWNLOAD_FAILED = "sdkDownloadPatchFailed";
    private static final String PARSE_SUCCEED = "sdkParsePatch";
    private static final String PARSE_FAILED = "sdkParsePatchFailed";
    private static final String INSTALL_SUCCEED = "sdkInstallPatch";
    private static final String INSTALL_FAILED = "sdkInstallPatchFailed";
    /**
     * This static hook is passed to every PatchProxy.proxy call in the class, and a method runs
     * its own body only while the proxy does not report the call as supported.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onUpdateCheck(ReportParams reportParams) {
        if (PatchProxy.proxy(new Object[]{reportParams}, this, changeQuickRedirect, false, 689, new Class[]{ReportParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // The code is joined into the extra text, so a code of 404 is sent as "code=404".
        report(UPDATE_CHECK, "code=" + reportParams.code);
    }

    @Override
    public void onDownloadSucceed(ReportParams reportParams) {
        if (PatchProxy.proxy(new Object[]{reportParams}, this, changeQuickRedirect, false, 690, new Class[]{ReportParams.class}, Void.TYPE).isSupported) {
            return;
        }
        // Success events carry no detail, so the "extra" entry holds null.
        report(DOWNLOAD_SUCCEED, null);
    }

    @Override
    public void onDownloadFailed(ReportParams reportParams) {
        if (PatchProxy.proxy(new Object[]{reportParams}, this, changeQuickRedirect, false, 691, new Class[]{ReportParams.class}, Void.TYPE).isSupported) {
            return;
        }
        report(DOWNLOAD_FAILED, "code=" + reportParams.code);
    }

    @Override
    public void onParseSucceed(ReportParams reportParams) {
        if (PatchProxy.proxy(new Object[]{reportParams}, this, changeQuickRedirect, false, 692, new Class[]{ReportParams.class}, Void.TYPE).isSupported) {
            return;
        }
        report(PARSE_SUCCEED, null);
    }

    @Override
    public void onParseFailed(ReportParams reportParams) {
        if (PatchProxy.proxy(new Object[]{reportParams}, this, changeQuickRedirect, false, 693, new Class[]{ReportParams.class}, Void.TYPE).isSupported) {
            return;
        }
        report(PARSE_FAILED, "code=" + reportParams.code);
    }

    @Override
    public void onInstallSucceed(ReportParams reportParams) {
        if (PatchProxy.proxy(new Object[]{reportParams}, this, changeQuickRedirect, false, 694, new Class[]{ReportParams.class}, Void.TYPE).isSupported) {
            return;
        }
        report(INSTALL_SUCCEED, null);
    }

    @Override
    public void onInstallFailed(ReportParams reportParams) {
        if (PatchProxy.proxy(new Object[]{reportParams}, this, changeQuickRedirect, false, 695, new Class[]{ReportParams.class}, Void.TYPE).isSupported) {
            return;
        }
        report(INSTALL_FAILED, "code=" + reportParams.code);
    }

    @Override
    public void onUnInstall() {
    }


    private void report(String action, String params) {
        if (PatchProxy.proxy(new Object[]{action, params}, this, changeQuickRedirect, false, 696, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Install events return here before anything is built or sent, so only the check, download
        // and parse events reach the trackers.
        if (INSTALL_SUCCEED.equalsIgnoreCase(action) || INSTALL_FAILED.equalsIgnoreCase(action)) {
            // install events arrive before the reporting module has started, so they are only logged
            Q1LogUtils.d(getTag(), "Q1_Mender 安装补丁成功和失败事件调用了report()，此时上报模块还没有启动，不作处理");
            return;
        }
        Q1LogUtils.d(getTag(), "MenderPatchReporter: " + action + ", " + params);
        // The params string goes under "extra" even when it is null, since HashMap accepts null
        // values.
        Map<String, Object> extModel = new HashMap<>();
        extModel.put("extra", params);
        // One builder chain sets the source and tag, adds both targets, and track() sends the
        // single event to each of them.
        Q1Logger.builder(ReportFrom.FROM_SDK, getTag())
                .action(action)
                .ext(extModel)
                .target(ReportTarget.BC_START)
                .target(ReportTarget.THINKING_SDK)
                .track();
    }

    private Q1Tag getTag() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 697, new Class[0], Q1Tag.class);
        if (result.isSupported) {
            return (Q1Tag) result.result;
        }
        // When the proxy does not supply a tag, the shared mender tag from Q1Object is used.
        return Q1Object.Q1MenderObject.getTag();
    }
}
