/*
 * Helpers shared by the engines for building requests. They add query params to a URL, turn params
 * into a JSON body, and move bytes between streams and files. Transfers that know their length
 * report whole-percent progress through the listener.
 */
package com.q1.common.net;

import android.net.Uri;

import com.q1.common.util.GsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * Request building shared by the engines.
 */
public final class HttpHelper {

    /**
     * Read by HttpConnectionEngine.open for every connection: 15 s to connect and 30 s between
     * reads.
     */
    public static final int CONNECT_TIMEOUT_MILLIS = 15000;
    public static final int READ_TIMEOUT_MILLIS = 30000;

    private HttpHelper() {
    }

    public static String withQuery(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        // Existing query params in the URL are kept and the new ones are appended after them.
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, ?> entry : params.entrySet()) {
            if (entry.getKey() != null) {
                // Entries with a null key are dropped and null values become empty. For example,
                // "x" with {a=1, b=null} gives "x?a=1&b=". Uri encodes the keys and values.
                builder.appendQueryParameter(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return builder.build().toString();
    }

    public static String toJson(Map<String, ?> params) {
        // A null map still yields "{}", so a JSON body is always an object.
        return params == null ? "{}" : GsonUtils.toJson(params);
    }

    /**
     * Copies the stream into the file, telling the percent done when the length is known.
     */
    public static void copy(InputStream in, File target, long length, HttpEngine.ProgressListener listener) throws IOException {
        // Missing parent directories are created before the file is opened.
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Opening the file this way replaces any earlier contents. Only the output is closed here;
        // closing in is left to the caller.
        try (OutputStream out = new FileOutputStream(target)) {
            pump(in, out, length, listener);
            out.flush();
        }
    }

    /**
     * Writes the file to the stream, telling the percent sent.
     */
    public static void send(File file, OutputStream out, HttpEngine.ProgressListener listener) throws IOException {
        // The file size sets the progress base; an empty file reports nothing.
        long length = file.length();
        try (InputStream in = new FileInputStream(file)) {
            pump(in, out, length, listener);
        }
    }

    /**
     * Moves the stream's bytes to the other, telling the percent done when the length is known.
     */
    private static void pump(InputStream in, OutputStream out, long length, HttpEngine.ProgressListener listener) throws IOException {
        byte[] buffer = new byte[8192];
        long done = 0;
        // Starting at -1 means the first block always reports, even when it rounds to 0%.
        int lastPercent = -1;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            done += read;
            if (listener != null && length > 0) {
                // The multiplication is done in long to avoid overflow. For example, with length
                // 20000 the 8192-byte blocks report 40, then 81, then 100; a value equal to the
                // last one is not sent again.
                int percent = (int) (done * 100 / length);
                if (percent != lastPercent) {
                    lastPercent = percent;
                    listener.onProgress(percent);
                }
            }
        }
    }
}
