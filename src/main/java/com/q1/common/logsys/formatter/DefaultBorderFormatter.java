package com.q1.common.logsys.formatter;

import android.text.TextUtils;

/**
 * Puts a log message in a box, with the thread and the first lines of the caller stack above it
 * when they are given. A message alone is returned as it is.
 */
public class DefaultBorderFormatter {

    private static final int MAX_STACK_LINES = 5;
    private static final String TOP = "┌────────────────────────────────────────────────────────";
    private static final String MIDDLE = "├┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄┄";
    private static final String BOTTOM = "└────────────────────────────────────────────────────────";
    private static final String LEFT = "│ ";

    public String format(String thread, String stackTrace, String msg) {
        if (TextUtils.isEmpty(thread) && TextUtils.isEmpty(stackTrace)) {
            return msg;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(TOP).append('\n');
        if (!TextUtils.isEmpty(thread)) {
            sb.append(LEFT).append("Thread: ").append(thread).append('\n');
            sb.append(MIDDLE).append('\n');
        }
        if (!TextUtils.isEmpty(stackTrace)) {
            String[] lines = stackTrace.split("\n");
            for (int i = 0; i < lines.length && i < MAX_STACK_LINES; i++) {
                sb.append(LEFT).append(lines[i]).append('\n');
            }
            sb.append(MIDDLE).append('\n');
        }
        if (msg != null) {
            for (String line : msg.split("\n")) {
                sb.append(LEFT).append(line).append('\n');
            }
        }
        sb.append(BOTTOM);
        return sb.toString();
    }
}
