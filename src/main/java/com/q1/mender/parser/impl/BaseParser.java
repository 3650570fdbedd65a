/*
 * Copies one named entry from a patch zip archive into a per-version patch directory, and
 * subclasses choose both the directory and the entry name. parse asks getDestFile for the target,
 * which resolves the subclass directory, appends getPatchName and creates that file. parseInternal
 * then copies the zip entry with the same name into it. The result is the absolute path of the
 * written file, or null when the entry is absent or I/O fails.
 */
package com.q1.mender.parser.impl;

import android.content.Context;
import android.util.Log;

import com.q1.mender.parser.IParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.mender.utils.ObjectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public abstract class BaseParser implements IParser {
    @Override
    public String parse(Context context, File patchFile, String patchDirName, String patchVersion) {
        File dest = getDestFile(context, patchDirName, patchVersion);
        // The entry name inside the archive is also the output file name, so for "patch.jar" the
        // entry "patch.jar" is written to <dir>/patch.jar.
        return parseInternal(patchFile, dest, getPatchName());
    }

    public File getDestFile(Context context, String patchDirName, String patchVersion) {
        File patchDir = getPatchDirectory(context, patchDirName, patchVersion);
        String patchName = getPatchName();
        File dest = new File(patchDir, patchName);
        MenderFileUtils.createFileIfNotExist(dest);
        return dest;
    }

    /**
     * Returns null without writing when the entry is absent, and also returns null on any
     * IOException; the finally block closes the zip, the input and the output in every case.
     */
    public String parseInternal(File srcFile, File destFile, String patchZipEntryName) {
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            zipFile = new ZipFile(srcFile);
            ZipEntry entry = zipFile.getEntry(patchZipEntryName);
            if (entry == null) {
                LogUtils.e("patch meta entry not found");
                return null;
            }
            is = zipFile.getInputStream(entry);

            os = new FileOutputStream(destFile);
            MenderFileUtils.writeOutputStreamByIs(is, os);
            return destFile.getAbsolutePath();
        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
            return null;
        } finally {
            if (zipFile != null) {
                ObjectUtils.closeQuietly(zipFile);
            } else {
                Log.e("Mender_Parser", "BaseParser, parseInternal(), zipFile==null");
            }
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
        }
    }

    /**
     * Subclass hook that gives the directory receiving the extracted entry for a patch name and
     * version.
     */
    public abstract File getPatchDirectory(Context context, String patchDirName, String patchVersion);
    public abstract String getPatchName();
}
