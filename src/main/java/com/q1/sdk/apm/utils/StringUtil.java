package com.q1.sdk.apm.utils;

public class StringUtil {
    /** The key of a stack trace: its first line (exception and message) and its first frame. */
    public static String getCrashKeyInfo(String stackTrace) {
        if (stackTrace == null) {
            return "";
        }
        String[] lines = stackTrace.split("\n");
        StringBuilder builder = new StringBuilder(lines[0].trim());
        for (int i = 1; i < lines.length; i++) {
            String line = lines[i].trim();
            if (line.startsWith("at ")) {
                builder.append(' ').append(line);
                break;
            }
        }
        return builder.toString();
    }
}
