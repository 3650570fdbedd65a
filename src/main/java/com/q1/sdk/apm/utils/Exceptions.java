package com.q1.sdk.apm.utils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class Exceptions {
    /** The throwable's stack trace (with its causes) as text. */
    public static String cause(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }
}
