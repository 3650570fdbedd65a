package com.q1.common.util;

import java.io.Closeable;

/**
 * Object helpers.
 */
public class ObjectUtils {

    /**
     * Closes it, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignore) {
            // nothing to do on a failed close
        }
    }
}
