package com.q1.mender.utils;

import java.io.Closeable;

public class ObjectUtils {
    /** Closes without throwing; null is ignored. */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            closeable.close();
        } catch (Exception ignored) {
            // nothing left to do with a stream that fails to close
        }
    }
}
