/*
 * Packs files and folders into one zip archive, creating the archive's folder first. toZip opens
 * the stream and walks the source paths. add recurses into folders and writes each file's bytes
 * under an entry name. That name either mirrors the folder path or is the bare file name.
 */
package com.q1.sdk.apm.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtils {
    /**
     * Zips the given files and folders (null or missing paths are skipped) into zipPath.
     * keepDirStructure keeps each folder's layout; otherwise all files lie at the top.
     */
    public static void toZip(String[] srcPaths, String zipPath, boolean keepDirStructure) throws IOException {
        File zipFile = new File(zipPath);
        File parent = zipFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (String path : srcPaths) {
                if (path == null) {
                    continue;
                }
                File src = new File(path);
                if (src.exists()) {
                    add(zos, src, src.getName(), keepDirStructure);
                }
            }
        }
    }

    private static void add(ZipOutputStream zos, File src, String name, boolean keepDirStructure) throws IOException {
        if (src.isDirectory()) {
            // listFiles returns null on an I/O error or without permission; such a folder adds at
            // most its own entry.
            File[] children = src.listFiles();
            if (keepDirStructure) {
                // An explicit "name/" entry keeps empty folders in the archive.
                zos.putNextEntry(new ZipEntry(name + "/"));
                zos.closeEntry();
            }
            if (children != null) {
                for (File child : children) {
                    // When flattened, files with the same name in different folders give duplicate
                    // entry names. ZipOutputStream throws a ZipException on the second one.
                    add(zos, child, keepDirStructure ? name + "/" + child.getName() : child.getName(), keepDirStructure);
                }
            }
            return;
        }
        zos.putNextEntry(new ZipEntry(name));
        try (InputStream is = new FileInputStream(src)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = is.read(buffer)) != -1) {
                zos.write(buffer, 0, len);
            }
        }
        zos.closeEntry();
    }
}
