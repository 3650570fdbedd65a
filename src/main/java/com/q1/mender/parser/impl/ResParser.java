/*
 * Points the shared zip extraction at resource patches: the archive's "resources.apk" entry is
 * written into the res patch directory for the given name and version.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.mender.util.MenderFileUtils;

import java.io.File;

public class ResParser extends BaseParser {
    @Override
    public File getPatchDirectory(Context context, String patchDirName, String patchVersion) {
        File resPath = MenderFileUtils.getResPatchDirectory(context, patchDirName, patchVersion);
        return resPath;
    }

    @Override
    public String getPatchName() {
        return "resources.apk";
    }
}
