/*
 * Unpacks native library files from a patch zip into the so patch directory for a given name and
 * version. parse makes sure the directory exists, then parseInternal copies each file entry whose
 * name contains "jni" to the same relative path under it. Any entry whose canonical path would
 * fall outside that directory is logged and skipped. When extraction succeeds, parse returns the
 * path of the "jni" subdirectory; when an IOException occurs, it returns null.
 */
package com.q1.mender.parser.impl;

import android.content.Context;

import com.q1.mender.parser.IParser;
import com.q1.mender.util.LogUtils;
import com.q1.mender.util.MenderFileUtils;
import com.q1.mender.utils.ObjectUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SoParser implements IParser {

    @Override
    public String parse(Context context, File patchFile, String patchDirName, String patchVersion) {
        File soPatchDirectory = MenderFileUtils.getSoPatchDirectory(context, patchDirName, patchVersion);
        MenderFileUtils.createDirIfNotExist(soPatchDirectory);
        // Files written before a failure are not removed.
        if (!parseInternal(patchFile, soPatchDirectory)) {
            return null;
        }
        // The returned path is always <dir>/jni, whatever was extracted; the entry
        // "jni/arm64-v8a/libx.so" lands at <dir>/jni/arm64-v8a/libx.so.
        File jniDirectory = new File(soPatchDirectory, "jni");
        return jniDirectory.getAbsolutePath();
    }

    public boolean parseInternal(File srcFile, File destFile) {
        ZipFile zipFile = null;
        InputStream is = null;
        FileOutputStream os = null;
        try {
            zipFile = new ZipFile(srcFile);
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while(entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                String name = entry.getName();
                // This is a substring test, so a name containing "jni" anywhere passes, not only
                // names that start with "jni/".
                if(!name.contains("jni")) {
                    continue;
                }
                if (entry.isDirectory()) {
                    continue;
                }
                File destInnerFile = new File(destFile, name);
                // An entry such as "jni/../../x.so" resolves outside the directory and is skipped,
                // so extraction stays under destFile.
                if (!isInsideDirectory(destFile, destInnerFile)) {
                    LogUtils.e("so entry outside patch directory: " + name);
                    continue;
                }
                is = zipFile.getInputStream(entry);
                MenderFileUtils.createFileIfNotExist(destInnerFile);

                os = new FileOutputStream(destInnerFile);
                MenderFileUtils.writeOutputStreamByIs(is, os);
                // Each entry's streams are closed before the next entry opens, so handles do not
                // pile up across a large archive; the finally block covers an entry that was
                // interrupted by an exception.
                ObjectUtils.closeQuietly(is);
                ObjectUtils.closeQuietly(os);
            }
            return true;

        } catch (IOException e) {
            LogUtils.e("res parser exception:" + e.getMessage());
            return false;
        } finally {
            ObjectUtils.closeQuietly(zipFile);
            ObjectUtils.closeQuietly(is);
            ObjectUtils.closeQuietly(os);
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. A separator is appended to
     * the directory path so that "/data/so2/x" does not count as inside "/data/so". An IOException
     * from canonicalisation reaches parseInternal's catch, which makes the whole parse fail.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String dirPath = dir.getCanonicalPath();
        String prefix = dirPath.endsWith(File.separator) ? dirPath : dirPath + File.separator;
        return file.getCanonicalPath().startsWith(prefix);
    }
}
