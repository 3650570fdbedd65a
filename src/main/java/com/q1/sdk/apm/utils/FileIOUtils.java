/*
 * Writes a string to a file as UTF-8, replacing any earlier content and first creating missing
 * parent folders.
 */
package com.q1.sdk.apm.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

public class FileIOUtils {
    /** Writes the text to the file (replacing it), creating its folders; false on failure. */
    public static boolean writeFileFromString(String filePath, String content) {
        if (filePath == null) {
            return false;
        }
        File file = new File(filePath);
        File parent = file.getParentFile();
        // mkdirs can fail, for example without permission or with a file in the way; nothing is
        // written then.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            return false;
        }
        try (FileOutputStream os = new FileOutputStream(file)) {
            // A null content writes an empty file.
            os.write((content == null ? "" : content).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
