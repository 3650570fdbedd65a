/*
 * Points the shared zip extraction at code patches: the archive's "patch.jar" entry is written
 * into the dex patch directory for the given name and version.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.mender.util.MenderFileUtils;

import java.io.File;

public class DexParser extends BaseParser {
    @Override
    public File getPatchDirectory(Context context, String patchDirName, String patchVersion) {
        File dexPath = MenderFileUtils.getDexPatchDirectory(context, patchDirName, patchVersion);
        return dexPath;
    }

    @Override
    public String getPatchName() {
        return "patch.jar";
    }
}
