package com.q1.common.util;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;

/**
 * Reading and writing whole files.
 */
public class FileIOUtils {

    /**
     * The object serialized in the file, or null when it is missing, empty or unreadable.
     */
    public static Object readObject(File file) {
        if (file == null || !file.isFile() || file.length() == 0) {
            return null;
        }
        ObjectInputStream ois = null;
        try {
            ois = new ObjectInputStream(new BufferedInputStream(new FileInputStream(file)));
            return ois.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            ObjectUtils.closeQuietly(ois);
        }
    }

    /**
     * Writes the text (UTF-8) in place of the file's content, making its folders. True on success.
     */
    public static boolean writeString(File file, String text) {
        if (file == null || text == null) {
            return false;
        }
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        Writer writer = null;
        try {
            writer = new OutputStreamWriter(new FileOutputStream(file, false), StandardCharsets.UTF_8);
            writer.write(text);
            writer.flush();
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            ObjectUtils.closeQuietly(writer);
        }
    }
}
