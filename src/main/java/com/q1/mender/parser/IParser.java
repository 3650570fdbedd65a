package com.q1.mender.parser;

import android.content.Context;

import java.io.File;

/** Extracts one part of a patch zip into the module's patch folder and returns where it went. */
public interface IParser {
    String parse(Context context, File patchFile, String patchDirName, String patchVersion);
}
