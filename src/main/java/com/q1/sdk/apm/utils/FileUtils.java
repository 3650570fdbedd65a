package com.q1.sdk.apm.utils;

import java.io.File;

public class FileUtils {
    /** Deletes a file, or a folder with its contents (com.q1.common.util.FileUtils does it). */
    public static boolean deleteFile(File file) {
        return com.q1.common.util.FileUtils.deleteFile(file);
    }
}
