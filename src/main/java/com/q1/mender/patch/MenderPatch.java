/*
 * Holds one module's patch settings and runs its update cycle. fetchPatch posts the installed
 * version and the conditions; a newer answer leads to download, an MD5 check and parsePatch on a
 * background thread, and each step is reported to the PatchReporter. The fetching flag lets one
 * cycle run at a time and is cleared on every path that ends one. menderId() also reinstalls the
 * stored patch, so baseVersion and patchReporter must be set before it. The folder of a patch
 * version is removed when a step fails or a newer version replaces it.
 */
package com.q1.mender.patch;

import android.app.Application;
import android.text.TextUtils;

import com.q1.mender.MenderManager;
import com.q1.mender.core.Mender;
import com.q1.mender.core.PatchExecutor;
import com.q1.mender.entity.PatchInfo;
import com.q1.mender.http.callback.DownloadCallback;
import com.q1.mender.http.callback.ResponseCallback;
import com.q1.mender.manager.PatchManipulateImp;
import com.q1.mender.parser.impl.DexParser;
import com.q1.mender.parser.impl.PatchFileParserImpl;
import com.q1.mender.parser.impl.ResParser;
import com.q1.mender.parser.impl.SoParser;
import com.q1.mender.patch.entity.PatchCheckResponse;
import com.q1.mender.patch.entity.ReportParams;
import com.q1.mender.patch.helper.SpHelper;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.mender.patch.util.PatchResUtils;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.mender.utils.FileUtils;
import com.q1.mender.utils.HttpUtils;
import com.q1.mender.utils.ObjectUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import bolts.Task;

/**
 * The patch client of one module. It asks the patch server (on the SDK API host of the domain it
 * was given) whether a newer patch exists for the module's base version and the conditions added,
 * downloads the zip, parses it into the module's patch folder and installs it through
 * {@link PatchExecutor}. An installed patch is loaded again at the next start.
 */
public class MenderPatch {
    /** parsePatch source: a patch downloaded from the server. */
    private static final int FROM_SERVER = 1;
    /** parsePatch source: a patch file put on the device by hand (Q1Mender.debugLoadPatch). */
    private static final int FROM_DEBUG = 2;
    /**
     * Appended to the host built by patchCheckUrl.
     */
    private static final String PATCH_CHECK_PATH = "/api/sdk/v2/mender/patch";

    private final Application application;
    private final String domain;
    /**
     * When set, fetchPatch logs its parameters and the download logs its progress.
     */
    private boolean debug;
    /**
     * Sent in each check, and it must equal both the patch's own base version and the one stored
     * with an installed patch.
     */
    private String baseVersion;
    private PatchReporter patchReporter;
    private String menderId;
    /**
     * Extra fields of the check request; they are kept across fetches and sent each time.
     */
    private final Map<String, Object> conditions = new HashMap<>();
    /**
     * Read and written only under this object's lock; true while a check, download or parse is
     * under way.
     */
    private boolean fetching;

    private MenderPatch(Application application, boolean debug, String domain) {
        this.application = application;
        this.debug = debug;
        this.domain = domain;
    }

    public static MenderPatch init(Application application, boolean debug, String domain) {
        // The context must be attached before Mender can build any patch path.
        Mender.attach(application);
        return new MenderPatch(application, debug, domain);
    }

    /** Patching works only with a patch server to ask, that is, with a domain. */
    public boolean menderIsOpen() {
        // False for a null or empty domain, and fetchPatch then does nothing.
        return !TextUtils.isEmpty(domain);
    }

    public MenderPatch baseVersion(String baseVersion) {
        this.baseVersion = baseVersion;
        return this;
    }

    public MenderPatch patchReporter(PatchReporter patchReporter) {
        this.patchReporter = patchReporter;
        return this;
    }

    public MenderPatch debug(boolean debug) {
        this.debug = debug;
        return this;
    }

    /** A condition the server matches patches against, sent with every update check. */
    public MenderPatch addCondition(String key, Object value) {
        conditions.put(key, value);
        return this;
    }

