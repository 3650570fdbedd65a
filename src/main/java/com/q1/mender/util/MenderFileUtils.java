/*
 * Each path builder adds one level on top of the last: app files folder, root, module, version,
 * then dex, res or so. They only compute File objects; nothing exists on disk until
 * createFileIfNotExist or createDirIfNotExist runs.
 */
package com.q1.mender.util;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Where patches live: files/mender/&lt;module&gt;/&lt;patch version&gt;/{dex,res,so}, and the stream
 * helpers the parsers use.
 */
public class MenderFileUtils {
    private static final String ROOT = "mender";

    /** The folder that holds every version of a module's patch. */
    public static File getMenderDirectory(Context context, String patchDirName) {
        // For example, getSoPatchDirectory(ctx, "m1", "3") walks down from here to
        // <filesDir>/mender/m1/3/so.
        return new File(new File(context.getFilesDir(), ROOT), patchDirName);
    }

    public static File getPatchVersionDirectory(Context context, String patchDirName, String patchVersion) {
        return new File(getMenderDirectory(context, patchDirName), patchVersion);
    }

    public static File getDexPatchDirectory(Context context, String patchDirName, String patchVersion) {
        return new File(getPatchVersionDirectory(context, patchDirName, patchVersion), "dex");
    }

    public static File getResPatchDirectory(Context context, String patchDirName, String patchVersion) {
        return new File(getPatchVersionDirectory(context, patchDirName, patchVersion), "res");
    }

    public static File getSoPatchDirectory(Context context, String patchDirName, String patchVersion) {
        return new File(getPatchVersionDirectory(context, patchDirName, patchVersion), "so");
    }

    /**
     * Parent folders are made first, since createNewFile fails without them. A failure is only
     * logged, so the caller gets no error and must check exists() itself.
     */
    public static void createFileIfNotExist(File file) {
        if (file.exists()) {
            return;
        }
        createDirIfNotExist(file.getParentFile());
        try {
            file.createNewFile();
        } catch (IOException e) {
            LogUtils.e("create file failed: " + file + ", " + e.getMessage());
        }
    }

    public static void createDirIfNotExist(File dir) {
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1, then flushes. It closes neither stream; the
     * caller owns both.
     */
    public static void writeOutputStreamByIs(InputStream is, OutputStream os) throws IOException {
        byte[] buffer = new byte[8192];
        int len;
        while ((len = is.read(buffer)) != -1) {
            os.write(buffer, 0, len);
        }
        os.flush();
    }

    /**
     * The whole stream is buffered before decoding, so a multi-byte UTF-8 character split across
     * two chunks still decodes correctly.
     */
    public static String readStringFromIs(InputStream is) throws IOException {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        writeOutputStreamByIs(is, os);
        return new String(os.toByteArray(), StandardCharsets.UTF_8);
    }
}
