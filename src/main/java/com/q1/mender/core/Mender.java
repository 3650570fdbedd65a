package com.q1.mender.core;

import android.content.Context;

import com.q1.mender.patch.helper.SpHelper;
import com.q1.mender.patch.reporter.PatchReporter;
import com.q1.mender.patch.util.PatchResUtils;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.mender.utils.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/** The installed patch of one module (menderId): whether there is one, where it lies, removing it. */
public class Mender {
    private static Context sContext;
    private static final Map<String, Mender> MENDERS = new HashMap<>();

    private final String menderId;
    private PatchReporter reporter;

    private Mender(String menderId) {
        this.menderId = menderId;
    }

    /** Keeps the application context that every module's files and preferences live in. */
    public static void attach(Context context) {
        sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Context context() {
        return sContext;
    }

    public static synchronized Mender with(String menderId) {
        Mender mender = MENDERS.get(menderId);
        if (mender == null) {
            mender = new Mender(menderId);
            MENDERS.put(menderId, mender);
        }
        return mender;
    }

    public void setReporter(PatchReporter reporter) {
        this.reporter = reporter;
    }

    /** True when a patch version is recorded for the module and its jar is on disk. */
    public boolean isPatchInstalled() {
        File jar = installedPatchJar();
        return jar != null && jar.exists();
    }

    /** The jar of the installed patch, or null when none is recorded. */
    public File installedPatchJar() {
        int version = SpHelper.getPatchVersion(menderId);
        if (sContext == null || version <= 0) {
            return null;
        }
        return new File(MenderFileUtils.getDexPatchDirectory(sContext, menderId, String.valueOf(version)), "patch.jar");
    }

    /** The resources of the installed patch, or null when it brought none. */
    public File installedResources() {
        int version = SpHelper.getPatchVersion(menderId);
        if (sContext == null || version <= 0) {
            return null;
        }
        File apk = new File(MenderFileUtils.getResPatchDirectory(sContext, menderId, String.valueOf(version)), "resources.apk");
        return apk.length() > 0 ? apk : null;
    }

    /**
     * Deletes the module's patch files and record. Redirects already set in this process stay
     * until it restarts; the next start loads no patch.
     */
    public void uninstall() {
        if (sContext == null) {
            LogUtils.w("Mender.uninstall(" + menderId + "): not initialised");
            return;
        }
        boolean installed = SpHelper.getPatchVersion(menderId) > 0;
        SpHelper.clear(menderId);
        FileUtils.deleteRecursively(MenderFileUtils.getMenderDirectory(sContext, menderId));
        PatchResUtils.unloadResources(menderId);
        LogUtils.d("Mender.uninstall(" + menderId + "), was installed: " + installed);
        if (installed && reporter != null) {
            reporter.onUnInstall();
        }
    }
}