    /** Binds the client to its module and loads the patch the module has installed, if any. */
    public MenderPatch menderId(String menderId) {
        this.menderId = menderId;
        // The reporter is taken as it is now, and the installed patch is loaded with the current
        // baseVersion. A baseVersion still null at this point fails the comparison with a stored
        // non-null one and removes the installed patch.
        Mender.with(menderId).setReporter(patchReporter);
        loadInstalledPatch();
        return this;
    }

    public String getMenderId() {
        return menderId;
    }

    /** The update-check endpoint: the domain as given when it holds a scheme, else its SDK API host. */
    private String patchCheckUrl() {
        String host = domain.startsWith("http://") || domain.startsWith("https://") ? domain : "https://sdkapi." + domain;
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return host + PATCH_CHECK_PATH;
    }

    /** Asks the server for a newer patch and, when there is one, downloads and installs it. */
    public void fetchPatch(String appId, String deviceId, String oaid) {
        // Check and set happen under one lock so that two callers cannot both start a cycle; a
        // call without menderId or domain, or during a running cycle, is dropped.
        synchronized (this) {
            if (menderId == null || !menderIsOpen() || fetching) {
                return;
            }
            fetching = true;
        }
        // Read once: it is sent to the server, used in failure reports and compared with the
        // version in the answer.
        final int installedVersion = SpHelper.getPatchVersion(menderId);
        // Conditions go in first, so a condition named like one of the fixed keys below is
        // overwritten.
        Map<String, Object> params = new HashMap<>(conditions);
        params.put("appid", appId);
        params.put("pid", deviceId);
        params.put("uuid", oaid);
        params.put("mender_id", menderId);
        params.put("base_version", baseVersion);
        params.put("patch_version", installedVersion);
        if (debug) {
            LogUtils.d("MenderPatch.fetchPatch(" + menderId + "): " + params);
        }
        HttpUtils.postJson(patchCheckUrl(), params, new ResponseCallback<PatchCheckResponse>() {
            @Override
            public void onSuccess(PatchCheckResponse response) {
                // Any code but 0 ends the cycle, and a missing answer is reported with code -1.
                if (response == null || response.code != 0) {
                    int code = response == null ? -1 : response.code;
                    report(Step.CHECK, new ReportParams(menderId, installedVersion, code,
                            response == null ? "empty answer" : response.message));
                    finishFetch();
                    return;
                }
                // Both a url and a higher version are needed: with version 3 installed, an answer
                // of 3 reports no patch and an answer of 4 starts the download.
                boolean newer = !TextUtils.isEmpty(response.patchUrl) && response.patchVersion > installedVersion;
                report(Step.CHECK, new ReportParams(menderId, response.patchVersion,
                        newer ? ReportParams.CODE_HAS_PATCH : ReportParams.CODE_NO_PATCH, response.message));
                if (!newer) {
                    finishFetch();
                    return;
                }
                download(response);
            }

            @Override
            public void onFailure(int code, Throwable throwable) {
                report(Step.CHECK, new ReportParams(menderId, installedVersion, code,
                        throwable == null ? null : throwable.getMessage()));
                finishFetch();
            }
        });
    }

    private synchronized void finishFetch() {
        fetching = false;
    }

    private void download(final PatchCheckResponse response) {
        // The zip is named by version under the cache folder, e.g. mender/<id>/patch_4.zip, and it
        // is deleted once parsed or rejected.
        final File zip = new File(application.getCacheDir(),
                "mender" + File.separator + menderId + File.separator + "patch_" + response.patchVersion + ".zip");
        HttpUtils.download(response.patchUrl, zip.getAbsolutePath(), new DownloadCallback() {
            @Override
            public void onSuccess() {
                // Checked only when the server sent an MD5. The hex comparison ignores case, and
                // an unreadable file gives an empty digest that never equals a given one.
                if (!TextUtils.isEmpty(response.patchMd5) && !response.patchMd5.equalsIgnoreCase(md5(zip))) {
                    report(Step.DOWNLOAD_FAILED, new ReportParams(menderId, response.patchVersion,
                            ReportParams.CODE_MD5_MISMATCH, "md5 mismatch"));
                    zip.delete();
                    finishFetch();
                    return;
                }
                report(Step.DOWNLOAD, new ReportParams(menderId, response.patchVersion, 0, null));
                // Parsing runs on a background thread; finally deletes the zip and ends the cycle
                // even when parsePatch throws.
                Task.call(new Callable<Boolean>() {
                    @Override
                    public Boolean call() {
                        try {
                            return parsePatch(zip, FROM_SERVER);
                        } finally {
                            zip.delete();
                            finishFetch();
                        }
                    }
                }, Task.BACKGROUND_EXECUTOR);
            }

            @Override
            public void onFailure(Throwable throwable) {
                report(Step.DOWNLOAD_FAILED, new ReportParams(menderId, response.patchVersion, -1,
                        throwable == null ? null : throwable.getMessage()));
                finishFetch();
            }

            @Override
            public void onProgressUpdate(int progress) {
                if (debug) {
                    LogUtils.d("MenderPatch download " + menderId + ": " + progress + "%");
                }
            }
        });
    }

    /**
     * Parses the patch zip into the module's folder and installs it. from tells where the file
     * came from (FROM_SERVER or FROM_DEBUG); both take the same checks.
     */
    private boolean parsePatch(File patchFile, int from) {
        LogUtils.d("MenderPatch.parsePatch(" + menderId + "), file: " + patchFile + ", from: " + from);
        PatchInfo info = new PatchFileParserImpl().parse(patchFile);
        // Without a readable package_info the patch is rejected before any extraction.
        if (info == null) {
            report(Step.PARSE_FAILED, new ReportParams(menderId, 0, ReportParams.CODE_NO_PATCH_INFO, "no package_info"));
            return false;
        }
        // Module and base version must both match the client's values exactly.
        if (!TextUtils.equals(menderId, info.menderId) || !TextUtils.equals(baseVersion, info.baseVersion)) {
            report(Step.PARSE_FAILED, new ReportParams(menderId, info.patchVersion, ReportParams.CODE_VERSION_MISMATCH,
                    "patch for " + info.menderId + "/" + info.baseVersion + ", here " + menderId + "/" + baseVersion));
            return false;
        }
        String version = String.valueOf(info.patchVersion);
        // The jar is required; on failure the whole version folder is deleted so that no partial
        // extraction is left behind.
        String dexPath = new DexParser().parse(application, patchFile, menderId, version);
        if (dexPath == null) {
            FileUtils.deleteRecursively(MenderFileUtils.getPatchVersionDirectory(application, menderId, version));
            report(Step.PARSE_FAILED, new ReportParams(menderId, info.patchVersion, ReportParams.CODE_NO_DEX, "no patch.jar"));
            return false;
        }
        // Resources are optional, so a null path only means the patch brought none.
        String resPath = new ResParser().parse(application, patchFile, menderId, version);
        // Native libraries are extracted next; a null result is treated as a failure and clears
        // the version folder.
        if (new SoParser().parse(application, patchFile, menderId, version) == null) {
            FileUtils.deleteRecursively(MenderFileUtils.getPatchVersionDirectory(application, menderId, version));
            report(Step.PARSE_FAILED, new ReportParams(menderId, info.patchVersion, ReportParams.CODE_SO_NOT_EXTRACTED, "jni not extracted"));
            return false;
        }
        report(Step.PARSE, new ReportParams(menderId, info.patchVersion, 0, null));

        // A patch that redirects no class counts as failed and its files are removed, while the
        // earlier install stays recorded.
        int redirected = new PatchExecutor(application, new PatchManipulateImp(dexPath)).run();
        if (redirected == 0) {
            FileUtils.deleteRecursively(MenderFileUtils.getPatchVersionDirectory(application, menderId, version));
            report(Step.INSTALL_FAILED, new ReportParams(menderId, info.patchVersion, ReportParams.CODE_NOTHING_APPLIED,
                    "no class redirected"));
            return false;
        }
        // Read before saving so that the old version's folder can be removed once the new record
        // is written; reinstalling the same version keeps its folder, which now holds the new
        // files.
        int previous = SpHelper.getPatchVersion(menderId);
        SpHelper.savePatch(menderId, info.patchVersion, baseVersion);
        if (previous > 0 && previous != info.patchVersion) {
            FileUtils.deleteRecursively(MenderFileUtils.getPatchVersionDirectory(application, menderId, String.valueOf(previous)));
        }
        // Resources load only after a successful install and record, so a failed patch never swaps
        // them in.
        if (resPath != null) {
            PatchResUtils.loadResources(menderId, resPath);
        }
        report(Step.INSTALL, new ReportParams(menderId, info.patchVersion, 0, redirected + " classes"));
        return true;
    }

    /** Loads the module's installed patch at start; one built for another base version is removed. */
    private void loadInstalledPatch() {
        Mender mender = Mender.with(menderId);
        File jar = mender.installedPatchJar();
        // No record means no jar and nothing to load.
        if (jar == null) {
            return;
        }
        // A base mismatch or a vanished jar removes the record and the files through
        // MenderManager, which reports onUnInstall when a reporter is set on Mender.
        if (!TextUtils.equals(baseVersion, SpHelper.getBaseVersion(menderId)) || !jar.exists()) {
            LogUtils.w("MenderPatch: installed patch of " + menderId + " does not fit base " + baseVersion + ", removed");
            MenderManager.uninstall(menderId);
            return;
        }
        // The count is only logged, so a load that redirects nothing keeps the install.
        int redirected = new PatchExecutor(application, new PatchManipulateImp(jar.getAbsolutePath())).run();
        LogUtils.d("MenderPatch: loaded installed patch of " + menderId + ", classes: " + redirected);
        File resources = mender.installedResources();
        if (resources != null) {
            PatchResUtils.loadResources(menderId, resources.getAbsolutePath());
        }
    }

    /**
     * Each step maps to one PatchReporter method in report.
     */
    private enum Step { CHECK, DOWNLOAD, DOWNLOAD_FAILED, PARSE, PARSE_FAILED, INSTALL, INSTALL_FAILED }

    private void report(Step step, ReportParams params) {
        LogUtils.d("MenderPatch " + step + ": " + params);
        if (patchReporter == null) {
            return;
        }
        // Reporter exceptions are caught and logged so that they cannot break the patch cycle.
        try {
            switch (step) {
                case CHECK:
                    patchReporter.onUpdateCheck(params);
                    break;
                case DOWNLOAD:
                    patchReporter.onDownloadSucceed(params);
                    break;
                case DOWNLOAD_FAILED:
                    patchReporter.onDownloadFailed(params);
                    break;
                case PARSE:
                    patchReporter.onParseSucceed(params);
                    break;
                case PARSE_FAILED:
                    patchReporter.onParseFailed(params);
                    break;
                case INSTALL:
                    patchReporter.onInstallSucceed(params);
                    break;
                case INSTALL_FAILED:
                    patchReporter.onInstallFailed(params);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            LogUtils.e("MenderPatch reporter failed: " + e);
        }
    }

    /**
     * Returns the lowercase hex MD5 of the file, 32 characters long, or an empty string on any
     * error; the stream is closed in finally.
     */
    private static String md5(File file) {
        InputStream is = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            is = new FileInputStream(file);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder builder = new StringBuilder();
            for (byte b : digest.digest()) {
                // %02x turns each byte, negative ones included, into two hex digits, e.g. -1 into
                // ff.
                builder.append(String.format("%02x", b));
            }
            return builder.toString();
        } catch (Exception e) {
            return "";
        } finally {
            ObjectUtils.closeQuietly(is);
        }
    }
}
